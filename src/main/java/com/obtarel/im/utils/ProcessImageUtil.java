/*
 * Takes a photo with the camera for an activity and hands it back as a file in the cache through
 * ImageResultCallback. getImageByCamera first goes through the inherited permission request. Once
 * CAMERA is held, it creates an empty MediaStore image entry and starts the camera on that uri
 * through the inherited launch. On return, copyToCache copies the entry into the cache dir; when
 * no photo results, the entry is deleted. The callback then gets onSuccess with the file or
 * onFailure, and release() drops it along with the launchers.
 */
package com.obtarel.im.utils;

import android.Manifest;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.ComponentActivity;
import androidx.activity.result.contract.ActivityResultContracts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * ProcessResultUtil plus taking a picture with the camera: the photo comes back as a file through
 * the ImageResultCallback.
 */
public class ProcessImageUtil extends ProcessResultUtil {
    /**
     * May be null: every use checks it, so results after release() or before a setter call reach
     * no one.
     */
    private ImageResultCallback mResultCallback;

    public ProcessImageUtil(ComponentActivity activity) {
        super(activity);
    }

    public void setImageResultCallback(ImageResultCallback resultCallback) {
        mResultCallback = resultCallback;
    }

    /**
     * Asks for the camera, lets the camera app write into a new gallery entry and hands the photo
     * on as a file in the cache. needCrop: every caller passes false, and no cropping is offered.
     */
    public void getImageByCamera(boolean needCrop) {
        requestPermissions(new String[]{Manifest.permission.CAMERA}, new Runnable() {
            @Override
            public void run() {
                if (mResultCallback != null) {
                    mResultCallback.beforeCamera();
                }
                ContentValues values = new ContentValues();
                // The millisecond timestamp gives each shot its own display name.
                values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // insert can return null, for example when the collection cannot take a new row;
                // the camera is then never started.
                final Uri uri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    if (mResultCallback != null) {
                        mResultCallback.onFailure();
                    }
                    return;
                }
                launch(new ActivityResultContracts.TakePicture(), uri, new androidx.activity.result.ActivityResultCallback<Boolean>() {
                    @Override
                    public void onActivityResult(Boolean taken) {
                        // A null or false answer counts as no photo, as does a copy that fails or
                        // comes out empty.
                        File file = Boolean.TRUE.equals(taken) ? copyToCache(uri) : null;
                        if (file == null) {
                            // Removes the empty gallery row so a cancelled or failed shot leaves
                            // nothing behind; this runs even when the callback is already gone.
                            mActivity.getContentResolver().delete(uri, null, null);
                        }
                        if (mResultCallback == null) {
                            return;
                        }
                        if (file != null) {
                            mResultCallback.onSuccess(file);
                        } else {
                            mResultCallback.onFailure();
                        }
                    }
                });
            }
        });
    }

    private File copyToCache(Uri uri) {
        File file = new File(mActivity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = mActivity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // A null stream skips the loop, leaving an empty file that the length check below
            // turns into null.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.length() > 0 ? file : null;
        } catch (IOException e) {
            // Read or write errors become null, so the caller deletes the entry and reports
            // onFailure.
            return null;
        }
    }

    @Override
    public void release() {
        super.release();
        mResultCallback = null;
    }
}
