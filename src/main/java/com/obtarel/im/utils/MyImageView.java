/*
 * RoundedImageView that also holds a file, a message id and an image path, set and read by
 * callers. These values do not affect how the view is drawn.
 */
package com.obtarel.im.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;

/**
 * MyImageView
 */

public class MyImageView extends RoundedImageView {

    private File mFile;
    /**
     * Stays 0 until setMsgId is called.
     */
    private int mMsgId;
    private String imagePath;

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public File getFile() {
        return mFile;
    }

    public void setFile(File mFile) {
        this.mFile = mFile;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getMsgId() {
        return mMsgId;
    }

    public void setMsgId(int msgId) {
        this.mMsgId = msgId;
    }
}
