/*
 * Builds its view in code: a white vertical LinearLayout with a text line above an image, sized to
 * wrap its content. setIvPicture loads the image through Glide, and showPopupWindow anchors the
 * popup to the activity's decor view, so the popup needs a window that is already attached.
 */
package com.obtarel.im.rong_im.dialog;

import android.app.Activity;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * 最近一张图片的提示：“你可能要发送的图片”，点一下关闭
 */
public class RencentPicturePopWindow extends PopupWindow {
    private final Activity activity;
    private final ImageView ivPicture;

    public RencentPicturePopWindow(Activity activity) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        TextView tips = new TextView(activity);
        tips.setText("你可能要发送的图片：");
        layout.addView(tips);
        ivPicture = new ImageView(activity);
        ivPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 200 and 300 are raw pixels, so the image's size on screen changes with screen density.
        layout.addView(ivPicture, new LinearLayout.LayoutParams(200, 300));
        layout.setOnClickListener(v -> dismiss());
        setContentView(layout);
        // A touch outside the popup also closes it, besides a tap on the layout itself.
        setOutsideTouchable(true);
    }

    public void setIvPicture(Uri uri) {
        // Glide is bound to the activity, so the load follows the activity's lifecycle.
        Glide.with(activity).load(uri).into(ivPicture);
    }

    /**
     * 显示在右下角，离底部 offsetY
     */
    public void showPopupWindow(int offsetY) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.END, 0, offsetY);
    }
}
