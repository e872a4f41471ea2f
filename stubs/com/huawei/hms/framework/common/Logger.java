// Stand-in for Huawei's HMS Logger (not served): logs through android.util.Log.
package com.huawei.hms.framework.common;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void i(String tag, Object message) {
        Log.i(tag, String.valueOf(message));
    }
}
