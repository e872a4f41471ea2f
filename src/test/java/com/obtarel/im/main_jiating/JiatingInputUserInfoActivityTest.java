package com.obtarel.im.main_jiating;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obtarel.im.AppTestBase;
import com.obtarel.im.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/** Complete the family profile (voice, avatar, name) and land on the family home. */
@Config(shadows = JiatingInputUserInfoActivityTest.Microphone.class)
public class JiatingInputUserInfoActivityTest extends AppTestBase {

    @Test
    public void recordsAVoiceAndPicksAnAvatarThenShowsTheFamilyHome() {
        signedInUser("family");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        JiatingInputUserInfoActivity screen = Robolectric.buildActivity(JiatingInputUserInfoActivity.class).setup().get();

        screen.findViewById(R.id.btn_luyin).performClick();
        View record = screen.findViewById(R.id.btn_start_record);
        record.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        screen.findViewById(R.id.btn_submit).performClick();
        waitFor("the voice upload", () -> screen.findViewById(R.id.btn_luyin2).getVisibility() == View.VISIBLE);
        assertEquals("3s", ((TextView) screen.findViewById(R.id.tv_duration)).getText().toString());

        screen.findViewById(R.id.btn_avatar).performClick();
        String picture = write(new File(screen.getCacheDir(), "avatar.png").getPath());
        LocalMedia media = new LocalMedia();
        media.setCompressPath(picture);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        waitFor("the avatar upload", () -> screen.findViewById(R.id.iv_hint).getVisibility() == View.GONE);

        ((EditText) screen.findViewById(R.id.edit_name)).setText("王家");
        screen.findViewById(R.id.btn_next).performClick();
        Intent started = waitForStarted(screen, JiashuwuMainActivity.class);
        assertEquals(1, started.getIntExtra("mode", 0));

        // Nothing makes a family for this user yet, so the home is empty: the test sees it asked and was answered.
        List<String> answered = new CopyOnWriteArrayList<>();
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            okhttp3.Response response = chain.proceed(chain.request());
            answered.add(chain.request().url().encodedPath());
            return response;
        }).build());
        try {
            Robolectric.buildActivity(JiashuwuMainActivity.class, started).setup();
            waitFor("the family home", () -> answered.contains("/api/homelibrary/family_home"));
        } finally {
            OkGo.getInstance().setOkHttpClient(client);
        }
    }

    /** Writes some bytes to the file and returns its path. */
    private static String write(String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[1024]);
            return path;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The device's microphone: the recorder leaves sound in its output file, as a real one does. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            super.stop();
            write(getOutputPath());
        }
    }
}
