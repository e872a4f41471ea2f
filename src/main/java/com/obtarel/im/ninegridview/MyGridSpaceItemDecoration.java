/*
 * Computes per-item offsets for a RecyclerView grid so the columns share the horizontal gap evenly
 * and every row after the first is pushed down by the row gap. Both spacings pass through
 * MyUtils.dip2px once, in the constructor, and each offset depends only on the adapter position
 * and the span count.
 */
package com.obtarel.im.ninegridview;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.im.utils.MyUtils;

public class MyGridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final String TAG = "GridSpaceItemDecoration";

    private int mSpanCount;
    private int mColumnSpacing;
    private int mRowSpacing;

    public MyGridSpaceItemDecoration(int spanCount, int rowSpacing, int columnSpacing) {
        this.mSpanCount = spanCount;
        this.mRowSpacing = MyUtils.dip2px(rowSpacing);
        this.mColumnSpacing = MyUtils.dip2px(columnSpacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // position 代表第几个 columnIndex 代表第几列
        final int position = parent.getChildAdapterPosition(view);
        final int columnIndex = position % mSpanCount;
        // 公式一、 总间隙 * 索引 / 要分成的份数 ：可以刚好均为两边留下 总间隙 * 1 / 份数 ，中间留下 2*总间隙 * 1/ 份数
        outRect.left = mColumnSpacing * columnIndex / mSpanCount;
        outRect.right = mColumnSpacing - (mColumnSpacing * (columnIndex + 1)) / mSpanCount;

        Log.e(TAG, "position:" + position + "    columnIndex: " + columnIndex + "    left,right ->" + outRect.left + "," + outRect.right);

        // 第一行以外的每一项顶部留出行间距
        if (position >= mSpanCount) {
            outRect.top = mRowSpacing;
        }
    }
}
