/*
 * Drives the campus home in Robolectric as a student and checks that the slider and the school
 * news entry each lead to a detail page with the expected title. Robolectric never launches a
 * started activity by itself, so each step takes the intent the current screen started and builds
 * the target from it. Content arrives asynchronously, so every check polls with waitFor instead of
 * reading the views once. The second test rebuilds the news list through its controller and
 * expects the same newest article afterwards.
 */
package com.obtarel.im.main_gaoxiao.xinwen;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.obtarel.im.R;
import com.obtarel.im.main_gaoxiao.CampusTestBase;
import com.obtarel.im.main_gaoxiao.GaoxiaoMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The campus home's slider and news, the school news list by category, an article. */
public class SchoolNewsTest extends CampusTestBase {

    @Test
    public void homeSliderAndNewsListOpenTheirDetails() {
        student("小王");
        GaoxiaoMainActivity home = Robolectric.buildActivity(GaoxiaoMainActivity.class).setup().get();
        // The home fills its views asynchronously, so the clicks below wait until the school name
        // has arrived.
        waitFor("the home", () -> text(home, R.id.tv_school_name).equals("北京大学"));
        home.findViewById(R.id.iv_slider).performClick();
        Intent sliderIntent = waitForStarted(home, NewsInfoActivity.class);
        // Building from the started intent hands the slider's extras to the detail page, whose
        // heading is expected to read "轮播图详情".
        NewsInfoActivity slider = start(NewsInfoActivity.class, sliderIntent);
        waitFor("the slider", () -> text(slider, R.id.tv_title).equals("家书屋上线"));
        assertEquals("轮播图详情", text(slider, R.id.tv_name));

        home.findViewById(R.id.tv_school_news).performClick();
        SchoolNewsListActivity news = start(SchoolNewsListActivity.class, waitForStarted(home, SchoolNewsListActivity.class));
        waitFor("the category's newest article", () -> "北京大学新学期通知".equals(text(news.getWindow().getDecorView(), R.id.tv_news_title)));
        news.findViewById(R.id.layout01).performClick();
        NewsInfoActivity article = start(NewsInfoActivity.class, waitForStarted(news, NewsInfoActivity.class));
        waitFor("the article", () -> text(article, R.id.tv_title).equals("北京大学新学期通知"));
    }

    @Test
    public void newsListShowsItsCategoryAgainAfterRecreation() {
        student("小王");
        ActivityController<SchoolNewsListActivity> controller = Robolectric.buildActivity(SchoolNewsListActivity.class).setup();
        waitFor("the category's newest article", () -> "北京大学新学期通知".equals(text(controller.get().getWindow().getDecorView(), R.id.tv_news_title)));
        // recreate() destroys the activity and builds a new one, so controller.get() must be read
        // again inside the wait rather than kept from before.
        controller.recreate();
        waitFor("the category's newest article again", () -> "北京大学新学期通知".equals(text(controller.get().getWindow().getDecorView(), R.id.tv_news_title)));
    }
}
