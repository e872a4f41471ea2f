package com.obtarel.im.main_gaoxiao;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obtarel.im.AppConfig;
import com.obtarel.im.AppTestBase;
import com.obtarel.im.model.User;
import com.obtarel.im.utils.UserSingle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Campus tests: college users of a school, screens started from an intent. */
public abstract class CampusTestBase extends AppTestBase {

    /** A signed-in college user of school 1 (also the wall's picked school) with a name. */
    protected User student(String name) {
        AppConfig.getInstance().setSchool("1", "北京大学");
        User user = signedInUser("colleges");
        JsonObject answer = post("/api/user/student", "token", user.getToken(), "username", name, "gender", "1",
                "school_id", "1");
        user = new Gson().fromJson(answer.get("data"), User.class);
        UserSingle.getInstance().setUser(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /** A wall post of the user in school 1. */
    protected void wallPost(User user, String category, String content) {
        post("/api/schoolwall/add_schoolwall", "token", user.getToken(), "school_id", "1", "category_id", category,
                "content", content);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The row of a list whose view with this id shows the text (the list is laid out first). */
    protected static View row(RecyclerView list, int id, String text) {
        View row = find(list, id, text);
        assertNotNull("no row " + text, row);
        return row;
    }

    /** The text of the view valueId in the row showing the text, "" while there is no such row. */
    protected static String rowText(RecyclerView list, int id, String text, int valueId) {
        View row = find(list, id, text);
        return row == null ? "" : text(row, valueId);
    }

    private static View find(RecyclerView list, int id, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 720, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(text(list.getChildAt(i), id))) return list.getChildAt(i);
        }
        return null;
    }

    /** The view of the i-th page of the screen's tabs, once the tabs are there. */
    protected static View page(FragmentActivity activity, int i) {
        waitFor("the tabs", () -> activity.getSupportFragmentManager().getFragments().size() > i);
        return activity.getSupportFragmentManager().getFragments().get(i).getView();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        TextView text = view.findViewById(id);
        return text == null ? null : text.getText().toString();
    }
}
