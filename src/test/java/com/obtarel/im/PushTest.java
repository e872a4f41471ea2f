package com.obtarel.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.obtarel.im.main_jiating.FootPointActivity;
import com.obtarel.im.utils.SpUtil;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 22: push links and notifications open the right screen. */
public class PushTest extends AppTestBase {

    /** The app runs without a signed-in user: a footprint's red packet opens the footprints, any other type the launcher. */
    @Test
    public void openedNotificationsRouteByTheirType() {
        AppConfig.getInstance().setUserBean(null);
        AppConfig.getInstance().setLaunched(true);
        assertEquals(FootPointActivity.class.getName(), opened("{\"im_type\":\"sendred\"}"));
        assertEquals(SplashActivity.class.getName(), opened("{\"im_type\":\"notice\"}"));
        AppConfig.getInstance().setLaunched(false);
        assertEquals(FootPointActivity.class.getName(), opened("{\"type\":1}"));

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"2\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("system message red dot", SpUtil.getInstance().getBooleanValue("hasSystemMsg"));
    }

    /** Sends the push service's "notification opened" broadcast and returns the screen it started. */
    private static String opened(String extras) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, extras));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }
}
