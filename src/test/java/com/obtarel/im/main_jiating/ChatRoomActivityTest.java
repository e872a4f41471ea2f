package com.obtarel.im.main_jiating;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.AMapServer;
import com.obtarel.im.MyApplication;
import com.obtarel.im.R;
import com.obtarel.im.im_chart.activity.ChatChooseImageActivity;
import com.obtarel.im.im_chart.activity.ChatRoomActivity;
import com.obtarel.im.im_chart.activity.Location2Activity;
import com.obtarel.im.model.User;
import com.obtarel.im.rong_im.IMManager;

import io.rong.imkit.model.RErrorCode;
import io.rong.imkit.model.ResultCallback;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 15: a text, a picture and a place sent in the chat room of a family friend show in that order. */
public class ChatRoomActivityTest extends FamilyTestBase {

    @Test
    public void textPictureAndPlaceShowInOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        User me = familyUser("我");
        befriend(me, familyUser("小王"));
        connect(me);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        JiashuwuMainActivity home = home(me).get();
        row(home, R.id.recyclerview_friend, "小王").findViewById(R.id.btn_chat).performClick();
        ActivityController<ChatRoomActivity> room = Robolectric.buildActivity(ChatRoomActivity.class,
                waitForStarted(home, ChatRoomActivity.class)).setup();
        ChatRoomActivity chat = room.get();

        ((EditText) chat.findViewById(R.id.et_input)).setText("你好");
        chat.findViewById(R.id.btn_send).performClick();

        more(chat, R.id.btn_image);
        Intent picker = waitForStarted(chat, ChatChooseImageActivity.class);
        File picture = new File(app.getFilesDir(), "photo.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("selectedImagePath", picture.getPath()));
        // the picture goes through the editor (a copy, MyUtils.tuya), whose result the activity manager delivers
        File edited = new File(app.getCacheDir(), "edit");
        waitFor("the picture copied for editing", () -> edited.listFiles().length == 1 && edited.listFiles()[0].length() == picture.length());
        shadowOf(chat).callOnActivityResult(ChatRoomActivity.REQUEST_IMAGE_EDIT_SINGLE, Activity.RESULT_OK, new Intent());
        waitFor("the picture sent", () -> rows(chat).size() == 2);

        more(chat, R.id.btn_location);
        Intent mapIntent = waitForStarted(chat, Location2Activity.class);
        Address place = new Address(Locale.CHINA);
        place.setFeatureName("图书馆");
        place.setAddressLine(0, "学院路 1 号");
        place.setLatitude(39.99);
        place.setLongitude(116.33);
        shadowOf(AMapServer.geocoder(app)).setFromLocation(Collections.singletonList(place));
        Location2Activity map = Robolectric.buildActivity(Location2Activity.class, mapIntent).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.99);
        fix.setLongitude(116.33);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("the places around", () -> ((ViewGroup) map.findViewById(R.id.recyclerview)).getChildCount() == 1);
        map.findViewById(R.id.btn_send).performClick();
        waitFor("the place chosen", map::isFinishing);
        shadowOf(chat).receiveResult(mapIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        waitFor("the place sent", () -> rows(chat).size() == 3);

        assertEquals("[你好, , [位置] 图书馆]", rows(chat).toString());
        assertEquals(View.VISIBLE, ((ViewGroup) chat.findViewById(R.id.recyclerView)).getChildAt(1).findViewById(R.id.iv_image).getVisibility());
        room.destroy();
    }

    /** Opens the more panel and clicks one of its buttons. */
    private static void more(Activity chat, int button) {
        chat.findViewById(R.id.btn_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
    }

    /** Texts of the message rows, in order. */
    private static List<String> rows(Activity chat) {
        List<String> out = new ArrayList<>();
        ViewGroup list = chat.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_content)).getText().toString());
        }
        return out;
    }

    /** Connects the user to the IM service (as the app does at login). */
    public static void connect(User user) {
        MyApplication.getInstance().start();
        boolean[] done = {false};
        IMManager.getInstance().connectIM(user.getIm_token(), true, new ResultCallback<String>() {
            @Override
            public void onSuccess(String userId) {
                done[0] = true;
            }

            @Override
            public void onError(RErrorCode e) {
            }
        });
        waitFor("the IM connection", () -> done[0]);
    }
}
