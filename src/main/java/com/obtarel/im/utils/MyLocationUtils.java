/*
 * Same lazily built AMap client as LocationManage, configured through chained setters read once on
 * the first startLocation, with zero interval and timeout replaced by defaults. Each successful
 * fix is converted into a ShareLocation holding address, latitude and longitude. It is then posted
 * as a plain, not sticky, MessageEvent tagged GET_HOME_LOCATION. Only subscribers registered at
 * that moment receive it. destroyLocation releases the client so the next start rebuilds it from
 * the current settings.
 */
package com.obtarel.im.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.obtarel.im.MyApplication;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.model.ShareLocation;

import org.greenrobot.eventbus.EventBus;

/**
 * MyLocationUtils
 */
public class MyLocationUtils {
    private Context context;
    private AMapLocationClientOption.AMapLocationMode locationMode;
    private long interval;
    private boolean onceLocation;
    /**
     * Defaults to true; every other option starts as false, 0 or null.
     */
    private boolean sensorEnable = true;
    private boolean needAddress;
    /**
     * A value of 0 is replaced by 30000 ms when the client is built.
     */
    private long httpTimeOut;
    private AMapLocationClient mLocationClient;

    /**
     * Only results with error code 0 produce an event; results with any other code are dropped
     * without notice.
     */
    private final AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                if (loc.getErrorCode() == 0) {
                    // Only these three fields are copied from the SDK result; the rest of the
                    // AMapLocation is not passed on.
                    ShareLocation location = new ShareLocation();
                    location.setAddress(loc.getAddress());
                    location.setLatitude(loc.getLatitude());
                    location.setLongitude(loc.getLongitude());
                    // A non-sticky post is not kept, so a subscriber that registers after this
                    // misses the fix.
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.GET_HOME_LOCATION, location));
                } else if (loc.getErrorCode() == 4) {
                } else if (loc.getErrorCode() == 18) {
                } else {
                }
            }
        }
    };

    public MyLocationUtils(Context context) {
        this.context = context;
    }

    public AMapLocationClientOption.AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public MyLocationUtils setLocationMode(AMapLocationClientOption.AMapLocationMode locationMode) {

        this.locationMode = locationMode;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public MyLocationUtils setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public MyLocationUtils setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public boolean isSensorEnable() {
        return sensorEnable;
    }

    public MyLocationUtils setSensorEnable(boolean sensorEnable) {
        this.sensorEnable = sensorEnable;
        return this;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public MyLocationUtils setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public long getHttpTimeOut() {
        return httpTimeOut;
    }

    public MyLocationUtils setHttpTimeOut(long httpTimeOut) {
        this.httpTimeOut = httpTimeOut;
        return this;
    }

    /**
     * If initAMap failed, the client is still null and nothing starts. Otherwise any running
     * request is stopped before a new one begins.
     */
    public void startLocation() {
        if (mLocationClient == null) {
            initAMap();
        }

        if (mLocationClient != null) {
            stopLocation();
            mLocationClient.startLocation();
        }
    }

    private void initAMap() {
        try {
            // The privacy flags are set before constructing the client, whose constructor may
            // throw. The catch leaves the client null in that case.
            AMapLocationClient.updatePrivacyShow(context, true, true);
            AMapLocationClient.updatePrivacyAgree(context, true);
            if (mLocationClient == null) {
                // Falls back to the application context when constructed with null.
                if (context == null) {
                    context = MyApplication.getInstance().getApplicationContext();
                }
                mLocationClient = new AMapLocationClient(context);
                mLocationClient.setLocationListener(aMapLocationListener);
                AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
                aMapLocationClientOption.setLocationMode(getLocationMode());
                // For example, interval 0 gives 5000 ms and interval 10000 stays 10000 ms.
                aMapLocationClientOption.setInterval(getInterval() == 0 ? 5 * 1000 : getInterval());
                aMapLocationClientOption.setOnceLocation(isOnceLocation());
                aMapLocationClientOption.setOnceLocationLatest(true);
                aMapLocationClientOption.setSensorEnable(isSensorEnable());
                aMapLocationClientOption.setNeedAddress(isNeedAddress());
                aMapLocationClientOption.setHttpTimeOut(getHttpTimeOut() == 0 ? 30 * 1000 : getHttpTimeOut());
                // Cached positions are disabled, so each result comes from a fresh request.
                aMapLocationClientOption.setLocationCacheEnable(false);
                mLocationClient.setLocationOption(aMapLocationClientOption);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns false when no client has been built or after it was destroyed.
     */
    public boolean isStarted() {
        if (mLocationClient == null) {
            return false;
        } else {
            return mLocationClient.isStarted();
        }
    }

    public void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    /**
     * destroy
     */
    public void destroyLocation() {
        if (mLocationClient != null) {
            if (mLocationClient.isStarted()) {
                mLocationClient.stopLocation();
            }
            // After onDestroy, the listener is removed and the field nulled, so no further events
            // are posted and a later startLocation creates a new client.
            mLocationClient.onDestroy();
            mLocationClient.setLocationListener(null);
            mLocationClient = null;
        }
    }

}
