/*
 * Sends red packets from a chat's "+" board and checks how they show up. In the group test Ann
 * pays 1.00, then her chat is torn down and the session switches to Bob, who opens the packet and
 * sees his share. The private test only needs sending to a friend to finish; its checks live in
 * sendRedPacket. The sendRedPacket helper builds the payment screen from the intent the chat
 * started for a result, then hands its result back to the chat by hand.
 */
package com.obtarel.im.rong_im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.im.R;
import com.obtarel.im.main_jiating.HongbaoInfoActivity;
import com.obtarel.im.main_jiating.PostSingleHongbaoActivity;
import com.obtarel.im.model.User;
import com.obtarel.im.utils.UserSingle;

import java.util.ArrayList;

import io.rong.imlib.model.Conversation;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Red packets in chat: A sends a red packet to the group from the "+" board; B opens it and sees his share. One to a friend shows in the private chat. */
public class RedPacketInChatTest extends ChatTestBase {

    @Test
    public void aRedPacketSentInTheGroupIsOpenedByAMember() {
        User b = user("Bob");
        User a = user("Ann");
        // The recharge of 5 leaves Ann enough balance to pay the 1.00 packet.
        paidRecharge(a, "5");
        String group = group(a, b.getId());
        connect(a);
        ActivityController<ConversationActivity> sending = openGroup(group);
        ConversationActivity chat = sending.get();
        sendRedPacket(chat);
        // Waits until the group message is delivered before the sender's screen is torn down.
        waitForDelivered(Conversation.ConversationType.GROUP, group);

        // The sender's chat is destroyed and the current user is set to Bob before Bob connects,
        // so the next chat opens as Bob.
        sending.pause().stop().destroy();
        UserSingle.getInstance().setUser(RuntimeEnvironment.getApplication(), b);
        connect(b);
        ConversationActivity received = openGroup(group).get();
        RecyclerView list = received.findViewById(R.id.rc_message_list);
        // One row: the packet Ann sent is the group's only message.
        waitFor("the packet received", () -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        // Waits for a dialog that has an open button, not just for any dialog.
        waitFor("the open dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_open) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_open).performClick();
        HongbaoInfoActivity info = Robolectric.buildActivity(HongbaoInfoActivity.class,
                waitForStarted(received, HongbaoInfoActivity.class)).setup().get();
        TextView share = info.findViewById(R.id.tv_money);
        // Bob's share equals the full 1.00 that Ann sent.
        waitFor("B's share", () -> "1.00".equals(share.getText().toString()));
    }

    @Test
    public void aRedPacketToAFriendShowsInThePrivateChat() {
        User b = user("Bob");
        User a = user("Ann");
        befriend(a, b);
        paidRecharge(a, "5");
        connect(a);
        // the chat as the message list opens it, in a session that has not yet seen B's profile or messages
        ConversationActivity chat = chat(new Intent().putExtra("targetId", b.getId()).putExtra("ConversationType", "private")).get();
        // Passing means the packet was paid and appeared in the private chat.
        sendRedPacket(chat);
    }

    /** Sends a red packet of 1.00 from the chat's "+" board and waits for it in the chat. */
    private void sendRedPacket(ConversationActivity chat) {
        chat.findViewById(R.id.rc_plugin_toggle).performClick();
        ArrayList<View> plugin = new ArrayList<>();
        // The plugin is found by its visible label on the "+" board.
        chat.getWindow().getDecorView().findViewsWithText(plugin, "红包", View.FIND_VIEWS_WITH_TEXT);
        plugin.get(0).performClick();
        // Takes the start for a result; the plain started-activity entry is also taken so it is
        // not left queued for later waits.
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        shadowOf(chat).getNextStartedActivity();
        PostSingleHongbaoActivity post = Robolectric.buildActivity(PostSingleHongbaoActivity.class, request.intent).setup().get();
        ((EditText) post.findViewById(R.id.edit_money)).setText("1.00");
        post.findViewById(R.id.btn_submit).performClick();
        waitFor("the packet paid", post::isFinishing);
        // The payment screen was built on its own, so its result reaches the chat only through
        // this receiveResult call.
        shadowOf(chat).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(post).getResultIntent());
        RecyclerView sent = chat.findViewById(R.id.rc_message_list);
        // The chat list must show exactly one message, the packet.
        waitFor("the packet in the chat", () -> sent.getChildCount() == 1);
    }
}
