package com.obtarel.im.main_gaoxiao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obtarel.im.AppConfig;
import com.obtarel.im.R;
import com.obtarel.im.model.User;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 26: my wall post in "my likes" and "my posts", commented from there, then deleted. */
public class MyPostGroupActivityTest extends CampusTestBase {

    @Test
    public void myLikedPostIsInMyLikesAndMyPostsIsCommentedThenDeleted() {
        User me = student("小王");
        AppConfig.getInstance().setSchool("1", "北京大学");
        post("/api/schoolwall/add_schoolwall", "token", me.getToken(), "school_id", "1", "category_id", "4", "content", "二手自行车出售");
        String id = wall(me).get(0).getAsJsonObject().get("id").getAsString();
        post("/api/schoolwall/add_zan", "token", me.getToken(), "source", "schoolwall", "info_id", id, "school_id", "1");

        MyCollectListGroupActivity likes = start(MyCollectListGroupActivity.class, new Intent());
        RecyclerView liked = (RecyclerView) page(likes, 0).findViewById(R.id.recyclerview);
        waitFor("my like", () -> rowText(liked, R.id.tv_content, "二手自行车出售", R.id.tv_collect).equals("1"));

        MyPostGroupActivity mine = start(MyPostGroupActivity.class, new Intent());
        RecyclerView posts = page(mine, 0).findViewById(R.id.recyclerview);
        waitFor("my post", () -> rowText(posts, R.id.tv_content, "二手自行车出售", R.id.tv_comment).equals("0"));
        row(posts, R.id.tv_content, "二手自行车出售").findViewById(R.id.btn_comment).performClick();
        ((EditText) mine.findViewById(R.id.edit_content)).setText("九成新");
        mine.findViewById(R.id.layout_mengceng).findViewById(R.id.tv_comment).performClick();
        waitFor("the comment counted", () -> rowText(posts, R.id.tv_content, "二手自行车出售", R.id.tv_comment).equals("1"));

        row(posts, R.id.tv_content, "二手自行车出售").findViewById(R.id.btn_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor("the post gone", () -> posts.getAdapter().getItemCount() == 0);
        assertEquals(0, wall(me).size());
    }

    private com.google.gson.JsonArray wall(User me) {
        JsonObject answer = post("/api/usercenter/my_wall", "token", me.getToken());
        return answer.getAsJsonObject("data").getAsJsonArray("lists");
    }
}
