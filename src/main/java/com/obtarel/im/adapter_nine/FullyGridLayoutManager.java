/*
 * Grid layout manager used by the picture grid; it passes all four constructor arguments to
 * GridLayoutManager and adds nothing else.
 */
package com.obtarel.im.adapter_nine;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 九宫格用的网格布局：RecyclerView 在 wrap_content 下按全部行的高度测量（GridLayoutManager 自带），可放进滚动页面
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
