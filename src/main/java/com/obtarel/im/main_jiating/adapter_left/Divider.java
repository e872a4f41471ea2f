/*
 * Draws a horizontal divider image beneath rows of a vertical RecyclerView list. getItemOffsets
 * reserves the image's intrinsic height under every item but the last adapter item, and
 * drawVertical paints the image into those gaps over the drawn rows.
 */
package com.obtarel.im.main_jiating.adapter_left;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obtarel.im.R;

public class Divider extends RecyclerView.ItemDecoration{

    private Drawable mDividerDrawable;
    public Divider(Context ctx){
        mDividerDrawable = ctx.getResources().getDrawable(R.mipmap.list_divider);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Comparing against the adapter count, not the visible children, leaves only the list's
        // final item without a gap.
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, mDividerDrawable.getIntrinsicHeight());
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawVertical(c, parent);

    }

    public void drawVertical(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        // Stops before the last attached child, so no divider is painted under the bottom-most
        // visible row.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // With a child ending at 100, a 4 px bottom margin and a 2 px image, the bounds run
            // from 104 to 106.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDividerDrawable.getIntrinsicHeight();
            mDividerDrawable.setBounds(left, top, right, bottom);
            mDividerDrawable.draw(canvas);
        }
    }
}
