/*
 * Long-click callbacks for child views, split by row kind, each passing the view, the position and
 * that row's typed item.
 */
package com.obtarel.im.adapter;

import android.view.View;

public interface OnItemChildLongClickListener<H, D, F, E> {

    boolean onHeaderItemChildLongClick(View view, int position, H h);

    boolean onDataItemChildLongClick(View view, int position, D d);

    boolean onFooterItemChildLongClick(View view, int position, F f);

    boolean onEmptyItemChildLongClick(View view, int position, E e);
}
