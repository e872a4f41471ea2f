package com.obtarel.im.main_gaoxiao;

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
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.AMapServer;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obtarel.im.AppConfig;
import com.obtarel.im.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import ch.ielse.view.SwitchView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 25: post from the campus wall with text, two images, a category and a place found nearby. */
public class PostXiaoyuanqiangActivityTest extends CampusTestBase {

    @Test
    public void anEmptyPostIsRefusedThenTextImagesCategoryAndPlaceArePosted() throws IOException {
        student("小王");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        AppConfig.getInstance().setSchool("1", "北京大学");
        ActivityController<XiaoyuanqiangActivity> wall = Robolectric.buildActivity(XiaoyuanqiangActivity.class).setup();
        wall.get().findViewById(R.id.btn_add).performClick();
        Intent posting = waitForStarted(wall.get(), PostXiaoyuanqiangActivity.class);
        PostXiaoyuanqiangActivity post = start(PostXiaoyuanqiangActivity.class, posting);
        waitFor("the categories", () -> text(post, R.id.tv_type).equals("表白墙"));
        post.findViewById(R.id.btn_submit).performClick();
        assertEquals("内容不能为空", latestToast());

        ((EditText) post.findViewById(R.id.edit_content)).setText("图书馆捡到一把钥匙");
        post.findViewById(R.id.btn_select_type).performClick();
        row(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.recycler), R.id.tv_title, "失物招领")
                .performClick();
        assertEquals("失物招领", text(post, R.id.tv_type));

        RecyclerView grid = post.findViewById(R.id.recycler);
        grid.getChildAt(0).performClick();
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            LocalMedia media = new LocalMedia();
            media.setCompressPath(write(new File(post.getCacheDir(), name)));
            picked.add(media);
        }
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), Activity.RESULT_OK,
                PictureSelector.putIntentResult(picked));

        Address place = new Address(Locale.CHINA);
        place.setFeatureName("图书馆");
        place.setAddressLine(0, "学院路 5 号");
        place.setLatitude(39.99);
        place.setLongitude(116.31);
        shadowOf(AMapServer.geocoder(app)).setFromLocation(Collections.singletonList(place));
        ((SwitchView) post.findViewById(R.id.btn_switch)).performClick();
        post.findViewById(R.id.btn_location).performClick();
        Intent pick = waitForStarted(post, LocationListActivity.class);
        LocationListActivity places = start(LocationListActivity.class, pick);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.99);
        fix.setLongitude(116.33);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) places.findViewById(R.id.edit_location)).setText("图书馆");
        waitFor("the places", () -> ((RecyclerView) places.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 1);
        row(places.findViewById(R.id.recyclerview), R.id.tv_title, "图书馆").performClick();
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, shadowOf(places).getResultIntent());
        assertEquals("图书馆", text(post, R.id.tv_location));

        post.findViewById(R.id.btn_submit).performClick();
        waitFor("the post sent", post::isFinishing);
        shadowOf(wall.get()).receiveResult(posting, Activity.RESULT_OK, shadowOf(post).getResultIntent());
        wall.pause().resume();
        RecyclerView lost = (RecyclerView) page(wall.get(), 1);
        waitFor("the post on top of its category", () -> lost.getAdapter().getItemCount() == 1);
        assertEquals(1, ((TabLayout) wall.get().findViewById(R.id.tablayout)).getSelectedTabPosition());
        View top = row(lost, R.id.tv_content, "图书馆捡到一把钥匙");
        assertEquals("图书馆", text(top, R.id.tv_location));
        assertEquals(2, ((RecyclerView) top.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    private static String write(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        return file.getPath();
    }
}
