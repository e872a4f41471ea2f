/*
 * Estimates the navigation bar height as the difference between the display's real height and the
 * height apps can use.
 */
package com.obtarel.im.utils;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

/**
 * 导航栏高度
 */
public class NavigationBarUtil {

    /**
     * 屏幕底部显示导航栏时返回它的高度，否则 0
     */
    public static int getNavigationBarHeightIfRoom(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        display.getSize(usable);
        // For example, real 2400 and usable 2280 give 120, while equal heights give 0; the max
        // keeps the result from going negative.
        return Math.max(0, real.y - usable.y);
    }
}
