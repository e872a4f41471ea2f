package com.obtarel.im.main_jiating;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obtarel.im.AppTestBase;
import com.obtarel.im.R;
import com.obtarel.im.model.User;
import com.obtarel.im.utils.UserSingle;

import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Family users, friendships and families made on the backend; finding list rows by the text they show. */
abstract class FamilyTestBase extends AppTestBase {

    /** A family-edition user with the name, on the backend (not signed in). */
    protected User familyUser(String name) {
        User u = registerOnBackend(newPhone(), "123456");
        post("/api/user/modify_version", "token", u.getToken(), "resource", "family");
        return new Gson().fromJson(data("/api/user/student_family", "token", u.getToken(), "family_username", name), User.class);
    }

    /** The data of a backend answer. */
    protected JsonObject data(String path, String... keysAndValues) {
        return post(path, keysAndValues).getAsJsonObject("data");
    }

    /** A field of the first item of a list in the data. */
    protected static String first(JsonObject data, String list, String field) {
        return data.getAsJsonArray(list).get(0).getAsJsonObject().get(field).getAsString();
    }

    protected static void signIn(User user) {
        UserSingle.getInstance().setUser(RuntimeEnvironment.getApplication(), user);
    }

    /** The user's family home, signed in as the user. */
    protected static ActivityController<JiashuwuMainActivity> home(User user) {
        signIn(user);
        return Robolectric.buildActivity(JiashuwuMainActivity.class).setup();
    }

    /** Starts the activity the screen started (checking its class) and returns it. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, waitForStarted(from, type)).setup().get();
    }

    protected void befriend(User a, User b) {
        post("/api/homelibrary/add_user_contacts", "token", a.getToken(), "friend_id", b.getId(), "source", "1", "home_type", "1");
        String request = first(data("/api/homelibrary/my_conects", "token", b.getToken(), "status", "2", "home_type", "1"), "lists", "id");
        post("/api/homelibrary/check_user_contacts", "token", b.getToken(), "id", request, "status", "1");
    }

    /** The family the owner made with a fresh code; returns its id. */
    protected String family(User owner, String title) {
        String code = data("/api/homelibrary/family_random_no", "token", owner.getToken()).get("random_no").getAsString();
        post("/api/homelibrary/add_home_library", "token", owner.getToken(), "home_type", "1", "title", title, "random_no", code);
        return first(data("/api/homelibrary/family_home", "token", owner.getToken()), "family_lists", "home_library_id");
    }

    /** The owner invites the member, who agrees. */
    protected void join(String family, User owner, User member) {
        post("/api/homelibrary/add_family_user", "token", owner.getToken(), "home_type", "1", "ysx_nos", member.getYsx_no(), "family_id", family);
        String notice = first(data("/api/homelibrary/family_notice", "token", member.getToken(), "home_type", "1"), "lists", "id");
        post("/api/homelibrary/modify_family_user_status", "token", member.getToken(), "family_id", family, "id", notice, "status", "1");
    }

    /** Opens the more panel and clicks one of its buttons. */
    protected static void more(Activity chat, int button) {
        chat.findViewById(R.id.btn_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
    }

    /** Waits for the row of the list (a RecyclerView in the screen or view) that shows the text. */
    protected static View row(Activity screen, int list, String text) {
        return row(screen.getWindow().getDecorView(), list, text);
    }

    protected static View row(View root, int list, String text) {
        View[] found = new View[1];
        waitFor("a row showing " + text, () -> (found[0] = rowNamed(root.findViewById(list), text)) != null);
        return found[0];
    }

    /** The row (a child of the list) with a shown TextView of the text, or null. */
    protected static View rowNamed(ViewGroup rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            ArrayList<View> views = new ArrayList<View>();
            rows.getChildAt(i).findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
            for (View v : views) {
                if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
                    return rows.getChildAt(i);
                }
            }
        }
        return null;
    }
}
