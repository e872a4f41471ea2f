/*
 * A zero-width, full-height popup with ADJUST_RESIZE and INPUT_METHOD_NEEDED is laid out again
 * whenever the keyboard changes its visible frame. Each layout compares the root view's height
 * with the bottom of that frame and reports the difference only when it changes. start() needs the
 * parent attached to a window, and release() removes the layout listener and closes the popup.
 */
package com.obtarel.im.im_chart.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Measures the soft keyboard: an invisible, zero-width popup over the screen that the window resizes for the
 * keyboard; the part of the screen it loses is the keyboard's height.
 */
public class KeyBoardHeightUtil implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View mParent;
    private final KeyBoardHeightChangeListener mListener;
    private final PopupWindow mPopup;
    /**
     * This is the last height reported. It is 0 before the first layout and while the keyboard is
     * hidden.
     */
    private int mKeyboardHeight;

    public KeyBoardHeightUtil(Context context, View parent, KeyBoardHeightChangeListener listener) {
        mParent = parent;
        mListener = listener;
        View measure = new View(context);
        mPopup = new PopupWindow(measure, 0, ViewGroup.LayoutParams.MATCH_PARENT);
        // A transparent background, so the popup is never seen.
        mPopup.setBackgroundDrawable(new ColorDrawable(0));
        mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // The listener is placed on the popup's own content view, the view that release() later
        // detaches it from.
        measure.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void start() {
        // start() does nothing until the parent has a window token, and calling it again while the
        // popup shows has no effect.
        if (!mPopup.isShowing() && mParent.getWindowToken() != null) {
            mPopup.showAtLocation(mParent, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public boolean isSoftInputShowed() {
        return mKeyboardHeight > 0;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        mPopup.getContentView().getWindowVisibleDisplayFrame(rect);
        // For example, a root 2340 px high with the frame bottom at 1500 gives 840. The listener
        // then gets (1, 840), and when the bottom returns to 2340 it gets (0, 0). Negative values
        // are clamped to 0.
        int height = Math.max(0, mParent.getRootView().getHeight() - rect.bottom);
        // Equal heights are not reported again, so a relayout without a keyboard change does not
        // call the listener.
        if (height != mKeyboardHeight) {
            mKeyboardHeight = height;
            mListener.onKeyBoardHeightChanged(height > 0 ? 1 : 0, height);
        }
    }

    public void release() {
        mPopup.getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        mPopup.dismiss();
    }
}
