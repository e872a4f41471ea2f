/*
 * Keeps the frame layout square: the width resolved from the parent's measure spec is used for
 * both dimensions.
 */
package com.obtarel.im.imagepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {


    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 takes the spec size for AT_MOST and EXACTLY and 0 for UNSPECIFIED,
        // so an unconstrained width gives a 0-by-0 square.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        // height follows width to keep the layout square
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = widthMeasureSpec;
        // Both specs are EXACTLY the measured width, so a width of 300 makes the children and the
        // layout 300 by 300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
