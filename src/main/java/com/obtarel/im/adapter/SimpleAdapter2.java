/*
 * Fixes the empty-row type of SimpleRecycleViewAdapter to Object, for lists without empty-layout
 * data.
 */
package com.obtarel.im.adapter;

/**
 * 不需要空布局数据类型时用这个
 */
public class SimpleAdapter2<H, D, F> extends SimpleRecycleViewAdapter<H, D, F, Object> {

    public SimpleAdapter2() {
        super();
    }

    public SimpleAdapter2(int layoutResId) {
        super(layoutResId);
    }

}
