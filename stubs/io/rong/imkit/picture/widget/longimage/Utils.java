// Stand-in for RongCloud IMKit's long-image Utils (not served): the screen height.
package io.rong.imkit.picture.widget.longimage;

import android.content.Context;

public final class Utils {
    private Utils() {
    }

    /** The screen height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
