/*
 * Checks the passphrase meeting flow: users entering the same phrase in AddYixiangjianActivity
 * wait in YixiangjianWaittingActivity until a match turns up. The match sends both users into the
 * same group chat. A user alone, or one who has left, stays unmatched. All the screens share one
 * UserSingle, so the test resets the current user before each screen acts for someone. tick
 * advances the waiting room's polling clock and then allows real time for backend replies. Chat
 * delivery is awaited before the second user connects, so B's room must show A's message.
 */
package com.obtarel.im.main_gaoxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obtarel.im.AppTestBase;
import com.obtarel.im.R;
import com.obtarel.im.im_chart.activity.ChatRoomGroupActivity;
import com.obtarel.im.main_jiating.AddYixiangjianActivity;
import com.obtarel.im.model.User;
import com.obtarel.im.model.UserBean;
import com.obtarel.im.utils.UserSingle;

import java.time.Duration;

import io.rong.imlib.model.Conversation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The same passphrase brings two users into one new group, where they chat; another waits alone. */
public class YixiangjianTest extends AppTestBase {

    @Test
    public void samePassphraseMeetsInOneGroupAnotherWaitsAlone() {
        User c = signedInUser("colleges");
        // The first user enters a different phrase from everyone else and so has no one to meet.
        ActivityController<YixiangjianWaittingActivity> alone = enter("夏天");
        // After one poll the count stays at 1 and no chat screen has been started, so waiting
        // alone does not open a room.
        tick();
        assertEquals("1", ((TextView) alone.get().findViewById(R.id.tv_min_people)).getText().toString());
        assertFalse(alone.get().isFinishing());
        assertNull(shadowOf(alone.get()).getNextStartedActivity());
        alone.destroy();

        User a = signedInUser("colleges");
        GaoxiaoMainActivity home = Robolectric.buildActivity(GaoxiaoMainActivity.class).setup().get();
        home.findViewById(R.id.tv_yixiangjian).performClick();
        AddYixiangjianActivity add = Robolectric.buildActivity(AddYixiangjianActivity.class,
                waitForStarted(home, AddYixiangjianActivity.class)).setup().get();
        // A enters through the home screen's entry point, unlike the other users, who open the add
        // screen directly.
        YixiangjianWaittingActivity waitingA = submit(add, "春天").get();

        User b = signedInUser("colleges");
        YixiangjianWaittingActivity waitingB = enter("春天").get();
        // B's phrase matches A's, so B's waiting room starts the group chat.
        Intent roomB = waitForStarted(waitingB, ChatRoomGroupActivity.class);
        // signedInUser(b) replaced the shared user, so A is restored before A's waiting room polls
        // again.
        UserSingle.getInstance().setUser(waitingA, a);
        tick();
        Intent roomA = waitForStarted(waitingA, ChatRoomGroupActivity.class);
        // Both chat intents carry a userBean JSON; matching group numbers prove both users landed
        // in one group.
        String group = new Gson().fromJson(roomA.getStringExtra("userBean"), UserBean.class).getYsx_no();
        assertEquals(group, new Gson().fromJson(roomB.getStringExtra("userBean"), UserBean.class).getYsx_no());

        connect(a);
        ActivityController<ChatRoomGroupActivity> roomOfA = Robolectric.buildActivity(ChatRoomGroupActivity.class, roomA).setup();
        ChatRoomGroupActivity chatA = roomOfA.get();
        ((EditText) chatA.findViewById(R.id.et_input)).setText("大家好");
        chatA.findViewById(R.id.btn_send).performClick();
        waitFor("A's message sent", () -> ((ViewGroup) chatA.findViewById(R.id.recyclerView)).getChildCount() == 1);
        // Waiting for delivery before B connects means B's room should receive a message that
        // already exists.
        waitForDelivered(Conversation.ConversationType.GROUP, group);
        // The current user is switched to B before B's chat screen is built, so the room is opened
        // as B.
        UserSingle.getInstance().setUser(waitingB, b);
        connect(b);
        ActivityController<ChatRoomGroupActivity> roomOfB = Robolectric.buildActivity(ChatRoomGroupActivity.class, roomB).setup();
        ChatRoomGroupActivity chatB = roomOfB.get();
        TextView title = chatB.findViewById(R.id.tv_title);
        waitFor("A's message in B's room", () -> ((ViewGroup) chatB.findViewById(R.id.recyclerView)).getChildCount() == 1);
        // The title joins the feature label with the passphrase, here "春天".
        assertEquals("一相见 春天", title.getText().toString());
        roomOfA.destroy();
        roomOfB.destroy();
    }

    @Test
    public void whoLeavesTheWaitingRoomIsNotMetThere() {
        signedInUser("colleges");
        YixiangjianWaittingActivity left = enter("秋天").get();
        // Pressing back leaves the waiting room; the next user entering the same phrase should be
        // counted alone.
        left.findViewById(R.id.back).performClick();
        waitFor("the room left", left::isFinishing);

        signedInUser("colleges");
        ActivityController<YixiangjianWaittingActivity> alone = enter("秋天");
        assertEquals("1", ((TextView) alone.get().findViewById(R.id.tv_min_people)).getText().toString());
        alone.destroy();
    }

    /**
     * Opens a new add screen and submits the phrase in it.
     */
    private ActivityController<YixiangjianWaittingActivity> enter(String passphrase) {
        return submit(Robolectric.buildActivity(AddYixiangjianActivity.class).setup().get(), passphrase);
    }

    private ActivityController<YixiangjianWaittingActivity> submit(AddYixiangjianActivity add, String passphrase) {
        ((EditText) add.findViewById(R.id.edit_content)).setText(passphrase);
        add.findViewById(R.id.btn_submit).performClick();
        ActivityController<YixiangjianWaittingActivity> waiting = Robolectric.buildActivity(YixiangjianWaittingActivity.class,
                waitForStarted(add, YixiangjianWaittingActivity.class)).setup();
        // The count reads "0" until the backend answers, so waiting past it means the entry is
        // registered before the controller is returned.
        waitFor("the waiting room", () -> !"0".equals(((TextView) waiting.get().findViewById(R.id.tv_min_people)).getText().toString()));
        return waiting;
    }

    /** Ten seconds of the waiting room's clock: it asks the backend again. */
    private static void tick() {
        // Eleven seconds of looper time cover one ten-second poll; the backend answers outside the
        // looper, so 500 ms of real time is then allowed for its replies.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        long answered = System.currentTimeMillis() + 500;
        waitFor("the backend's answers", () -> System.currentTimeMillis() > answered);
    }
}
