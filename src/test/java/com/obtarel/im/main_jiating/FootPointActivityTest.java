package com.obtarel.im.main_jiating;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.obtarel.im.AppConfig;
import com.obtarel.im.AppTestBase;
import com.obtarel.im.R;
import com.obtarel.im.main_gaoxiao.GaoxiaoMainActivity;
import com.obtarel.im.model.User;
import com.obtarel.im.tongxunlu.SelectFootpointCoverActivity;
import com.obtarel.im.utils.UserSingle;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** Footprints near the user's location, and their red packets. */
public class FootPointActivityTest extends AppTestBase {
    @Before
    public void locationAndPermissions() {
        AppConfig.getInstance().setLocation(39.99, 116.33, "学院路 1 号");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aFootprintWithTextAndAnImageIsPostedIntoTheNearbyFeed() throws Exception {
        signedInUser("family");
        JiashuwuMainActivity home = Robolectric.buildActivity(JiashuwuMainActivity.class).setup().get();
        home.findViewById(R.id.btn_footpoint).performClick();
        FootPointActivity feed = Robolectric.buildActivity(FootPointActivity.class, waitForStarted(home, FootPointActivity.class)).setup().get();
        PostFootPointActivity post = openPost(feed);
        ((EditText) post.findViewById(R.id.edit_content)).setText("到此一游");
        pickImage(post);
        post.findViewById(R.id.btn_submit).performClick();
        waitFor("the footprint posted", post::isFinishing);

        waitFor("the footprint in the feed", () -> rows(feed).getChildCount() == 1);
        assertEquals("到此一游", text(row(feed, 0), R.id.tv_content));
        assertEquals("学院路 1 号", text(row(feed, 0), R.id.tv_location));
        assertEquals(1, ((RecyclerView) row(feed, 0).findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    @Test
    public void aFootprintIsLikedAndCommentedAndItsAuthorSeesTheMessagesAndMyFootprints() {
        User author = signedInUser("family");
        post("/api/footsign/add_footsign", "token", author.getToken(), "content", "图书馆打卡", "address", "学院路 1 号",
                "latitude", "39.991", "longitude", "116.33", "fanwei", "1000", "red_id", "0");
        assertEquals(0, post("/api/footsign/footsign_home", "token", author.getToken(), "lat", "40.01", "lng", "116.33")
                .getAsJsonObject("data").getAsJsonArray("lists").size()); // 2 km away: beyond its range
        signedInUser("colleges");
        GaoxiaoMainActivity home = Robolectric.buildActivity(GaoxiaoMainActivity.class).setup().get();
        home.findViewById(R.id.layout_footsign).performClick();
        FootPointActivity feed = Robolectric.buildActivity(FootPointActivity.class, waitForStarted(home, FootPointActivity.class)).setup().get();
        waitFor("the footprint", () -> rows(feed).getChildCount() == 1);
        row(feed, 0).findViewById(R.id.btn_collect).performClick();
        waitFor("the like", () -> "1".equals(text(row(feed, 0), R.id.tv_collect)));
        row(feed, 0).findViewById(R.id.btn_comment).performClick();
        ((EditText) feed.findViewById(R.id.edit_content)).setText("我也来过");
        feed.findViewById(R.id.layout_mengceng).findViewById(R.id.tv_comment).performClick(); // send, not a row's count
        waitFor("the comment", () -> rows(feed).getChildCount() == 1 && "1".equals(text(row(feed, 0), R.id.tv_comment)));

        UserSingle.getInstance().setUser(RuntimeEnvironment.getApplication(), author);
        FootPointActivity mine = Robolectric.buildActivity(FootPointActivity.class).setup().get();
        waitFor("the unread banner", () -> mine.findViewById(R.id.layout_message).getVisibility() == View.VISIBLE);
        assertEquals("未读消息2", text(mine.getWindow().getDecorView(), R.id.tv_message));
        mine.findViewById(R.id.layout_message).performClick();
        FootPointUnReadMessageActivity messages = Robolectric.buildActivity(FootPointUnReadMessageActivity.class,
                waitForStarted(mine, FootPointUnReadMessageActivity.class)).setup().get();
        waitFor("the newest message", () -> rows(messages).getChildCount() == 1);
        assertEquals("我也来过", text(row(messages, 0), R.id.tv_message));

        mine.findViewById(R.id.btn_add).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pop03).performClick();
        MyFootPointActivity myFootprints = Robolectric.buildActivity(MyFootPointActivity.class, waitForStarted(mine, MyFootPointActivity.class)).setup().get();
        waitFor("my footprint", () -> rows(myFootprints).getChildCount() == 1);
        assertEquals("图书馆打卡 1 1", text(row(myFootprints, 0), R.id.tv_content) + " "
                + text(row(myFootprints, 0), R.id.tv_collect) + " " + text(row(myFootprints, 0), R.id.tv_comment));
    }

    @Test
    public void aRedPacketOnAFootprintIsGrabbedOnceAndTheDetailShowsWhoGotWhat() {
        User sender = signedInUser("family");
        paidRecharge(sender, "5");
        PostFootPointActivity post = Robolectric.buildActivity(PostFootPointActivity.class).setup().get();
        ((EditText) post.findViewById(R.id.edit_content)).setText("奶茶店开业");
        post.findViewById(R.id.btn_add_hongbao).performClick();
        Intent asked = waitForStarted(post, PostHongbaoActivity.class);
        PostHongbaoActivity hongbao = Robolectric.buildActivity(PostHongbaoActivity.class, asked).setup().get();
        hongbao.findViewById(R.id.btn_change_type).performClick(); // lucky: the amount is the total
        ((EditText) hongbao.findViewById(R.id.edit_number)).setText("2");
        ((EditText) hongbao.findViewById(R.id.edit_money)).setText("2.00");
        ((EditText) hongbao.findViewById(R.id.edit_content)).setText("请你喝奶茶");
        hongbao.findViewById(R.id.btn_submit).performClick();
        waitFor("the red packet paid", hongbao::isFinishing);
        shadowOf(post).receiveResult(asked, shadowOf(hongbao).getResultCode(), shadowOf(hongbao).getResultIntent());
        waitFor("the ranges", () -> !text(post.getWindow().getDecorView(), R.id.tv_area).isEmpty());
        post.findViewById(R.id.btn_submit).performClick();
        waitFor("the footprint posted", post::isFinishing);

        User grabber = signedInUser("colleges");
        FootPointActivity feed = Robolectric.buildActivity(FootPointActivity.class).setup().get();
        waitFor("the footprint", () -> rows(feed).getChildCount() == 1);
        row(feed, 0).findViewById(R.id.layout_hongbao).performClick();
        waitFor("the red packet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请你喝奶茶", text(dialog.getWindow().getDecorView(), R.id.tv_content));
        dialog.findViewById(R.id.btn_open).performClick();
        HongbaoInfoActivity detail = Robolectric.buildActivity(HongbaoInfoActivity.class, waitForStarted(feed, HongbaoInfoActivity.class)).setup().get();
        waitFor("who got what", () -> rows(detail).getChildCount() == 1);
        String won = text(detail.getWindow().getDecorView(), R.id.tv_money);
        assertEquals(won + "元", text(row(detail, 0), R.id.tv_money));
        assertEquals("3.00 " + won, money(sender) + " " + money(grabber));

        String redId = detail.getIntent().getStringExtra("hongbaoID");
        assertEquals("您已经领取过该红包", post("/api/footsign/robRed", "token", grabber.getToken(), "redid", redId,
                "source", "footsign", "for_id", "0").get("desc").getAsString());
    }

    @Test
    public void aCoverSavedAfterTwoFailedTriesKeepsItsAddress() {
        User user = signedInUser("family");
        FootPointActivity feed = Robolectric.buildActivity(FootPointActivity.class).setup().get();
        feed.findViewById(R.id.btn_add).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pop02).performClick();
        SelectFootpointCoverActivity covers = Robolectric.buildActivity(SelectFootpointCoverActivity.class,
                waitForStarted(feed, SelectFootpointCoverActivity.class)).setup().get();
        waitFor("the covers", () -> rows(covers).getChildCount() > 0 && noRequestRunning());
        row(covers, 0).findViewById(R.id.layout01).performClick();
        System.setProperty(OkGo.BACKEND_PROPERTY, "http://127.0.0.1:1"); // the server out of reach
        for (int i = 0; i < 2; i++) {
            covers.findViewById(R.id.btn_submit).performClick();
            waitFor("the failed try", FootPointActivityTest::noRequestRunning);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.setProperty(OkGo.BACKEND_PROPERTY, backend.baseUrl());
        covers.findViewById(R.id.btn_submit).performClick();
        waitFor("the cover saved", covers::isFinishing);
        String image = post("/api/articles/theme_list").getAsJsonObject("data").getAsJsonArray("lists").get(0).getAsJsonObject().get("image").getAsString();
        assertEquals(image, post("/api/usercenter/mine", "token", user.getToken()).getAsJsonObject("data")
                .getAsJsonObject("userInfo").get("foot_sign_image").getAsString());
    }

    @Test
    public void aPickedMovVideoIsLeftAsItWas() throws Exception {
        signedInUser("family");
        PostFootPointActivity post = Robolectric.buildActivity(PostFootPointActivity.class).setup().get();
        ((RecyclerView) post.findViewById(R.id.recycler)).getChildAt(0).performClick();
        Intent picker = shadowOf(post).getNextStartedActivityForResult().intent;
        File video = new File(post.getCacheDir(), "clip.mov");
        byte[] bytes = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'q', 't', ' ', ' '};
        Files.write(video.toPath(), bytes);
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        LocalMedia media = new LocalMedia();
        media.setPath(video.getPath());
        media.setRealPath(video.getPath());
        media.setMimeType("video/quicktime");
        shadowOf(post).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        waitFor("the cover uploaded", FootPointActivityTest::noRequestRunning);
        assertArrayEquals(bytes, Files.readAllBytes(video.toPath()));
    }

    private static boolean noRequestRunning() {
        return OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0;
    }

    private static PostFootPointActivity openPost(FootPointActivity feed) {
        feed.findViewById(R.id.btn_add).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pop01).performClick();
        PostFootPointActivity post = Robolectric.buildActivity(PostFootPointActivity.class, waitForStarted(feed, PostFootPointActivity.class)).setup().get();
        waitFor("the ranges", () -> !text(post.getWindow().getDecorView(), R.id.tv_area).isEmpty());
        return post;
    }

    private String money(User user) {
        return post("/api/usercenter/mine", "token", user.getToken()).getAsJsonObject("data").getAsJsonObject("userInfo").get("money").getAsString();
    }

    private static RecyclerView rows(Activity activity) {
        return activity.findViewById(R.id.recyclerview);
    }

    private static View row(Activity activity, int position) {
        return rows(activity).getChildAt(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
