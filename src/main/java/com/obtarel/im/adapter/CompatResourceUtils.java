package com.obtarel.im.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Dimension lookups for activities and fragments.
 */
public class CompatResourceUtils {

    /**
     * The dimension resource in whole pixels, rounded the way Resources.getDimensionPixelSize does
     * (a non-zero size is at least 1 px).
     */
    public static int getDimensionPixelSize(Context context, int dimenResId) {
        return context.getResources().getDimensionPixelSize(dimenResId);
    }

    /**
     * Same for a fragment, which must be attached to its activity.
     */
    public static int getDimensionPixelSize(Fragment fragment, int dimenResId) {
        return fragment.getResources().getDimensionPixelSize(dimenResId);
    }
}
