/*
 * Drives the feedback and report screens end to end against the backend from AppTestBase. One test
 * posts feedback with an image through PostFeedbackActivity, opened from the list's add button,
 * then checks the list row and its image count after the list is paused and resumed. The other two
 * submit through ReportActivity and read the reporter's own feedback back over
 * /api/comment/my_feedback. They check the content, an empty image field for a text-only report,
 * and a stored name ending in .mp4 when a video is attached.
 */
package com.obtarel.im.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obtarel.im.AppTestBase;
import com.obtarel.im.R;
import com.obtarel.im.model.User;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Feedback and reports. */
public class FeedbackListActivityTest extends AppTestBase {
    @Test
    public void feedbackWithAnImageShowsInMyFeedbackList() throws Exception {
        signedInUser("colleges");
        // setup() takes the list through create, start and resume, so its add button is live when
        // clicked.
        ActivityController<FeedbackListActivity> list = Robolectric.buildActivity(FeedbackListActivity.class).setup();
        list.get().findViewById(R.id.btn_add).performClick();
        // The intent the list started is handed to a new PostFeedbackActivity, so the post screen
        // gets whatever extras the list put in it.
        PostFeedbackActivity post = Robolectric.buildActivity(PostFeedbackActivity.class,
                waitForStarted(list.get(), PostFeedbackActivity.class)).setup().get();
        ((EditText) post.findViewById(R.id.edit_content)).setText("希望增加夜间模式");
        ((EditText) post.findViewById(R.id.edit_phone)).setText("13800000000");

        // The single-item assertion at the end depends on pickImage attaching exactly one image.
        pickImage(post);
        post.findViewById(R.id.btn_submit).performClick();
        // The post screen finishing is taken as the sign that the submission is done.
        waitFor("the feedback to be sent", post::isFinishing);

        // Pausing and resuming mimics coming back from the post screen; the row can only appear if
        // the list reloads on resume, because its first load ran before the feedback existed.
        list.pause().resume(); // back on the list
        RecyclerView rows = list.get().findViewById(R.id.recyclerview);
        waitFor("my feedback", () -> rows.getChildCount() == 1);
        assertEquals("希望增加夜间模式", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        // Each row holds its own RecyclerView of attachments, read here from the first row.
        RecyclerView images = rows.getChildAt(0).findViewById(R.id.recycler);
        assertEquals(1, images.getAdapter().getItemCount());
    }

    @Test
    public void aReportIsKeptAsFeedbackOfTheReporter() {
        User user = signedInUser("family");
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        // The toast is asserted straight after the click, with no waitFor, so the empty-content
        // check must run before anything asynchronous.
        report.findViewById(R.id.btn_submit).performClick();
        assertEquals("内容不能为空", latestToast());

        ((EditText) report.findViewById(R.id.edit_content)).setText("发布违规广告");
        report.findViewById(R.id.btn_submit).performClick();
        waitFor("the report to be sent", report::isFinishing);
        // Reads the reporter's feedback through the backend instead of the UI; get(0) is the first
        // entry of page 1, expected to be this report.
        JsonObject mine = post("/api/comment/my_feedback", "token", user.getToken(), "page", "1", "page_size", "10")
                .getAsJsonObject("data").getAsJsonArray("lists").get(0).getAsJsonObject();
        assertEquals("发布违规广告", mine.get("content").getAsString());
        // No media was picked, so the image field must be present and empty; a missing field would
        // make get return null and fail here.
        assertTrue(mine.get("image").getAsString().isEmpty());
    }

    @Test
    public void aReportWithAVideoKeepsTheVideo() throws Exception {
        User user = signedInUser("family");
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        ((EditText) report.findViewById(R.id.edit_content)).setText("发布违规视频");
        ((RecyclerView) report.findViewById(R.id.recycler)).getChildAt(0).performClick();
        // Clicking the first cell of the attachment grid starts an activity for a result; the test
        // takes that intent and answers it itself.
        Intent picker = shadowOf(report).getNextStartedActivityForResult().intent;
        File video = new File(report.getCacheDir(), "clip.mp4");
        // The file is written so the picked path exists on disk; its name supplies the .mp4 ending
        // checked at the end.
        Files.write(video.toPath(), new byte[] {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm'});
        LocalMedia media = new LocalMedia();
        media.setPath(video.getPath());
        media.setRealPath(video.getPath());
        media.setMimeType("video/mp4");
        // putIntentResult packs the one-entry list into the result intent that receiveResult
        // delivers to the report screen with RESULT_OK.
        shadowOf(report).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));

        report.findViewById(R.id.btn_submit).performClick();
        waitFor("the report to be sent", report::isFinishing);
        String image = post("/api/comment/my_feedback", "token", user.getToken(), "page", "1", "page_size", "10")
                .getAsJsonObject("data").getAsJsonArray("lists").get(0).getAsJsonObject().get("image").getAsString();
        // The stored value is the failure message, so a failing run shows what the server kept.
        assertTrue(image, image.endsWith(".mp4"));
    }
}
