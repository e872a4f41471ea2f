/*
 * Walks a complete post from the campus wall. It checks the empty-content refusal, then fills in
 * text, a category, two picked images and a place from the location list screen. The image picker
 * and the place screen are answered by feeding results back through Robolectric shadows against
 * the intents they were started with. A shadow geocoder and a simulated GPS fix stand in for the
 * device. After the post screen finishes, its result goes back to the wall, and the wall is
 * checked to show the new post first in the chosen category.
 */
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
import com.obtarel.im.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Post from the campus wall with text, two images, a category and a place found nearby. */
public class PostXiaoyuanqiangActivityTest extends CampusTestBase {

    @Test
    public void anEmptyPostIsRefusedThenThePostIsOnTopOfItsCategory() throws IOException {
        // An older post in category "2" means the new one must land above an existing row; the
        // final list therefore has two items.
        wallPost(student("小王"), "2", "旧帖");
        Application app = RuntimeEnvironment.getApplication();
        // Granting these permissions up front lets camera, storage and location code run without
        // permission prompts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<XiaoyuanqiangActivity> wall = Robolectric.buildActivity(XiaoyuanqiangActivity.class).setup();
        wall.get().findViewById(R.id.btn_add).performClick();
        Intent posting = waitForStarted(wall.get(), PostXiaoyuanqiangActivity.class);
        PostXiaoyuanqiangActivity post = start(PostXiaoyuanqiangActivity.class, posting);
        // The category label appears once categories have loaded, so submitting before that would
        // test nothing.
        waitFor("the categories", () -> text(post, R.id.tv_type).equals("表白墙"));
        post.findViewById(R.id.btn_submit).performClick();
        // With empty content the submit stops at this toast and nothing is sent.
        assertEquals("内容不能为空", latestToast());

        ((EditText) post.findViewById(R.id.edit_content)).setText("捡到一把钥匙");
        post.findViewById(R.id.btn_select_type).performClick();
        // The category list appears in a popup window, not in the activity, so it is reached
        // through the application shadow.
        row(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.recycler), R.id.tv_title, "失物招领").performClick();
        ((RecyclerView) post.findViewById(R.id.recycler)).getChildAt(0).performClick();
        File image = new File(post.getCacheDir(), "a.png");
        // A tiny file on disk gives the compress path a real file to point at.
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia media = new LocalMedia();
        media.setCompressPath(image.getPath());
        // The same media is returned twice, so the post carries two images; the last assertion
        // counts them.
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(media, media))));

        Address library = new Address(Locale.CHINA);
        library.setFeatureName("图书馆");
        library.setAddressLine(0, "学院路 5 号");
        // Any lookup now returns this single address, so the place list should end with exactly
        // one entry.
        shadowOf(AMapServer.geocoder(app)).setFromLocation(Collections.singletonList(library));
        post.findViewById(R.id.btn_switch).performClick();
        post.findViewById(R.id.btn_location).performClick();
        Intent pick = waitForStarted(post, LocationListActivity.class);
        LocationListActivity places = start(LocationListActivity.class, pick);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.99);
        fix.setLongitude(116.33);
        // The simulated fix is what the location list screen uses as the current position; idling
        // the looper delivers it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) places.findViewById(R.id.edit_location)).setText("图书馆");
        RecyclerView found = places.findViewById(R.id.recyclerview);
        waitFor("the places", () -> found.getAdapter().getItemCount() == 1);
        row(found, R.id.tv_title, "图书馆").performClick();
        // The place screen's result goes back to the posting screen against the intent that
        // started it, as a real return would.
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, shadowOf(places).getResultIntent());

        post.findViewById(R.id.btn_submit).performClick();
        waitFor("the post sent", post::isFinishing);
        // The wall gets the post screen's result, then a pause and resume cycle refreshes its
        // lists.
        shadowOf(wall.get()).receiveResult(posting, Activity.RESULT_OK, shadowOf(post).getResultIntent());
        wall.pause().resume();
        // Page 1 of the wall's pager is the category the post was filed under; the tab assertion
        // below checks the wall switched to it.
        RecyclerView lost = (RecyclerView) page(wall.get(), 1);
        waitFor("the post in its category", () -> lost.getAdapter().getItemCount() == 2);
        assertEquals(1, ((TabLayout) wall.get().findViewById(R.id.tablayout)).getSelectedTabPosition());
        View top = row(lost, R.id.tv_content, "捡到一把钥匙");
        // The new post is expected at child index 0, above the older seeded post.
        assertEquals(0, lost.indexOfChild(top));
        assertEquals("图书馆", text(top, R.id.tv_location));
        assertEquals(2, ((RecyclerView) top.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }
}
