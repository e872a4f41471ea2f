/*
 * Tests one chat between two college users, Ann and Bob, on the IM service. Ann is created last,
 * so she is the signed-in user. The test sends from Bob's profile and then switches the signed-in
 * user and the IM connection to Bob. Bob's messages tab must show one unread conversation. Opening
 * it shows the text under Ann's name, the title's right button opens Ann's profile, and closing
 * the chat clears the badge. Each ConversationActivity goes through ChatTestBase.chat, so any
 * screen still open is destroyed after the test.
 */
package com.obtarel.im.rong_im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obtarel.im.R;
import com.obtarel.im.main_gaoxiao.GaoxiaoMainActivity;
import com.obtarel.im.main_gaoxiao.UserInfoActivity;
import com.obtarel.im.model.User;
import com.obtarel.im.utils.UserSingle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A writes to B from B's profile; B finds it unread on the messages tab, opens it under A's name with A's
 * profile as its details, and reading it clears the count.
 */
public class ConversationActivityTest extends ChatTestBase {

    @Test
    public void aMessageReachesTheFriendAndReadingItClearsTheUnreadCount() {
        User b = user("Bob");
        // Bob is made first so that Ann, made last, is signed in when the message is sent.
        User a = user("Ann");
        befriend(a, b);
        connect(a);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, new Intent()
                .putExtra("json", "{\"user_id\":\"" + b.getId() + "\"}").putExtra("home_type", "2")).setup().get();
        TextView submit = profile.findViewById(R.id.tv_submit);
        // The button label changes to the friend label only once the profile has loaded a friend,
        // so the chat button is tapped after that.
        waitFor("a friend's profile", () -> "发消息".equals(submit.getText().toString()));
        profile.findViewById(R.id.btn_chart).performClick();
        ActivityController<ConversationActivity> writing = chat(waitForStarted(profile, ConversationActivity.class));
        ConversationActivity chat = writing.get();
        ((EditText) chat.findViewById(R.id.rc_edit_text)).setText("see you at noon");
        chat.findViewById(R.id.rc_send).performClick();
        RecyclerView sent = chat.findViewById(R.id.rc_message_list);
        waitFor("the sent message", () -> sent.getChildCount() == 1);

        // The writer's screen is destroyed before switching users, so it stops following messages
        // for Ann.
        writing.pause().stop().destroy();
        // The app's stored user and the IM connection both move to Bob.
        UserSingle.getInstance().setUser(RuntimeEnvironment.getApplication(), b);
        connect(b);
        GaoxiaoMainActivity main = Robolectric.buildActivity(GaoxiaoMainActivity.class).setup().get();
        main.findViewById(R.id.tab_message).performClick();
        waitFor("the conversation list", () -> main.findViewById(R.id.rc_conversation_list) != null);
        RecyclerView list = main.findViewById(R.id.rc_conversation_list);
        waitFor("A's conversation", () -> list.getChildCount() == 1);
        // The badge reads "1" because Bob has one unread message.
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.rc_unread_count)).getText().toString());
        list.getChildAt(0).performClick();
        ActivityController<ConversationActivity> reading = chat(waitForStarted(main, ConversationActivity.class));
        RecyclerView received = reading.get().findViewById(R.id.rc_message_list);
        waitFor("the received message", () -> received.getChildCount() == 1);
        // The row ends with a full-width colon before the text, so only the ending is compared.
        assertTrue(((TextView) received.getChildAt(0)).getText().toString().endsWith("：see you at noon"));
        TextView title = reading.get().findViewById(R.id.rc_title);
        waitFor("A's name as the title", () -> "Ann".equals(title.getText().toString()));
        reading.get().findViewById(R.id.rc_title_right).performClick();
        Intent details = waitForStarted(reading.get(), UserInfoActivity.class);
        // The details screen gets Ann's user id inside its json extra.
        assertEquals(a.getId(), new Gson().fromJson(details.getStringExtra("json"), User.class).getUser_id());
        // Reading ends when the conversation screen is closed. The list row's badge then hides.
        reading.pause().stop().destroy();
        waitFor("the count cleared", () -> list.getChildAt(0).findViewById(R.id.rc_unread_count).getVisibility() == View.GONE);
    }
}
