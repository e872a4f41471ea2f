package com.obtarel.im.utils;

/**
 * String store used by UserSingle (the logged-in user as JSON, the password). It shares the
 * SharedPreferences file of SpUtil; the keys of the two do not overlap.
 */
public class SharedPreferencesUtils {
    private static SharedPreferencesUtils instance;

    private SharedPreferencesUtils() {
    }

    public static synchronized SharedPreferencesUtils getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtils();
        }
        return instance;
    }

    /**
     * The stored value, or "" when the key was never set.
     */
    public String getString(String key) {
        return SpUtil.getInstance().getStringValue(key);
    }

    public void setString(String key, String value) {
        SpUtil.getInstance().setStringValue(key, value);
    }
}
