/*
 * Pairs a chat image file with a selection flag. The flag starts false and changes only through
 * setChecked, and the file can be replaced with setImageFile.
 */
package com.obtarel.im.im_chart.model;

import java.io.File;

public class ChatChooseImageBean {
    private File mImageFile;
    private boolean mChecked;//标记此图片是否已经被选中
    public ChatChooseImageBean(File imageFile) {
        mImageFile = imageFile;
    }

    public File getImageFile() {
        return mImageFile;
    }

    public void setImageFile(File imageFile) {
        mImageFile = imageFile;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }
}
