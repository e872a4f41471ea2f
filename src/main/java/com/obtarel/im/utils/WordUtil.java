/*
 * Resolves string resource ids through resources taken once from the application context when the
 * class loads, and logs each resolved string under the tag toast.
 */
package com.obtarel.im.utils;

import android.content.res.Resources;
import android.util.Log;

import com.obtarel.im.MyApplication;

public class WordUtil {

    private static Resources sResources;

    static {
        sResources = MyApplication.getInstance().getApplicationContext().getResources();
    }

    /**
     * 获取String
     */
    public static String getString(int stringId) {
        String s = sResources.getString(stringId);
        Log.e("toast", "str======" + s);
        return s;
    }



}
