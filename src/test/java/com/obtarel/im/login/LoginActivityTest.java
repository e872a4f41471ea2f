/*
 * Exercises LoginActivity against the test backend for both ways in: password login with the
 * account number from getYsx_no, and SMS-code login with the phone. Each test registers a user on
 * the backend first and ticks the checkbox before submitting. It counts a started
 * SelectVersionActivity as a successful login.
 */
package com.obtarel.im.login;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.obtarel.im.AppTestBase;
import com.obtarel.im.R;
import com.obtarel.im.model.User;
import com.obtarel.im.utils.UserSingle;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Log in with number or phone and password. */
public class LoginActivityTest extends AppTestBase {

    @Test
    public void passwordLoginRefusesAWrongPasswordThenOpensTheEditionChoice() {
        String phone = newPhone();
        User registered = registerOnBackend(phone, "secret1");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the screen to password mode before the fields are filled.
        activity.findViewById(R.id.btn_mima_login).performClick();
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        ((EditText) activity.findViewById(R.id.edit_phone)).setText(registered.getYsx_no());

        ((EditText) activity.findViewById(R.id.edit_psd)).setText("wrong12");
        activity.findViewById(R.id.btn_submit).performClick();
        // A wrong password must bring the "account or password wrong" toast while the screen stays
        // usable, so the same fields are retyped and submitted again below.
        waitFor("the refusal", () -> "账号或密码错误".equals(latestToast()));

        ((EditText) activity.findViewById(R.id.edit_psd)).setText("secret1");
        activity.findViewById(R.id.btn_submit).performClick();
        waitForStarted(activity, SelectVersionActivity.class);
        // The login used the account number, yet the user stored in UserSingle must carry the
        // registered phone.
        assertEquals(phone, UserSingle.getInstance().getUser(activity).getMobile());
    }

    @Test
    public void smsLoginAfterABackFromRegistrationAsksForALoginCode() {
        String phone = newPhone();
        registerOnBackend(phone, "secret1");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Opening registration and going back must return the screen to SMS login, so the code
        // requested below is one the login accepts.
        activity.findViewById(R.id.btn_register).performClick();
        activity.findViewById(R.id.btn_back).performClick();
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        ((EditText) activity.findViewById(R.id.edit_phone)).setText(phone);

        View getCode = activity.findViewById(R.id.btn_get_code);
        getCode.performClick();
        // A disabled code button marks the code as sent, and only then is it read from the
        // backend.
        waitFor("the SMS code", () -> !getCode.isEnabled());
        ((EditText) activity.findViewById(R.id.edit_yzm)).setText(backend.lastSmsCode(phone));
        activity.findViewById(R.id.btn_submit).performClick();
        waitForStarted(activity, SelectVersionActivity.class);
    }
}
