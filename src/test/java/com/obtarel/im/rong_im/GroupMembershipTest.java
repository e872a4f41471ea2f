package com.obtarel.im.rong_im;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.obtarel.im.model.User;

import io.rong.imkit.IMCenter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.Test;

/** Jobs 16-17: only the owner kicks, and a kicked member's message to the group is refused. */
public class GroupMembershipTest extends ChatTestBase {

    @Test
    public void aKickedMemberCannotSendToTheGroup() {
        User owner = registerOnBackend(newPhone(), "123456");
        User bob = registerOnBackend(newPhone(), "123456");
        User carol = registerOnBackend(newPhone(), "123456");
        String group = group(owner, bob.getId() + "," + carol.getId());

        JsonObject byBob = post("/api/group_list/kickOutUser", "token", bob.getToken(), "id", group, "user_ids", carol.getId());
        assertEquals("只有群主可以操作", byBob.get("desc").getAsString());
        assertEquals("sent", send(carol, group));
        post("/api/group_list/kickOutUser", "token", owner.getToken(), "id", group, "user_ids", carol.getId());
        assertEquals("refused " + RongIMClient.ErrorCode.NOT_IN_GROUP, send(carol, group));
    }

    private String send(User user, String group) {
        connect(user);
        String[] result = new String[1];
        IMCenter.getInstance().sendMessage(Message.obtain(group, Conversation.ConversationType.GROUP, TextMessage.obtain("hi")),
                null, null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        result[0] = "sent";
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        result[0] = "refused " + errorCode;
                    }
                });
        waitFor("the send result", () -> result[0] != null);
        return result[0];
    }
}
