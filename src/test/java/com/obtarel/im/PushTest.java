package com.obtarel.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.obtarel.im.main_gaoxiao.GaoxiaoMainActivity;
import com.obtarel.im.main_jiating.FootPointActivity;
import com.obtarel.im.model.User;
import com.obtarel.im.rong_im.ConversationActivity;
import com.obtarel.im.utils.SpUtil;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 22: push links and notifications open the right screen. */
public class PushTest extends AppTestBase {

    /** The IM push's link names a private chat: the splash routes as usual and the college main opens that chat once. */
    @Test
    public void aPushLinkToAPrivateChatOpensThatConversationAfterTheSplash() {
        String friend = signedInUser("colleges").getId();
        User me = signedInUser("colleges");
        post("/api/user/change_user", "token", me.getToken(), "username", "李四", "gender", "1");
        SpUtil.getInstance().setBooleanValue("is_first_in", true);
        MyApplication.getInstance().start(); // the agreement was accepted on an earlier run
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yisongxinpush://push?isFromPush=true"))
                .putExtra("options", "{\"rc\":{\"conversationType\":\"1\",\"targetId\":\"" + friend + "\"}}");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent main = waitForStarted(splash, GaoxiaoMainActivity.class);

        Intent chat = waitForStarted(Robolectric.buildActivity(GaoxiaoMainActivity.class, main).setup().get(), ConversationActivity.class);
        assertEquals(friend, chat.getStringExtra("targetId"));
        assertEquals("private", chat.getStringExtra("ConversationType"));
        assertNull(shadowOf(Robolectric.buildActivity(GaoxiaoMainActivity.class).setup().get()).getNextStartedActivity());
    }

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
