/*
 * Covers sign-up and password reset with SMS codes issued by the test backend. The first test
 * registers in LoginActivity's registration mode, opens ForgotPSDActivity from the login screen
 * and sets a new password. It then checks through /api/Login/login_password that the old password
 * answers code 400 and the new one 200. The second test checks that a reset with a code never
 * requested is refused and starts nothing.
 */
package com.obtarel.im.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.obtarel.im.AppTestBase;
import com.obtarel.im.R;
import com.obtarel.im.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Register in the login screen, then reset the forgotten password. */
public class RegisterAndResetTest extends AppTestBase {

    @Test
    public void registersThenResetsTheForgottenPassword() {
        String phone = newPhone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_register).performClick();
        fillCode(login, phone);
        type(login, R.id.edit_psd, "first1");
        type(login, R.id.edit_psd02, "first1");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        // The checkbox is ticked first; success is seen only through the "registration succeeded"
        // toast.
        login.findViewById(R.id.btn_submit).performClick();
        waitFor("the registration", () -> "注册成功".equals(latestToast()));

        login.findViewById(R.id.btn_forgot).performClick();
        ForgotPSDActivity forgot = Robolectric.buildActivity(ForgotPSDActivity.class,
                waitForStarted(login, ForgotPSDActivity.class)).setup().get();
        fillCode(forgot, phone);
        type(forgot, R.id.edit_psd, "second2");
        forgot.findViewById(R.id.btn_submit).performClick();
        // A successful reset starts SplashActivity; the two logins below then show the backend
        // replaced the password.
        waitForStarted(forgot, SplashActivity.class);
        // The code field is compared as a string: "400" for the old password, "200" for the new
        // one.
        assertEquals("400", post("/api/Login/login_password", "account", phone, "password", "first1").get("code").getAsString());
        assertEquals("200", post("/api/Login/login_password", "account", phone, "password", "second2").get("code").getAsString());
    }

    @Test
    public void resetRefusesACodeThatWasNotSent() {
        String phone = newPhone();
        registerOnBackend(phone, "first1");
        ForgotPSDActivity forgot = Robolectric.buildActivity(ForgotPSDActivity.class).setup().get();
        type(forgot, R.id.edit_phone, phone);
        // The code is typed without tapping the code button, so the backend has no code on record
        // for this phone.
        type(forgot, R.id.edit_yzm, "123456");
        type(forgot, R.id.edit_psd, "second2");
        forgot.findViewById(R.id.btn_submit).performClick();
        waitFor("the refusal", () -> "验证码错误或已过期".equals(latestToast()));
        // A refused reset must not navigate: the reset screen started no activity.
        assertNull(shadowOf(forgot).getNextStartedActivity());
    }

    /** Types the phone, asks for a code and, once the screen counts down, types the code the backend sent. */
    private void fillCode(Activity screen, String phone) {
        type(screen, R.id.edit_phone, phone);
        View getCode = screen.findViewById(R.id.btn_get_code);
        getCode.performClick();
        // Waiting for the disabled button makes sure the backend has issued the code before
        // lastSmsCode looks it up.
        waitFor("the SMS code", () -> !getCode.isEnabled());
        type(screen, R.id.edit_yzm, backend.lastSmsCode(phone));
    }

    /**
     * The id must name an EditText on that screen; another view type throws ClassCastException and
     * a missing id throws NullPointerException.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
