/*
 * Drives the group details screen end to end on the main looper, as the group owner Ann. The first
 * test renames the group and checks the name through another member's token, removes Cat, invites
 * her back from the friend picker, then dismisses the group. The second test recreates the screen
 * while the quit question is open, then checks that the question is gone and can be asked and
 * confirmed again. Each step waits on a visible count or state before the next click.
 */
package com.obtarel.im.rong_im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.im.R;
import com.obtarel.im.model.User;
import com.obtarel.im.rong_im.activity.GroupDetailsActivity;
import com.obtarel.im.select_people.AddGroupMembersActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** From the group's details the owner renames it, removes a member, invites her back and dismisses the group. */
public class GroupDetailsActivityTest extends ChatTestBase {

    @Test
    public void theOwnerRenamesKicksInvitesAndDismisses() {
        // Only Ann and Cat are befriended, so Cat is the one friend the invite picker can list
        // later; Bob is only a group member.
        User b = user("Bob");
        User c = user("Cat");
        User a = user("Ann");
        befriend(a, c);
        // Members are passed as comma-joined ids, so this group holds Ann, Bob and Cat.
        String group = group(a, b.getId() + "," + c.getId());
        connect(a);
        ConversationActivity chat = openGroup(group).get();
        chat.findViewById(R.id.rc_title_right).performClick();
        GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class,
                waitForStarted(chat, GroupDetailsActivity.class)).setup().get();
        RecyclerView members = details.findViewById(R.id.recycler_p);
        // Four cells are the three members plus the trailing invite cell; the count drops to three
        // after the removal and returns to four after the invite.
        waitFor("three members and the invite cell", () -> members.getChildCount() == 4);

        // Member cells also use tv_name, so the group name is looked up only inside the row that
        // holds tv_name_tips.
        TextView name = ((View) details.findViewById(R.id.tv_name_tips).getParent()).findViewById(R.id.tv_name);
        name.performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edit_name)).setText("weekend");
        rename.findViewById(R.id.btn_submit).performClick();
        waitFor("the new name", () -> "weekend".equals(name.getText().toString()));
        // The new name is read back with Bob's token, so it was stored for the group and not only
        // shown on Ann's screen.
        assertEquals("weekend", post("/api/group_list/groupInfo", "token", b.getToken(), "id", group)
                .getAsJsonObject("data").get("name").getAsString());

        for (int i = 0; i < members.getChildCount(); i++) {
            if ("Cat".equals(((TextView) members.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) {
                members.getChildAt(i).findViewById(R.id.btn_delete).performClick();
            }
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Advances the main looper by a second so work posted with a delay after the confirmation
        // can run before polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor("Cat removed", () -> members.getChildCount() == 3);
        // With Cat gone, the third cell is the last one, the invite cell.
        members.getChildAt(2).findViewById(R.id.layout_container).performClick();
        AddGroupMembersActivity invite = Robolectric.buildActivity(AddGroupMembersActivity.class,
                waitForStarted(details, AddGroupMembersActivity.class)).setup().get();
        RecyclerView friends = invite.findViewById(R.id.recyclerview);
        // One row: Cat is Ann's only friend who is not already a member.
        waitFor("Cat to invite", () -> friends.getChildCount() == 1);
        friends.getChildAt(0).findViewById(R.id.checkbox01).performClick();
        invite.findViewById(R.id.btn_submit).performClick();
        waitFor("Cat back", () -> members.getChildCount() == 4);

        details.findViewById(R.id.btn_quit2).performClick();
        // Idling lets the quit question be shown before it is fetched as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the details closed", details::isFinishing);
        // Bob's group list is empty, so the confirmation dismissed the group for every member
        // rather than only taking Ann out.
        assertTrue(post("/api/group_list/myGroupList", "token", b.getToken(), "type", "0").getAsJsonArray("data").isEmpty());
    }

    @Test
    public void aQuitQuestionOpenWhenTheScreenIsRecreatedIsClosedAndAskedAgainOnTheNextTap() {
        User b = user("Bob");
        User a = user("Ann");
        String group = group(a, b.getId());
        connect(a);
        ConversationActivity chat = openGroup(group).get();
        chat.findViewById(R.id.rc_title_right).performClick();
        ActivityController<GroupDetailsActivity> details = Robolectric.buildActivity(GroupDetailsActivity.class,
                waitForStarted(chat, GroupDetailsActivity.class)).setup();
        details.get().findViewById(R.id.btn_quit2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Recreation happens while the quit question is still showing.
        details.recreate(); // e.g. the device is turned
        shadowOf(Looper.getMainLooper()).idle();
        // No dialog may still be showing after recreation.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
        RecyclerView members = details.get().findViewById(R.id.recycler_p);
        // Two members plus the invite cell show that the recreated screen has loaded again.
        waitFor("the two members and the invite cell", () -> members.getChildCount() == 3);
        details.get().findViewById(R.id.btn_quit2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A fresh question, asked after recreation and then confirmed, closes the screen.
        waitFor("the details closed", details.get()::isFinishing);
    }
}
