/*
 * Copies an image file into the system media store under its file name through the application's
 * content resolver; any failure, such as a missing file, is only logged.
 */
package com.obtarel.im.utils;

import android.provider.MediaStore;
import android.util.Log;

import com.obtarel.im.MyApplication;

import java.io.File;

/**
 * 图片工具
 */
public class BitmapUtil {

    /**
     * 把本地图片文件存入系统相册
     */
    public static void saveImageToGallery(String path) {
        try {
            MediaStore.Images.Media.insertImage(MyApplication.getInstance().getContentResolver(), path, new File(path).getName(), null);
        } catch (Exception e) {
            Log.e("BitmapUtil", "保存到相册失败 " + path, e);
        }
    }
}
