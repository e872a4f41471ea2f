/*
 * Takes one wall post by the signed-in student through liking, commenting and deleting in the "my
 * posts" screen, then cross-checks the "my likes" screen and the backend. Rows are located by
 * their content text through CampusTestBase helpers. Every count is polled, because each action
 * updates the list only after a backend round trip.
 */
package com.obtarel.im.main_gaoxiao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.im.R;
import com.obtarel.im.model.User;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** My wall post liked and commented in "my posts", found in "my likes", then deleted. */
public class MyPostGroupActivityTest extends CampusTestBase {
    /**
     * This content string is what locates the post's row in every list below.
     */
    private static final String BIKE = "二手自行车出售";

    @Test
    public void myPostIsLikedCommentedFoundInMyLikesThenDeleted() {
        User me = student("小王");
        wallPost(me, "4", BIKE);
        MyPostGroupActivity mine = start(MyPostGroupActivity.class, new Intent());
        // Page 0 of the screen's pager holds the list of my posts.
        RecyclerView posts = page(mine, 0).findViewById(R.id.recyclerview);
        // The like count starting at "0" confirms the row is loaded and not yet liked.
        waitFor("my post", () -> rowText(posts, R.id.tv_content, BIKE, R.id.tv_collect).equals("0"));
        row(posts, R.id.tv_content, BIKE).findViewById(R.id.btn_collect).performClick();
        waitFor("the like", () -> rowText(posts, R.id.tv_content, BIKE, R.id.tv_collect).equals("1"));
        row(posts, R.id.tv_content, BIKE).findViewById(R.id.btn_comment).performClick();
        ((EditText) mine.findViewById(R.id.edit_content)).setText("九成新");
        // The comment's send button sits inside the layout_mengceng overlay that the comment click
        // opens.
        mine.findViewById(R.id.layout_mengceng).findViewById(R.id.tv_comment).performClick();
        waitFor("the comment counted", () -> rowText(posts, R.id.tv_content, BIKE, R.id.tv_comment).equals("1"));

        MyCollectListGroupActivity likes = start(MyCollectListGroupActivity.class, new Intent());
        RecyclerView liked = page(likes, 0).findViewById(R.id.recyclerview);
        // The likes screen loads separately, so its comment count of "1" shows it is reading the
        // same post from the backend.
        waitFor("my like", () -> rowText(liked, R.id.tv_content, BIKE, R.id.tv_comment).equals("1"));

        row(posts, R.id.tv_content, BIKE).findViewById(R.id.btn_delete).performClick();
        // Delete asks for confirmation; after confirming, the fake clock is advanced 600 ms for
        // the delayed work.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor("the post gone", () -> posts.getAdapter().getItemCount() == 0);
        // Checked directly against the backend: once the post is deleted, my like list has no
        // entries.
        assertEquals(0, post("/api/usercenter/my_schoolwall_zan", "token", me.getToken())
                .getAsJsonObject("data").getAsJsonArray("lists").size());
    }
}
