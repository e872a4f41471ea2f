// Stand-in for RongCloud IMKit's StatusBarUtil (not served): the status bar colour.
package io.rong.imkit.utils;

import android.app.Activity;

public class StatusBarUtil {
    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
