/*
 * Error-level logging that writes to Logcat only while MyApplication.sDeBug is true. The
 * one-argument form uses the shared "tags--->" tag.
 */
package com.obtarel.im.utils;

import android.util.Log;

import com.obtarel.im.MyApplication;

public class L {
    private static final String TAG = "tags--->";

    /**
     * 单纯Error消息打印
     *
     * @param msg
     */
    public static void e(String msg) {
        e(TAG, msg);
    }

    /**
     * 自定义tag Error消息打印
     *
     * @param tag
     * @param msg
     */
    public static void e(String tag, String msg) {
        if (MyApplication.sDeBug) {
            Log.e(tag, msg);
        }
    }
}
