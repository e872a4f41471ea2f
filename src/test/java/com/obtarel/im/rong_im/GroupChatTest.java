/*
 * Tests a group chat created from the contacts tab. Ann, created last and signed in, makes a group
 * of her two friends. She types an @ to pick Bob from the member dialog and sends the message.
 * Each member then connects in turn and reads the group's newest message through the RongIMClient
 * history call. The last member connected opens the group from the messages tab. The title must be
 * the backend's group name, and the title's right button must open the group details.
 */
package com.obtarel.im.rong_im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.im.R;
import com.obtarel.im.main_gaoxiao.GaoxiaoMainActivity;
import com.obtarel.im.model.User;
import com.obtarel.im.rong_im.activity.GroupDetailsActivity;
import com.obtarel.im.select_people.AddGroupMembersActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * A makes a group of two friends and writes in it with an @mention; the message reaches both, and a member
 * opens the group from the messages tab under its name, with the group's details.
 */
public class GroupChatTest extends ChatTestBase {

    @Test
    public void aGroupOfFriendsGetsTheMessageWithTheMention() {
        User b = user("Bob");
        User c = user("Cat");
        User a = user("Ann");
        befriend(a, b);
        befriend(a, c);
        connect(a);
        GaoxiaoMainActivity main = Robolectric.buildActivity(GaoxiaoMainActivity.class).setup().get();
        // The create-group button is on the contacts tab, so that tab is opened first.
        main.findViewById(R.id.tab_contacts).performClick();
        main.findViewById(R.id.btn_create_group).performClick();
        AddGroupMembersActivity create = Robolectric.buildActivity(AddGroupMembersActivity.class,
                waitForStarted(main, AddGroupMembersActivity.class)).setup().get();
        RecyclerView friends = create.findViewById(R.id.recyclerview);
        // Both friends are listed, and both boxes are ticked.
        waitFor("two friends", () -> friends.getChildCount() == 2);
        friends.getChildAt(0).findViewById(R.id.checkbox01).performClick();
        friends.getChildAt(1).findViewById(R.id.checkbox01).performClick();
        create.findViewById(R.id.btn_submit).performClick();
        // Creating the group opens its conversation directly. The Intent's targetId is the new
        // group's id and is used for every check below.
        Intent opened = waitForStarted(create, ConversationActivity.class);
        ConversationActivity chat = chat(opened).get();
        EditText input = chat.findViewById(R.id.rc_edit_text);
        input.setText("hi ");
        // Appending "@" after "hi " opens the member dialog, which may not appear at once.
        input.append("@");
        waitFor("the members to mention", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog members = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter names = members.getListView().getAdapter();
        for (int i = 0; i < names.getCount(); i++) {
            // Items are compared with the name, so only Bob is picked, whatever order the list
            // has.
            if ("Bob".equals(names.getItem(i))) {
                shadowOf(members).clickOnItem(i);
            }
        }
        chat.findViewById(R.id.rc_send).performClick();
        RecyclerView sent = chat.findViewById(R.id.rc_message_list);
        waitFor("the sent message", () -> sent.getChildCount() == 1);
        // The test waits for delivery before the connection moves to another user. Otherwise the
        // message might not reach the server.
        waitForDelivered(Conversation.ConversationType.GROUP, opened.getStringExtra("targetId"));

        for (User member : new User[]{b, c}) {
            connect(member);
            // A one-element array lets the callback pass back the text. Null means no answer yet.
            String[] text = new String[1];
            // An oldest id of -1 with a count of 1 asks for the single newest message.
            RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.GROUP, opened.getStringExtra("targetId"), -1, 1,
                    new RongIMClient.ResultCallback<List<Message>>() {
                        @Override
                        public void onSuccess(List<Message> list) {
                            // An empty history sets "" so the wait ends, and the assertion then
                            // fails.
                            text[0] = list.isEmpty() ? "" : ((TextMessage) list.get(0).getContent()).getContent();
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode e) {
                        }
                    });
            waitFor("the group's history", () -> text[0] != null);
            // The mention turns into "@Bob " inside the text, with a trailing space.
            assertEquals("hi @Bob ", text[0]);
        }

        // This screen is built after the loop, so Cat, the last connected, is the one on the IM
        // service.
        GaoxiaoMainActivity inbox = Robolectric.buildActivity(GaoxiaoMainActivity.class).setup().get();
        inbox.findViewById(R.id.tab_message).performClick();
        waitFor("the group in C's list", () -> inbox.findViewById(R.id.rc_conversation_list) != null
                && ((RecyclerView) inbox.findViewById(R.id.rc_conversation_list)).getChildCount() == 1);
        ((RecyclerView) inbox.findViewById(R.id.rc_conversation_list)).getChildAt(0).performClick();
        ConversationActivity group = chat(waitForStarted(inbox, ConversationActivity.class)).get();
        // The group name is read from the backend as Ann, and it must match the title the
        // conversation screen shows.
        assertEquals(post("/api/group_list/groupInfo", "token", a.getToken(), "id", opened.getStringExtra("targetId"))
                .getAsJsonObject("data").get("name").getAsString(), ((TextView) group.findViewById(R.id.rc_title)).getText().toString());
        group.findViewById(R.id.rc_title_right).performClick();
        waitForStarted(group, GroupDetailsActivity.class);
    }
}
