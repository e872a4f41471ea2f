// Stand-in for CombineBitmap (com.othershe:CombineBitmap, not served): a small working replacement.
package com.othershe.combinebitmap.listener;

import android.graphics.Bitmap;

public interface OnProgressListener {
    void onStart();

    void onComplete(Bitmap bitmap);
}
