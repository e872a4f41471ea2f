package com.obtarel.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.Gson;
import com.obtarel.im.main_gaoxiao.GaoxiaoMainActivity;
import com.obtarel.im.main_jiating.FootPointActivity;
import com.obtarel.im.main_jiating.JiashuwuMainActivity;
import com.obtarel.im.model.User;
import com.obtarel.im.model.UserBean;
import com.obtarel.im.rong_im.ConversationActivity;
import com.obtarel.im.utils.SpUtil;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Push links and notifications open the right screen. */
public class PushTest extends AppTestBase {

    /** The IM push's link names a private chat: the splash routes as usual and the edition's main opens that chat once. */
    @Test
    public void aPushLinkToAPrivateChatOpensThatConversationAfterTheSplash() {
        for (String edition : new String[]{"colleges", "family"}) {
            String friend = signedInUser(edition).getId();
            Activity main = mainAfterPush(edition, "{\"rc\":{\"conversationType\":\"1\",\"targetId\":\"" + friend + "\"}}");
            Intent chat = waitForStarted(main, ConversationActivity.class);
            assertEquals(friend, chat.getStringExtra("targetId"));
            assertEquals("private", chat.getStringExtra("ConversationType"));
            assertEquals("colleges".equals(edition) ? "2" : "1", chat.getStringExtra("home_type"));
            assertEquals(friend, new Gson().fromJson(chat.getStringExtra("json"), User.class).getUser_id());
            assertNull(shadowOf(Robolectric.buildActivity(main.getClass()).setup().get()).getNextStartedActivity());
        }
        // a link whose app data says "chat" but that names no conversation opens none
        assertNull(shadowOf(mainAfterPush("colleges", "{\"appData\":\"{\\\"type\\\":\\\"chat\\\"}\"}")).getNextStartedActivity());
    }

    /** A user of the edition, whose agreement was accepted on an earlier run, starts the app from a push link: its main screen. */
    private Activity mainAfterPush(String edition, String options) {
        User me = signedInUser(edition);
        post("/api/user/change_user", "token", me.getToken(), "username", "李四", "gender", "1");
        SpUtil.getInstance().setBooleanValue("is_first_in", true);
        MyApplication.getInstance().start();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yisongxinpush://push?isFromPush=true")).putExtra("options", options);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Class<? extends Activity> main = "colleges".equals(edition) ? GaoxiaoMainActivity.class : JiashuwuMainActivity.class;
        return Robolectric.buildActivity(main, waitForStarted(splash, main)).setup().get();
    }

    /** The app runs with a signed-in user: a footprint's red packet opens the footprints, any other type the launcher. */
    @Test
    public void openedNotificationsRouteByTheirType() {
        UserBean me = new UserBean();
        me.setId(signedInUser("family").getId());
        AppConfig.getInstance().setUserBean(me);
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
