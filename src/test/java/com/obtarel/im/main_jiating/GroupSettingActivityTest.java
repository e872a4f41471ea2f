package com.obtarel.im.main_jiating;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtarel.im.R;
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
 * Jobs 34 and 31: the owner renames the family, records its voice introduction and removes a member, who no
 * longer has it; the family home plays the introduction; a member quits from the settings.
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<JiashuwuMainActivity> home = home(owner);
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
    }
}
