/*
 * Bridges PhotoPickerIntent and the PictureSelector gallery. onCreate turns the intent extras into
 * selector options and starts the gallery for a result. onActivityResult turns the picked media
 * back into plain path strings and finishes. The activity sets no layout of its own and exists
 * only for this round trip.
 */
package com.obtarel.im.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obtarel.im.view.GlideEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker behind PhotoPickerIntent: shows the gallery (PictureSelector) with the intent's options
 * and answers RESULT_OK with the picked file paths in "select_result", or RESULT_CANCELED.
 */
public class PhotoPickerActivity extends Activity {
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_MAX_TOTAL = "max_select_count";
    public static final String EXTRA_SELECTED_PATHS = "default_result";
    public static final String EXTRA_LOAD_VIDEO = "load_video";
    public static final String EXTRA_RESULT = "select_result";
    /**
     * Request code of the one gallery call; onActivityResult does not check it, because this is
     * the only call started here.
     */
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the gallery was already started by the first onCreate, so starting it
        // again would stack a second gallery; the activity only waits for the result.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent();
        List<LocalMedia> selected = new ArrayList<>();
        // Earlier picks are rebuilt as LocalMedia that carry only a path, so the gallery shows
        // them preselected; a missing extra means nothing is preselected.
        ArrayList<String> paths = intent.getStringArrayListExtra(EXTRA_SELECTED_PATHS);
        if (paths != null) {
            for (String path : paths) {
                LocalMedia media = new LocalMedia();
                media.setPath(path);
                selected.add(media);
            }
        }
        // Any value other than SINGLE gives multiple selection, including a missing extra, which
        // reads as null.
        boolean multi = intent.getSerializableExtra(EXTRA_SELECT_MODE) != SelectModel.SINGLE;
        // Video is listed only when load_video is true. Without extras, the camera tile is off and
        // the cap is 9 picks.
        PictureSelector.create(this)
                .openGallery(intent.getBooleanExtra(EXTRA_LOAD_VIDEO, false) ? PictureMimeType.ofAll() : PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(multi ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .isCamera(intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false))
                .maxSelectNum(intent.getIntExtra(EXTRA_MAX_TOTAL, 9))
                .selectionData(selected)
                .forResult(REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<LocalMedia> picked = resultCode == RESULT_OK ? PictureSelector.obtainMultipleResult(data) : null;
        // A cancel and an empty pick both answer RESULT_CANCELED, so callers never receive an
        // empty path list.
        if (picked == null || picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<String> paths = new ArrayList<>();
            for (LocalMedia media : picked) {
                // The real path is preferred; for example, a media whose getRealPath() is null
                // reports getPath() instead.
                paths.add(media.getRealPath() != null ? media.getRealPath() : media.getPath());
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
        }
        // The activity finishes in both branches, which hands the result straight back to whoever
        // started the PhotoPickerIntent.
        finish();
    }
}
