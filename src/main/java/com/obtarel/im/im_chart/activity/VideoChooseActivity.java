/*
 * The video picker reuses the image picker's grid, selection and send flow, and changes only the
 * media queried, the title and the result extras.
 */
package com.obtarel.im.im_chart.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.obtarel.im.R;
import com.obtarel.im.utils.MyUtils;

import java.io.File;

/**
 * Picks one video of the device for the chat: "videoPath" and "videoDuration" (ms) go back.
 */
public class VideoChooseActivity extends ChatChooseImageActivity {

    @Override
    protected void main() {
        // super.main() runs first so the layout exists before the title is changed.
        super.main();
        ((TextView) findViewById(R.id.tv_title)).setText("选择视频");
    }

    @Override
    protected Uri mediaUri() {
        // Videos are listed with the same DATA column and newest-first order.
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected void putResult(Intent data, File file) {
        // The duration is read from the chosen file at send time.
        data.putExtra("videoPath", file.getAbsolutePath()).putExtra("videoDuration", MyUtils.getLongTime(file.getAbsolutePath()));
    }
}
