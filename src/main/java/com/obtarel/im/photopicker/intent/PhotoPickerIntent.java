/*
 * Typed setters that store the picker's options as extras under PhotoPickerActivity's own keys, so
 * callers never spell the keys. Any option left unset falls back to the activity's defaults:
 * multi-select, no camera, no video and up to 9 picks.
 */
package com.obtarel.im.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.obtarel.im.photopicker.PhotoPickerActivity;
import com.obtarel.im.photopicker.SelectModel;

import java.util.ArrayList;

/**
 * Opens the photo picker. The result Intent holds the picked paths in "select_result".
 */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, PhotoPickerActivity.class);
    }

    public void setSelectModel(SelectModel model) {
        putExtra(PhotoPickerActivity.EXTRA_SELECT_MODE, model);
    }

    public void setShowCarema(boolean show) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, show);
    }

    public void setMaxTotal(int total) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_TOTAL, total);
    }

    /**
     * A null list is stored as null and read back as no preselection.
     */
    public void setSelectedPaths(ArrayList<String> paths) {
        putStringArrayListExtra(PhotoPickerActivity.EXTRA_SELECTED_PATHS, paths);
    }

    public void setLoadVideo(boolean loadVideo) {
        putExtra(PhotoPickerActivity.EXTRA_LOAD_VIDEO, loadVideo);
    }
}
