/*
 * Follows the "me" tab of the college home through showing the signed-in profile, editing it in
 * ModifyUser02Activity, refreshing on resume and logging out from settings. Robolectric records
 * activities started by clicks instead of launching them. waitForStarted returns the recorded
 * intent, and the test builds the next screen from it by hand. Logout is checked through the
 * shared UserSingle and by the home activity finishing.
 */
package com.obtarel.im.main_gaoxiao;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtarel.im.AppTestBase;
import com.obtarel.im.R;
import com.obtarel.im.SplashActivity;
import com.obtarel.im.main_jiating.SettingActivity;
import com.obtarel.im.model.User;
import com.obtarel.im.utils.UserSingle;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** From the college home: the "me" tab shows me, edits my profile and leads to the logout (the splash then goes to login: SettingActivityTest). */
public class MyFragmentTest extends AppTestBase {

    @Test
    public void theMeTabShowsMeEditsMyProfileAndLogsOut() {
        User user = signedInUser("colleges");
        post("/api/user/change_user", "token", user.getToken(), "username", "小明",
                "avatar", backend.baseUrl() + "/uploads/splash_cover.png");
        ActivityController<GaoxiaoMainActivity> controller = Robolectric.buildActivity(GaoxiaoMainActivity.class).setup();
        GaoxiaoMainActivity main = controller.get();
        main.findViewById(R.id.tab_my).performClick();
        // The tab's views exist only after the tab is shown, hence the null check before reading
        // the nickname.
        waitFor("my name", () -> main.findViewById(R.id.tv_nickname) != null && "小明".equals(text(main, R.id.tv_nickname)));
        waitFor("the wallet entry (pay_on)", () -> main.findViewById(R.id.btn_zhanghu).getVisibility() == View.VISIBLE);

        main.findViewById(R.id.btn_modify_user).performClick();
        // Building from the recorded intent keeps whatever extras the tab passed to the edit
        // screen.
        ModifyUser02Activity edit = Robolectric.buildActivity(ModifyUser02Activity.class,
                waitForStarted(main, ModifyUser02Activity.class)).setup().get();
        EditText name = edit.findViewById(R.id.edit_nickname);
        waitFor("the profile", () -> "小明".equals(name.getText().toString()));
        name.setText("小红");
        ((EditText) edit.findViewById(R.id.edit_qianming)).setText("天天向上");
        edit.findViewById(R.id.btn_submit_modify).performClick();
        // The edit screen finishing marks the save as complete before the home screen is cycled.
        waitFor("the saved profile", edit::isFinishing);
        // The home activity is not rebuilt; only its pause and resume run, which is what should
        // make the tab load the edited profile again.
        controller.pause().resume();
        waitFor("the reloaded profile", () -> "小红".equals(text(main, R.id.tv_nickname))
                && "天天向上".equals(text(main, R.id.tv_introduce)));

        main.findViewById(R.id.btn_setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                waitForStarted(main, SettingActivity.class)).setup().get();
        settings.findViewById(R.id.btn_submit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Tasks already queued run first; the next step then advances the fake clock 500 ms so
        // delayed work before the splash start can run.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitForStarted(settings, SplashActivity.class);
        // After logout UserSingle holds no user, so getUser returns null.
        assertNull(UserSingle.getInstance().getUser(settings));
        assertTrue(main.isFinishing()); // no signed-in screen stays behind the splash
    }

    /**
     * Reads a view's text by id; it fails with a cast or null-pointer error if the id is absent or
     * not a TextView.
     */
    private static String text(GaoxiaoMainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
