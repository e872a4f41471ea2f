package com.obtarel.im.main_gaoxiao;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obtarel.im.AppTestBase;
import com.obtarel.im.model.User;
import com.obtarel.im.utils.UserSingle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Campus tests (jobs 23-26): college users of a school, screens started from an intent. */
public abstract class CampusTestBase extends AppTestBase {

    /** A signed-in college user of school 1 with a name. */
    protected User student(String name) {
        User user = signedInUser("colleges");
        JsonObject answer = post("/api/user/student", "token", user.getToken(), "username", name, "gender", "1",
                "school_id", "1");
        user = new Gson().fromJson(answer.get("data"), User.class);
        UserSingle.getInstance().setUser(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
