package com.obtarel.im.rong_im;

import android.content.Intent;

import com.obtarel.im.AppTestBase;
import com.obtarel.im.model.User;


import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Chat tests: college users (the last one made is signed in), friendships and chat groups on the backend, the IM connection. */
public abstract class ChatTestBase extends AppTestBase {
    private final List<ActivityController<ConversationActivity>> chats = new ArrayList<>();

    protected User user(String name) {
        User user = signedInUser("colleges");
        post("/api/user/change_user", "token", user.getToken(), "username", name);
        return user;
    }

    protected void befriend(User a, User b) {
        post("/api/homelibrary/add_user_contacts", "token", a.getToken(), "friend_id", b.getId(), "home_type", "2");
        String request = post("/api/homelibrary/my_conects", "token", b.getToken(), "status", "2", "home_type", "2")
                .getAsJsonObject("data").getAsJsonArray("lists").get(0).getAsJsonObject().get("id").getAsString();
        post("/api/homelibrary/check_user_contacts", "token", b.getToken(), "id", request, "status", "1");
    }

    /** A chat group of the owner with these members; returns its id. */
    protected String group(User owner, String memberIds) {
        post("/api/group_list/addGroup", "token", owner.getToken(), "name", "trip", "user_ids", memberIds, "type", "2");
        return post("/api/group_list/myGroupList", "token", owner.getToken(), "type", "0")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
    }

    /** A conversation screen, closed after the test: its messages follow the IM service, which outlives the test. */
    protected ActivityController<ConversationActivity> chat(Intent intent) {
        ActivityController<ConversationActivity> chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        chats.add(chat);
        return chat;
    }

    /** The group's conversation as the groups list opens it. */
    protected ActivityController<ConversationActivity> openGroup(String group) {
        return chat(new Intent().putExtra("targetId", group).putExtra("ConversationType", "group").putExtra("home_type", "0")
                .putExtra("json", "{\"id\":\"" + group + "\",\"types\":\"2\"}").putExtra("title", "trip"));
    }

    @After
    public void closeChats() {
        for (ActivityController<ConversationActivity> chat : chats) {
            if (!chat.get().isDestroyed()) {
                chat.pause().stop().destroy();
            }
        }
    }
}
