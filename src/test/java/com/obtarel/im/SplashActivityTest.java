/*
 * Drives SplashActivity under Robolectric through its start sequence: the agreement dialogs, the
 * permission request, the cover download, the 5-second timer and the routing that follows. The
 * "is_first_in" flag in SpUtil links the steps. Accepting the agreement sets it, refusing twice
 * leaves it unset, and tests that set it directly skip the dialog and go straight to routing. Each
 * test builds the splash, moves the main looper's virtual clock forward 5 s so the timer fires,
 * then checks which activity the splash started.
 */
package com.obtarel.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.obtarel.im.login.AgreementDialog;
import com.obtarel.im.login.AgreementDialog2;
import com.obtarel.im.login.LoginActivity;
import com.obtarel.im.main_gaoxiao.GaoxiaoInputUserInfoActivity;
import com.obtarel.im.main_jiating.JiashuwuMainActivity;
import com.obtarel.im.utils.SpUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The start - agreement, permissions, cover, 5 s timer, routing by the stored user. */
public class SplashActivityTest extends AppTestBase {

    /**
     * Covers the full first start: agreement, permission prompt, granting every permission, the
     * stored cover and the countdown to login.
     */
    @Test
    public void firstStartAsksForTheAgreementThenPermissionsThenCountsDownToLogin() {
        // setup() runs create, start and resume, so the agreement dialog is already showing when
        // it returns.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog && dialog.isShowing());

        // Confirming sets is_first_in and requests permissions with request code 4003.
        dialog.findViewById(R.id.tv_confirm).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(4003, request.requestCode);
        // getNextStartedActivity removes that intent, so the only one left is the screen the timer
        // opens.
        shadowOf(splash).getNextStartedActivity(); // the system's permission prompt
        assertTrue(SpUtil.getInstance().getBooleanValue("is_first_in"));

        // A new int[] is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every requested
        // permission is reported as granted.
        int[] granted = new int[request.requestedPermissions.length];
        splash.onRequestPermissionsResult(4003, request.requestedPermissions, granted);
        waitFor("the cover", () -> !SpUtil.getInstance().getStringValue("splash_cover").isEmpty());
        // Five virtual seconds is the splash timer's length, so the timer fires here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitForStarted(splash, LoginActivity.class);
    }

    @Test
    public void firstStartWithPermissionsAlreadyHeldCountsDownToLogin() {
        // With all six permissions already held, confirming the agreement needs no prompt and goes
        // on to the countdown.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitForStarted(splash, LoginActivity.class);
    }

    @Test
    public void refusingTwiceClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second instanceof AgreementDialog2 && second.isShowing());
        second.findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertTrue(!SpUtil.getInstance().getBooleanValue("is_first_in"));
    }

    @Test
    public void laterStartsRouteByTheStoredUser() {
        // Marks the agreement as accepted earlier, so the splash skips the dialog.
        SpUtil.getInstance().setBooleanValue("is_first_in", true);
        // A colleges user with no profile posted is routed to the info-entry screen.
        signedInUser("colleges");
        routesTo(GaoxiaoInputUserInfoActivity.class);
        // Once a family name is posted, the family user reaches the family main screen with mode
        // 1; the default of 0 makes a missing extra fail.
        post("/api/user/student_family", "token", signedInUser("family").getToken(), "family_username", "王家");
        assertEquals(1, routesTo(JiashuwuMainActivity.class).getIntExtra("mode", 0));
    }

    /** Starts the splash, lets its 5 s timer run out and checks the screen it opens. */
    private static Intent routesTo(Class<? extends Activity> next) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return waitForStarted(splash, next);
    }
}
