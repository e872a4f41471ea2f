package com.obtarel.im.main_jiating;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtarel.im.R;
import com.obtarel.im.im_chart.activity.ChatRoomActivity;
import com.obtarel.im.im_chart.activity.ChatRoomGroupActivity;
import com.obtarel.im.model.User;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The family home counts a member's unread messages on her row and the family's until they are
 * read; the owner renames the family, records its voice introduction and removes a member, who no longer has
 * it; the family home plays the introduction; a member quits from the settings.
 */
@Config(shadows = JiatingInputUserInfoActivityTest.Microphone.class)
public class GroupSettingActivityTest extends FamilyTestBase {

    @Test
    public void theOwnerRenamesRecordsAndRemovesAndAMemberQuits() {
        User owner = familyUser("妈妈");
        User dad = familyUser("爸爸");
        User kid = familyUser("女儿");
        String family = family(owner, "王家");
        join(family, owner, dad);
        join(family, owner, kid);
        befriend(owner, kid);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        connect(owner);
        ActivityController<JiashuwuMainActivity> home = home(owner);
        row(home.get(), R.id.recyclerview_friend, "女儿");

        // while the owner is away the daughter writes to her twice and once to the family; they come in at her connect
        connect(kid);
        ActivityController<JiashuwuMainActivity> kidsHome = home(kid);
        chat(kidsHome.get(), R.id.recyclerview_friend, "妈妈", ChatRoomActivity.class, "妈妈好", "在吗");
        chat(kidsHome.get(), R.id.recyclerview_group, "王家", ChatRoomGroupActivity.class, "晚饭吃什么");
        kidsHome.pause().stop().destroy();
        signIn(owner);
        connect(owner);
        waitFor("the unread counts", () -> "2".equals(badge(home.get(), R.id.recyclerview_friend, "女儿"))
                && "1".equals(badge(home.get(), R.id.recyclerview_group, "王家")));
        chat(home.get(), R.id.recyclerview_friend, "女儿", ChatRoomActivity.class);
        home.pause().resume();
        waitFor("her count gone once read", () -> badge(home.get(), R.id.recyclerview_friend, "女儿") == null
                && "1".equals(badge(home.get(), R.id.recyclerview_group, "王家")));
        chat(home.get(), R.id.recyclerview_group, "王家", ChatRoomGroupActivity.class);
        home.pause().resume();
        waitFor("the family's count gone once read", () -> badge(home.get(), R.id.recyclerview_group, "王家") == null);

        row(home.get(), R.id.recyclerview_group, "王家").findViewById(R.id.layout_row).performClick();
        GroupSettingActivity settings = next(home.get(), GroupSettingActivity.class);

        row(settings, R.id.recyclerview, "爸爸").findViewById(R.id.btn_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor("the member removed", () -> rowNamed(settings.findViewById(R.id.recyclerview), "爸爸") == null);

        settings.findViewById(R.id.layout_info).performClick();
        View record = settings.findViewById(R.id.btn_start_record);
        record.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        settings.findViewById(R.id.btn_submit).performClick();
        waitFor("the voice saved", () -> "修改成功".equals(latestToast()));
        TextView name = ((View) settings.findViewById(R.id.tv_name_tips).getParent()).findViewById(R.id.tv_name);
        name.performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edit_name)).setText("王家大院");
        rename.findViewById(R.id.btn_submit).performClick();
        waitFor("the new name", () -> "王家大院".equals(name.getText().toString()));

        home.pause().resume();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // the player reads any address
        row(home.get(), R.id.recyclerview_group, "王家大院").findViewById(R.id.btn_yuyin).performClick();
        assertEquals("开始播放语音", latestToast());
        assertEquals(0, data("/api/homelibrary/family_home", "token", dad.getToken()).getAsJsonArray("family_lists").size());

        signIn(kid);
        SettingActivity kidsSettings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        row(kidsSettings, R.id.recyclerview, "王家大院").findViewById(R.id.btn_quit).performClick();
        waitFor("the member gone", kidsSettings::isFinishing);
        assertEquals(1, data("/api/homelibrary/family_user_list", "token", owner.getToken(), "family_id", family)
                .getAsJsonArray("lists").size());
        home.pause().stop().destroy();
    }

    /** Opens the chat room of the row (its 聊天), sends the texts, if any, and closes the room. */
    private static void chat(Activity home, int list, String name, Class<? extends Activity> roomType, String... texts) {
        row(home, list, name).findViewById(R.id.btn_chat).performClick();
        ActivityController<? extends Activity> room = Robolectric.buildActivity(roomType, waitForStarted(home, roomType)).setup();
        for (String text : texts) {
            ((EditText) room.get().findViewById(R.id.et_input)).setText(text);
            room.get().findViewById(R.id.btn_send).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        room.pause().stop().destroy();
    }

    /** The unread badge the row shows, or null. */
    private static String badge(Activity home, int list, String name) {
        TextView badge = row(home, list, name).findViewById(R.id.layout_hongdian);
        return badge.isShown() ? badge.getText().toString() : null;
    }
}
