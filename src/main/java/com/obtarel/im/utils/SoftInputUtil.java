package com.obtarel.im.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftInputUtil {

    /**
     * Closes the soft keyboard opened for editText (or for whatever has focus when editText is
     * null or not attached).
     */
    public static void hideSoftInput(Activity activity, EditText editText) {
        IBinder token = editText != null ? editText.getWindowToken() : null;
        if (token == null) {
            View focus = activity.getCurrentFocus();
            token = focus != null ? focus.getWindowToken() : activity.getWindow().getDecorView().getWindowToken();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && token != null) {
            imm.hideSoftInputFromWindow(token, 0);
        }
    }
}
