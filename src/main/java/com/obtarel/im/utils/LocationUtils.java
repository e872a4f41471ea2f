/*
 * Process-wide singleton that holds one static AMap location client. The first getInstance sets
 * the privacy flags and creates that client from the Activity's application context. The Activity
 * reference is cleared before returning, so nothing keeps it. stopLocation stops and destroys the
 * client and resets the singleton, so the next getInstance builds both again.
 */
package com.obtarel.im.utils;

import android.app.Activity;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

public class LocationUtils {
    public static AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    private static LocationUtils instance;
    private static Activity mActivity;

    private LocationUtils() {
    }

    public synchronized static LocationUtils getInstance(Activity activity) {
        LocationUtils.mActivity = activity;
        if (instance == null) {
            // If construction throws, instance stays null and null is returned; a later call tries
            // again.
            try {
                AMapLocationClient.updatePrivacyShow(mActivity.getApplicationContext(), true,true);
                AMapLocationClient.updatePrivacyAgree(mActivity.getApplicationContext(), true);
                mlocationClient = new AMapLocationClient(mActivity.getApplicationContext());
                instance = new LocationUtils();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LocationUtils.mActivity = null;
        return instance;
    }

    public void stopLocation() {
        if (mlocationClient != null) {
            mlocationClient.stopAssistantLocation();
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
            // The reset takes the same class lock that the synchronized getInstance holds.
            synchronized (LocationUtils.class) {
                instance = null;
            }
        }
    }

}
