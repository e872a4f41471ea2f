/*
 * Provides one lazily created shared instance through double-checked locking. initJMRTCListener
 * stores the given activity only as a weak reference. The class also holds a surface-view cache
 * and a permission flag.
 */
package com.obtarel.im.im_chart.jmrtc;

import android.app.Activity;
import android.util.LongSparseArray;
import android.view.SurfaceView;

import java.lang.ref.WeakReference;

public class JMRTCUtils {
    private static JMRTCUtils sInstance;
    LongSparseArray<SurfaceView> surfaceViewCache = new LongSparseArray<>();
    boolean requestPermissionSended = false;
    /**
     * Weak, so the long-lived singleton does not keep the activity from being collected after it
     * is destroyed.
     */
    private WeakReference<Activity> mContextRef;

    public static JMRTCUtils getInstance() {
        if (sInstance == null) {
            synchronized (JMRTCUtils.class) {
                if (sInstance == null) {
                    sInstance = new JMRTCUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only keeps a weak reference to the activity.
     */
    public void initJMRTCListener(Activity context){
        mContextRef = new WeakReference<>(context);
    }

}
