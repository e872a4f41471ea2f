/*
 * Exercises the campus wall from the home screen. A school is picked in the startup dialog, then a
 * post in one category is liked, commented on and replied to, with counts polled after each
 * backend round trip. Clearing AppConfig's static instance stands in for a process restart. After
 * it, the stored school must still apply to the wall, the likes screen and the profile screen. A
 * second test hides a post's author through the row menu.
 */
package com.obtarel.im.main_gaoxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.im.AppConfig;
import com.obtarel.im.R;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The campus wall from the home: pick the school, a category's posts, like, comment and reply; after a new
 * start the wall, my likes and my profile still have the school.
 */
public class XiaoyuanqiangActivityTest extends CampusTestBase {
    private static final String UMBRELLA = "丢了一把伞";

    @Test
    public void aPostIsLikedCommentedAndRepliedToWithTheCountsFollowing() {
        // The post is made by one student; the later student call leaves the other student as the
        // current user, whose name the reply hint shows.
        wallPost(student("小李"), "2", UMBRELLA);
        student("小王");
        // An empty school makes the wall open the school picker dialog when it starts.
        AppConfig.getInstance().setSchool("", "");
        GaoxiaoMainActivity home = Robolectric.buildActivity(GaoxiaoMainActivity.class).setup().get();
        home.findViewById(R.id.tv_schoolwall_total).performClick();
        XiaoyuanqiangActivity wall = start(XiaoyuanqiangActivity.class, waitForStarted(home, XiaoyuanqiangActivity.class));
        RecyclerView schools = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // Waiting for all 8 schools ensures the list is complete before a row is searched for by
        // name.
        waitFor("the schools", () -> schools.getAdapter().getItemCount() == 8);
        row(schools, R.id.tv_name, "北京大学").findViewById(R.id.layout_container).performClick();
        assertEquals("北京大学", text(wall, R.id.tv_school));

        // Page 1 of the pager is the category the post was made in, so it holds exactly that one
        // post.
        RecyclerView posts = (RecyclerView) page(wall, 1);
        waitFor("the category's posts", () -> posts.getAdapter().getItemCount() == 1);
        row(posts, R.id.tv_content, UMBRELLA).findViewById(R.id.btn_collect).performClick();
        waitFor("the like", () -> rowText(posts, R.id.tv_content, UMBRELLA, R.id.tv_collect).equals("1"));

        row(posts, R.id.tv_content, UMBRELLA).findViewById(R.id.btn_comment).performClick();
        comment(wall, "是黑色的吗");
        waitFor("the comment counted", () -> rowText(posts, R.id.tv_content, UMBRELLA, R.id.tv_comment).equals("1"));

        row(posts, R.id.tv_content, UMBRELLA).findViewById(R.id.btn_comment).performClick();
        RecyclerView comments = wall.findViewById(R.id.recyclerview_comment);
        waitFor("the comment listed", () -> comments.getAdapter().getItemCount() == 1);
        // Clicking an existing comment turns the input into a reply to its author, shown in the
        // hint.
        row(comments, R.id.tv_content, "是黑色的吗").performClick();
        assertEquals("回复：小王", ((EditText) wall.findViewById(R.id.edit_content)).getHint().toString());
        comment(wall, "对，黑色的");
        // The reply counts toward the same total as comments, so one comment plus one reply gives
        // "2".
        waitFor("the reply counted", () -> rowText(posts, R.id.tv_content, UMBRELLA, R.id.tv_comment).equals("2"));

        // a new start: the new process has a fresh AppConfig, the stored values stay
        setStatic(AppConfig.class, "sInstance", null);
        // With the school read back from storage, the wall should open straight on it, without a
        // showing picker.
        XiaoyuanqiangActivity again = Robolectric.buildActivity(XiaoyuanqiangActivity.class).setup().get();
        assertEquals("北京大学", text(again, R.id.tv_school));
        // The latest dialog is still the one from the first wall and has been closed, so no new
        // picker was shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        RecyclerView liked = page(start(MyCollectListGroupActivity.class, new Intent()), 0).findViewById(R.id.recyclerview);
        waitFor("my like", () -> rowText(liked, R.id.tv_content, UMBRELLA, R.id.tv_collect).equals("1"));
        ModifyUser02Activity profile = Robolectric.buildActivity(ModifyUser02Activity.class).setup().get();
        waitFor("my school", () -> "北京大学".equals(text(profile, R.id.tv_xueyuan)));
    }

    @Test
    public void aHiddenAuthorsPostsLeaveTheWall() {
        wallPost(student("小李"), "1", "谁的伞");
        student("小王");
        XiaoyuanqiangActivity wall = Robolectric.buildActivity(XiaoyuanqiangActivity.class).setup().get();
        // This post was made in category "1", shown on page 0.
        RecyclerView posts = (RecyclerView) page(wall, 0);
        waitFor("the post", () -> posts.getAdapter().getItemCount() == 1);
        row(posts, R.id.tv_content, "谁的伞").findViewById(R.id.imgMore).performClick();
        ArrayList<View> hide = new ArrayList<>();
        // The menu option has no id used here, so it is found by its visible text.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(hide, "不看该用户瞭望塔", View.FIND_VIEWS_WITH_TEXT);
        hide.get(0).performClick();
        waitFor("the author hidden", () -> "已屏蔽该用户的瞭望塔".equals(latestToast()));
        waitFor("the post gone", () -> posts.getAdapter().getItemCount() == 0);
    }

    /**
     * Fills and sends a comment; the overlay going GONE is taken as the sign that the send has
     * finished.
     */
    private static void comment(XiaoyuanqiangActivity wall, String text) {
        ((EditText) wall.findViewById(R.id.edit_content)).setText(text);
        wall.findViewById(R.id.layout_mengceng).findViewById(R.id.tv_comment).performClick();
        waitFor("the comment sent", () -> wall.findViewById(R.id.layout_mengceng).getVisibility() == View.GONE);
    }
}
