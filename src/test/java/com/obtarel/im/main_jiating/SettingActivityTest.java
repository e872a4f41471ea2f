/*
 * Tests the account settings against the test backend: changing the password, changing the phone
 * number, logging out and deleting the account. Most tests start from SettingActivity. Two helpers
 * shape the flow: changePassword fills in and submits the password form, and confirm taps a
 * settings button, accepts its dialog and runs the main looper past the app's 500 ms delay.
 * Results are checked on the device, through UserSingle, the started screen and toasts, and on the
 * backend, through login and usercenter calls. The unreachable-server test points OkGo at a port
 * with no listener through a system property.
 */
package com.obtarel.im.main_jiating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.obtarel.im.AppTestBase;
import com.obtarel.im.R;
import com.obtarel.im.SplashActivity;
import com.obtarel.im.login.LoginActivity;
import com.obtarel.im.model.User;
import com.obtarel.im.utils.SpUtil;
import com.obtarel.im.utils.UserSingle;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Account settings. */
public class SettingActivityTest extends AppTestBase {

    @Test
    public void aChangedPasswordEndsTheSessionAndOnlyTheNewOneLogsIn() {
        User user = signedInUser("family");
        // The password kept on the device must match the one the backend has, since the form is
        // checked against it.
        UserSingle.getInstance().setUserPsd("123456");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_edit_password).performClick();
        Intent intent = waitForStarted(settings, ModifyPSDActivity.class);

        ModifyPSDActivity screen = changePassword(intent, "123456", "abcdef");
        // A successful change sends the app back to the splash screen, and the stored user is
        // cleared.
        waitForStarted(screen, SplashActivity.class);
        assertEquals("修改成功", latestToast());
        assertNull(UserSingle.getInstance().getUser(screen));
        // Logging in works with the new password and fails with "400" for the old one.
        assertEquals("200", post("/api/Login/login_password", "account", user.getMobile(), "password", "abcdef").get("code").getAsString());
        assertEquals("400", post("/api/Login/login_password", "account", user.getMobile(), "password", "123456").get("code").getAsString());
    }

    @Test
    public void theBackendRefusesAWrongOldPasswordWithAnHttpError() {
        User user = signedInUser("family");
        // The backend still holds "123456" here, so sending "654321" as the old password reaches
        // the server and is refused there.
        UserSingle.getInstance().setUserPsd("654321"); // the password kept on the device is out of date

        ModifyPSDActivity screen = changePassword(null, "654321", "abcdef");
        // The toast shows the HTTP reason phrase, so the refusal arrives as an HTTP error and not
        // as a normal answer.
        waitFor("the refusal", () -> "Bad Request".equals(latestToast()));
        assertFalse(screen.isFinishing());
        // The refused change leaves the original password in place.
        assertEquals("200", post("/api/Login/login_password", "account", user.getMobile(), "password", "123456").get("code").getAsString());
    }

    @Test
    public void aNewPhoneNeedsTheCodeSentToIt() {
        User user = signedInUser("family");
        String phone = newPhone();
        ModifyPhoneActivity screen = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edit_phone)).setText(phone);
        screen.findViewById(R.id.btn_get_code).performClick();
        waitFor("the code", () -> "发送验证码成功".equals(latestToast()));
        // The test backend records the code it sent to this number, so the test can read it back.
        String code = backend.lastSmsCode(phone);

        ((EditText) screen.findViewById(R.id.edit_yzm)).setText(code.startsWith("1") ? "2" + code.substring(1) : "1" + code.substring(1));
        screen.findViewById(R.id.btn_submit).performClick();
        waitFor("the refusal", () -> "验证码错误或已过期".equals(latestToast()));
        ((EditText) screen.findViewById(R.id.edit_yzm)).setText(code);
        screen.findViewById(R.id.btn_submit).performClick();
        waitFor("the change", screen::isFinishing);
        assertEquals(phone, post("/api/usercenter/mine", "token", user.getToken())
                .getAsJsonObject("data").getAsJsonObject("userInfo").get("mobile").getAsString());
    }

    @Test
    public void afterLogoutTheSplashGoesToLogin() {
        // A colleges user is used here, so logout is covered for that home as well as for family.
        signedInUser("colleges");
        SettingActivity settings = confirm(R.id.btn_submit);
        waitForStarted(settings, SplashActivity.class);
        assertNull(UserSingle.getInstance().getUser(settings));

        // The splash screen checks this flag, network access and its timer. The flag and the
        // network are set so that only the missing user decides where it goes.
        SpUtil.getInstance().setBooleanValue("is_first_in", true); // agreement accepted earlier
        ConnectivityManager network = settings.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), internet);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moving the looper clock 5 seconds forward fires the splash delay without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the splash timer
        waitForStarted(splash, LoginActivity.class);
    }

    @Test
    public void aDeletedAccountCanNoLongerLogIn() {
        User user = signedInUser("family");
        SettingActivity settings = confirm(R.id.btn_submit2);
        waitForStarted(settings, SplashActivity.class);
        // Deletion runs in the background, so the test polls until the backend answers the old
        // token with code "666".
        waitFor("the deletion", () -> "666".equals(post("/api/usercenter/mine", "token", user.getToken()).get("code").getAsString()));
        // Login is tried with the account's ysx number, not the mobile, and must fail with "400".
        assertEquals("400", post("/api/Login/login_password", "account", user.getYsx_no(), "password", "123456").get("code").getAsString());
    }

    @Test
    public void aDeletionThatCannotReachTheServerKeepsTheUserSignedIn() {
        User user = signedInUser("family");
        // Port 1 on the loopback address has no listener, so the deletion request fails fast.
        System.setProperty(OkGo.BACKEND_PROPERTY, "http://127.0.0.1:1"); // the server out of reach
        SettingActivity settings = confirm(R.id.btn_submit2);
        // The wait lasts until OkHttp has no calls in flight. Then idling the main looper delivers
        // the failure callback before the checks.
        waitFor("the failed request", () -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(settings.isFinishing());
        // The stored user keeps its token, which shows the session was not dropped.
        assertEquals(user.getToken(), UserSingle.getInstance().getUser(settings).getToken());
    }

    /**
     * A null Intent builds the screen on its own, as the wrong-password test does. The new
     * password is typed twice, once in each confirmation field.
     */
    private static ModifyPSDActivity changePassword(Intent intent, String old, String password) {
        ModifyPSDActivity screen = Robolectric.buildActivity(ModifyPSDActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.edit_oldPSD)).setText(old);
        ((EditText) screen.findViewById(R.id.edit_psd)).setText(password);
        ((EditText) screen.findViewById(R.id.edit_psd02)).setText(password);
        screen.findViewById(R.id.btn_submit).performClick();
        return screen;
    }

    /** Opens the settings, taps the button and confirms its dialog (the app acts 500 ms later). */
    private static SettingActivity confirm(int button) {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(button).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first idle runs the work posted right away. The 500 ms idle then reaches the app's
        // delayed action.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return settings;
    }
}
