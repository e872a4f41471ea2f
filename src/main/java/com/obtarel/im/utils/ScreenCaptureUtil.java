/*
 * Detects screenshots by watching the media store's image collection. register() attaches a
 * ContentObserver whose handler runs on the main looper. Each change re-queries the newest image
 * through getLastPictureItems and passes it to the listener only if its file path contains
 * "screenshot" in any letter case. A SecurityException from the query goes to onFaild instead.
 * unRegister() detaches the observer.
 */
package com.obtarel.im.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * 截屏监听：相册新增的图片路径含 screenshot 时回调；也可取相册里最近的一张图片
 */
public class ScreenCaptureUtil {
    /**
     * Order matters: getLastPictureItems reads these columns by index 0, 1 and 2.
     */
    private static final String[] PROJECTION = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
    private final Activity activity;
    private ScreenShotListener listener;
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            try {
                // Any change under the collection triggers this, so the newest row is read instead
                // of the changed uri.
                MediaItem item = getLastPictureItems(activity);
                // Lower-casing lets paths such as ".../Screenshots/..." match.
                if (item != null && item.path != null && item.path.toLowerCase().contains("screenshot") && listener != null) {
                    listener.onScreenShotComplete(item.path, item.addTime);
                }
            } catch (SecurityException e) {
                if (listener != null) {
                    listener.onFaild(e);
                }
            }
        }
    };

    public ScreenCaptureUtil(Activity activity) {
        this.activity = activity;
    }

    public void setScreenShotListener(ScreenShotListener listener) {
        this.listener = listener;
    }

    public void register() {
        // true also delivers changes to individual image uris below the collection uri.
        activity.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void unRegister() {
        activity.getContentResolver().unregisterContentObserver(observer);
    }

    /**
     * 相册里最新的一张图片，没有时为 null
     */
    public MediaItem getLastPictureItems(Activity activity) {
        // Newest first, so the first row is the latest image; try-with-resources closes the
        // cursor, and a null cursor is allowed there.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            MediaItem item = new MediaItem();
            long id = cursor.getLong(0);
            item.id = String.valueOf(id);
            item.path = cursor.getString(1);
            item.addTime = cursor.getLong(2);
            // Content uri of the same row, built from its numeric id.
            item.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            return item;
        }
    }

    public static class MediaItem {
        public String id;
        public String path;
        public Uri uri;
        /**
         * 加入相册的时间，单位秒
         */
        public long addTime;

        @Override
        public String toString() {
            return "MediaItem{" + id + ", " + path + ", " + addTime + "}";
        }
    }

    public interface ScreenShotListener {
        void onScreenShotComplete(String path, long addTime);

        void onFaild(Exception e);
    }
}
