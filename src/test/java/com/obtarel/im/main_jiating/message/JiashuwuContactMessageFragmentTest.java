package com.obtarel.im.main_jiating.message;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.im.AppTestBase;
import com.obtarel.im.R;
import com.obtarel.im.main_jiating.JiashuwuMainActivity;
import com.obtarel.im.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 11: a family request shows under the family main screen's messages and is accepted there. */
public class JiashuwuContactMessageFragmentTest extends AppTestBase {

    @Test
    public void acceptingARequestMakesTheRequesterAFamilyFriend() {
        User a = signedInUser("family");
        post("/api/user/change_user", "token", a.getToken(), "username", "王五");
        User b = signedInUser("family");
        post("/api/homelibrary/add_user_contacts", "token", a.getToken(), "friend_id", b.getId(), "source", "1", "home_type", "1");

        JiashuwuMainActivity main = Robolectric.buildActivity(JiashuwuMainActivity.class).setup().get();
        main.findViewById(R.id.btn_message).performClick();
        waitFor("the messages", () -> main.findViewById(R.id.fl_message).findViewById(R.id.recyclerview) != null);
        RecyclerView requests = main.findViewById(R.id.fl_message).findViewById(R.id.recyclerview);
        waitFor("A's request", () -> requests.getChildCount() == 1);
        assertEquals("我是王五", ((TextView) requests.getChildAt(0).findViewById(R.id.tv_message)).getText().toString());
        requests.getChildAt(0).findViewById(R.id.btn_agree).performClick();

        waitFor("the request answered", () -> requests.getChildCount() == 0);
        main.findViewById(R.id.btn_message).performClick();
        RecyclerView family = main.findViewById(R.id.recyclerview_friend);
        waitFor("A among the family friends", () -> family.getChildCount() == 1);
        assertEquals("王五", ((TextView) family.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }
}
