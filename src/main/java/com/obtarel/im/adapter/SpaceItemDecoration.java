package com.obtarel.im.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps between items, in pixels: horizontal between neighbours in a row, vertical between rows.
 * There is no gap before the first or after the last item, and columns of a grid keep equal
 * widths.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontalSpace;
    private final int mVerticalSpace;

    public SpaceItemDecoration(int horizontalSpace, int verticalSpace) {
        this.mHorizontalSpace = horizontalSpace;
        this.mVerticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            int spanCount = grid.getSpanCount();
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            int spanIndex = lookup.getSpanIndex(position, spanCount);
            int spanSize = lookup.getSpanSize(position);
            boolean firstLine = lookup.getSpanGroupIndex(position, spanCount) == 0;
            // Each item gives up the same share of the gaps, so all columns end up equally wide.
            // Example, 3 columns and 30 px: offsets 0/20, 10/10, 20/0.
            int before = mHorizontalSpace * spanIndex / spanCount;
            int after = mHorizontalSpace - mHorizontalSpace * (spanIndex + spanSize) / spanCount;
            int lineGap = firstLine ? 0 : mVerticalSpace;
            if (grid.getOrientation() == RecyclerView.VERTICAL) {
                outRect.set(before, lineGap, after, 0);
            } else {
                // In a horizontal grid the spans stack vertically and lines run left to right.
                lineGap = firstLine ? 0 : mHorizontalSpace;
                before = mVerticalSpace * spanIndex / spanCount;
                after = mVerticalSpace - mVerticalSpace * (spanIndex + spanSize) / spanCount;
                outRect.set(lineGap, before, 0, after);
            }
        } else if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL) {
            outRect.set(position == 0 ? 0 : mHorizontalSpace, 0, 0, 0);
        } else {
            outRect.set(0, position == 0 ? 0 : mVerticalSpace, 0, 0);
        }
    }
}
