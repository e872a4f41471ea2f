/*
 * Saving inserts a new MediaStore image row named IMG_ followed by the current milliseconds, opens
 * a stream to it and compresses the bitmap into that stream. A null bitmap, a null row or stream,
 * or any IO or runtime error ends with the failure toast.
 */
package com.obtarel.im.edit_image;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.obtarel.im.utils.ToastUtil;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 把图片保存到系统相册。
 */
public class ImageSaveUtil {

    /**
     * 以 format / quality 写入相册并提示结果；recycle 为 true 时保存后回收 bitmap。
     */
    public static void saveAlbum(Context context, Bitmap bitmap, Bitmap.CompressFormat format, int quality, boolean recycle) {
        if (bitmap == null) {
            ToastUtil.show("保存失败");
            return;
        }
        // Any format other than PNG is named .jpg and typed image/jpeg, including WEBP.
        boolean png = format == Bitmap.CompressFormat.PNG;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
        values.put(MediaStore.Images.Media.MIME_TYPE, png ? "image/png" : "image/jpeg");
        ContentResolver resolver = context.getContentResolver();
        boolean saved = false;
        try {
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A failed insert gives a null uri. Nothing is written and saved stays false.
            OutputStream out = uri == null ? null : resolver.openOutputStream(uri);
            if (out != null) {
                saved = bitmap.compress(format, quality, out);
                out.close();
            }
        } catch (IOException | RuntimeException e) {
            saved = false;
        }
        // Recycling happens whether the save worked or not, but never for a null bitmap, which
        // returned earlier.
        if (recycle) {
            bitmap.recycle();
        }
        ToastUtil.show(saved ? "已保存到相册" : "保存失败");
    }
}
