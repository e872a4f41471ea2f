package com.obtarel.im.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtarel.im.MyApplication;

/**
 * App-wide key/value store on one SharedPreferences file. Missing keys read as false / "".
 * Writes are applied asynchronously; reads see them at once.
 */
public class SpUtil {
    private static final String SP_NAME = "app_sp";

    private static SpUtil instance;

    private SpUtil() {
    }

    public static synchronized SpUtil getInstance() {
        if (instance == null) {
            instance = new SpUtil();
        }
        return instance;
    }

    /**
     * Stores an int under key, e.g. put("keyActionMode", 1).
     */
    public static void put(String key, int value) {
        getInstance().prefs().edit().putInt(key, value).apply();
    }

    public boolean getBooleanValue(String key) {
        return prefs().getBoolean(key, false);
    }

    public void setBooleanValue(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public String getStringValue(String key) {
        return prefs().getString(key, "");
    }

    public void setStringValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * The application's preferences file, looked up on each use (the context caches it).
     */
    SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
