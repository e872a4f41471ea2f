/*
 * Row long-click callbacks split into header, data, footer and empty kinds, each returning a
 * boolean result.
 */
package com.obtarel.im.adapter;

import android.view.View;

public interface OnItemLongClickListener<H, D, F, E> {

    boolean onHeaderItemLongClick(View view, int position, H h);

    boolean onDataItemLongClick(View view, int position, D d);

    boolean onFooterItemLongClick(View view, int position, F f);

    boolean onEmptyItemLongClick(View view, int position, E e);
}
