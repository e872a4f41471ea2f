package com.obtarel.im.utils;

import android.app.Activity;
import android.content.res.Resources;

/**
 * Height of the system status bar, used to size the spacer views at the top of full-screen
 * layouts.
 */
public class StatusBarUtil {

    /**
     * The status bar height in pixels; 24dp when the system does not say.
     */
    public static int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            int height = resources.getDimensionPixelSize(resourceId);
            if (height > 0) {
                return height;
            }
        }
        return Math.round(24 * resources.getDisplayMetrics().density);
    }
}
