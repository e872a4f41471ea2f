package com.obtarel.im.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard opening and closing. Heights are measured
 * from the bottom of the screen (DisplayMetrics.heightPixels) to the bottom of the visible part
 * of the window. Call onDestory when the activity goes away.
 */
public class KeyBoardHelper {

    public interface OnKeyBoardStatusChangeListener {
        /**
         * The keyboard appeared; keyboardHeight is how far it covers the screen from the bottom.
         */
        void OnKeyBoardPop(int keyboardHeight);

        /**
         * The keyboard went away; oldKeyboardHeight is the height it had while open.
         */
        void OnKeyBoardClose(int oldKeyboardHeight);
    }

    private Activity activity;
    private View decorView;
    private OnKeyBoardStatusChangeListener listener;
    private int keyboardHeight;
    private boolean keyboardOpen;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (decorView == null) {
                return;
            }
            Rect visible = new Rect();
            decorView.getWindowVisibleDisplayFrame(visible);
            int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
            int covered = screenHeight - visible.bottom;
            // Less than a fifth of the screen is a navigation or status bar change, not a keyboard.
            boolean open = covered > screenHeight / 5;
            if (open && !keyboardOpen) {
                keyboardOpen = true;
                keyboardHeight = covered;
                if (listener != null) {
                    listener.OnKeyBoardPop(covered);
                }
            } else if (open) {
                keyboardHeight = covered;
            } else if (keyboardOpen) {
                keyboardOpen = false;
                if (listener != null) {
                    listener.OnKeyBoardClose(keyboardHeight);
                }
            }
        }
    };

    public KeyBoardHelper(Activity activity) {
        this.activity = activity;
        this.decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setOnKeyBoardStatusChangeListener(OnKeyBoardStatusChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Stops watching and drops the listener.
     */
    public void onDestory() {
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            decorView = null;
        }
        listener = null;
    }
}
