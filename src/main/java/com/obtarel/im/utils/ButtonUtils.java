package com.obtarel.im.utils;

import android.os.SystemClock;

/**
 * Guards against repeated clicks.
 */
public class ButtonUtils {
    private static final long MIN_INTERVAL_MS = 1000;
    private static long lastClickTime;

    /**
     * True when called again within a second of the previous call.
     */
    public static boolean isFastDoubleClick01() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < MIN_INTERVAL_MS;
        lastClickTime = now;
        return fast;
    }
}
