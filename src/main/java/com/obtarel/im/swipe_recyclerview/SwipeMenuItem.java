/*
 * Menu item settings built with chained setters, where each drawable is resolved from a resource
 * id through the constructor's context. Width defaults to 0, so an item without setWidth takes no
 * space.
 */
package com.obtarel.im.swipe_recyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

/**
 * 侧滑菜单项：背景、居中的图片、宽和高（MATCH_PARENT 为行高）。
 */
public class SwipeMenuItem {
    private final Context context;
    Drawable background;
    Drawable image;
    int width;
    /**
     * MATCH_PARENT is negative, so drawItem falls back to the row height. Any height above zero is
     * drawn centred vertically in the row.
     */
    int height = ViewGroup.LayoutParams.MATCH_PARENT;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setBackground(int resId) {
        background = ContextCompat.getDrawable(context, resId);
        return this;
    }

    public SwipeMenuItem setImage(int resId) {
        image = ContextCompat.getDrawable(context, resId);
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }
}
