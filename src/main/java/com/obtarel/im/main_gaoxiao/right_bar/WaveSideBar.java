package com.obtarel.im.main_gaoxiao.right_bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条：竖排显示索引字母，按住或滑动选中一个字母并回调；选中的字母向列表一侧移出 maxOffset。
 */
public class WaveSideBar extends View {
    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] indexItems = new String[0];
    private OnSelectIndexItemListener listener;
    private int textColor = Color.GRAY;
    private int maxOffset;
    /** 0：靠右，选中的字母向左移出；1：靠左，向右移出 */
    private int position;
    /** true：抬起手指时才回调；false：选中字母变化时即回调 */
    private boolean lazyRespond;
    private int current = -1;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndexItems(String... items) {
        indexItems = items;
        current = -1;
        setContentDescription(TextUtils.join(" ", items));
        invalidate();
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        this.listener = listener;
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setMaxOffset(int offset) {
        maxOffset = offset;
        invalidate();
    }

    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    public void setLazyRespond(boolean lazyRespond) {
        this.lazyRespond = lazyRespond;
    }

    private float itemHeight() {
        return indexItems.length == 0 ? 0 : Math.min(paint.getTextSize() * 1.6f, (float) getHeight() / indexItems.length);
    }

    private float top() {
        return (getHeight() - itemHeight() * indexItems.length) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        for (int i = 0; i < indexItems.length; i++) {
            float x = getWidth() / 2f;
            if (i == current) {
                x += position == 0 ? -maxOffset : maxOffset;
            }
            paint.setColor(i == current ? Color.RED : textColor);
            canvas.drawText(indexItems[i], x, top() + h * i + (h + paint.getTextSize()) / 2 - paint.descent() / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexItems.length == 0) {
            return false;
        }
        int index = (int) ((event.getY() - top()) / itemHeight());
        index = Math.max(0, Math.min(indexItems.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != current) {
                    current = index;
                    if (!lazyRespond && listener != null) {
                        listener.onSelectIndexItem(indexItems[index]);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (lazyRespond && listener != null && current >= 0) {
                    listener.onSelectIndexItem(indexItems[current]);
                }
                current = -1;
                invalidate();
                return true;
            default:
                current = -1;
                invalidate();
                return true;
        }
    }
}
