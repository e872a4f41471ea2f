/*
 * Click listener that passes a click on to onNoDoubleClick only when more than 1000 ms have passed
 * since the last click that was passed on. Clicks in between are dropped.
 */
package com.obtarel.im.utils;

import android.util.Log;
import android.view.View;

import java.util.Calendar;

/**
 * 防连点
 */

public abstract class NoDoubleClickListener implements View.OnClickListener {
    //超过1秒为2次点击
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Per-instance state, so views sharing one listener instance are throttled together.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        Log.e("防连续点击","防连续点击 currentTime--" + currentTime);
        // Starting at 0, a first click at 5000 passes; one at 5800 is dropped and does not move
        // the window; one at 6001 passes.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            Log.e("防连续点击","防连续点击 lastClickTime--" + lastClickTime);
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
