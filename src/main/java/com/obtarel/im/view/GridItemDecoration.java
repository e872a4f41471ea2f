package com.obtarel.im.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a vertical grid, all values in dp: verticalSpacing between rows,
 * horizontalSpacing between columns, horizontalEdgeSpacing left of the first and right of the
 * last column, verticalEdgeSpacing above the first and below the last row. Columns keep equal
 * widths. Any other layout manager is treated as a single column.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int mVerticalSpacing;
    private final int mHorizontalSpacing;
    private final int mHorizontalEdgeSpacing;
    private final int mVerticalEdgeSpacing;

    public GridItemDecoration(int verticalSpacing, int horizontalSpacing, int horizontalEdgeSpacing, int verticalEdgeSpacing) {
        this.mVerticalSpacing = verticalSpacing;
        this.mHorizontalSpacing = horizontalSpacing;
        this.mHorizontalEdgeSpacing = horizontalEdgeSpacing;
        this.mVerticalEdgeSpacing = verticalEdgeSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        float density = parent.getResources().getDisplayMetrics().density;
        float spacing = mHorizontalSpacing * density;
        float edge = mHorizontalEdgeSpacing * density;

        int spanCount = 1;
        int spanIndex = 0;
        int spanSize = 1;
        int row = position;
        int lastRow = state.getItemCount() - 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            spanCount = grid.getSpanCount();
            spanIndex = lookup.getSpanIndex(position, spanCount);
            spanSize = lookup.getSpanSize(position);
            row = lookup.getSpanGroupIndex(position, spanCount);
            lastRow = lookup.getSpanGroupIndex(Math.max(0, state.getItemCount() - 1), spanCount);
        }

        // Every column takes the same share p of both edges and all gaps. With left edge e, gap s:
        // left(c) = e + c * (s - p), right(c) = p - left(c), so left(0) = e and right(last) = e.
        float share = (2 * edge + (spanCount - 1) * spacing) / spanCount;
        float left = edge + spanIndex * (spacing - share);
        float right = share - (edge + (spanIndex + spanSize - 1) * (spacing - share));

        int top = row == 0 ? Math.round(mVerticalEdgeSpacing * density) : Math.round(mVerticalSpacing * density);
        int bottom = row == lastRow ? Math.round(mVerticalEdgeSpacing * density) : 0;
        outRect.set(Math.round(left), top, Math.round(right), bottom);
    }
}
