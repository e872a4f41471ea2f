/*
 * Click callbacks for child views, one per row kind. H, D, F and E are the header, data, footer
 * and empty item types.
 */
package com.obtarel.im.adapter;

import android.view.View;

public interface OnItemChildClickListener<H, D, F, E> {

    void onHeaderItemChildClick(View view, int position, H h);

    void onDataItemChildClick(View view, int position, D d);

    void onFooterItemChildClick(View view, int position, F f);

    void onEmptyItemChildClick(View view, int position, E e);
}
