/*
 * Row click callbacks, one per row kind. Each receives the clicked view, its position and the item
 * of type H, D, F or E.
 */
package com.obtarel.im.adapter;

import android.view.View;

public interface OnItemClickListener<H, D, F, E> {

    void onHeaderItemClick(View view, int position, H h);

    void onDataItemClick(View view, int position, D d);

    void onFooterItemClick(View view, int position, F f);

    void onEmptyItemClick(View view, int position, E e);
}
