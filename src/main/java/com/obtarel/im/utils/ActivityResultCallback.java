package com.obtarel.im.utils;

import android.content.Intent;

/**
 * Result of a screen started through ProcessResultUtil.startActivityForResult; called only for
 * RESULT_OK.
 */
public interface ActivityResultCallback {
    void onSuccess(Intent intent);
}
