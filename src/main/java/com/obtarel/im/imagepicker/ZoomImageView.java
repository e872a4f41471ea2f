/*
 * Scales the view itself between 1x and 4x from pinch gestures, centred on the fingers, and
 * reports confirmed single taps as fractions of the view's size. Every touch event goes through
 * both detectors. While the view is enlarged or more than one finger is down, the parent is told
 * not to intercept, so an enclosing pager does not take the gesture.
 */
package com.obtarel.im.imagepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可双指缩放的图片：双指缩放（1 到 4 倍，围绕手指中心），单击回调 {@link OnPhotoTapListener}。
 * 放大时拦住外层（如 ViewPager）的滑动。
 */
public class ZoomImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    private OnPhotoTapListener onPhotoTapListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;

    public interface OnPhotoTapListener {
        /** x, y: 点击位置占控件宽、高的比例（0 到 1） */
        void onPhotoTap(View view, float x, float y);
    }

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies the current scale by this pinch step and clamps it: 3.5 times 1.2
                // gives 4.2, which is kept at 4, and 1 times 0.8 gives 0.8, which is kept at 1.
                float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onPhotoTapListener != null) {
                    // Dividing by at least 1 avoids a zero divisor before layout; a tap at x 540
                    // in a 1080-wide view reports 0.5.
                    onPhotoTapListener.onPhotoTap(ZoomImageView.this, e.getX() / Math.max(1, getWidth()), e.getY() / Math.max(1, getHeight()));
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.onPhotoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(getScaleX() > 1f || event.getPointerCount() > 1);
        }
        super.onTouchEvent(event);
        // Always consumes the event so the rest of the gesture keeps arriving here.
        return true;
    }
}
