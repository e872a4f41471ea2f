/*
 * Wraps an AMap location client whose options are gathered through chained setters, for example
 * new LocationManage(ctx).setOnceLocation(true).setNeedAddress(true).startLocation(). The first
 * startLocation builds the client from the settings held at that moment, so later setter calls
 * have no effect until destroyLocation clears the client. Each successful fix is posted to
 * EventBus as a sticky AMapLocation event. Subscribers that register afterwards therefore still
 * receive the latest fix. After destroyLocation, the next startLocation builds a new client.
 */
package com.obtarel.im.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.obtarel.im.MyApplication;

import org.greenrobot.eventbus.EventBus;

/**
 * LocationManage
 */
public class LocationManage {
    private Context context;
    private AMapLocationMode locationMode;
    /**
     * A value of 0 means unset; initAMap then uses 5000 ms.
     */
    private long interval;
    private boolean onceLocation;
    /**
     * Defaults to true, while every other option starts out false, 0 or null.
     */
    private boolean sensorEnable = true;
    private boolean needAddress;
    /**
     * A value of 0 means unset; initAMap then uses 30000 ms.
     */
    private long httpTimeOut;
    private AMapLocationClient mLocationClient;

    /**
     * Runs for each result the client delivers; only error code 0 is forwarded, and failed results
     * are swallowed.
     */
    private final AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                if (loc.getErrorCode() == 0) {
                    //解析定位结果，
                    EventBus.getDefault().postSticky(loc);
                } else if (loc.getErrorCode() == 4) {
                } else if (loc.getErrorCode() == 18) {
                } else {
                }
            }
        }
    };

    public LocationManage(Context context) {
        this.context = context;
    }

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public LocationManage setLocationMode(AMapLocationMode locationMode) {

        this.locationMode = locationMode;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public LocationManage setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public LocationManage setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public boolean isSensorEnable() {
        return sensorEnable;
    }

    public LocationManage setSensorEnable(boolean sensorEnable) {
        this.sensorEnable = sensorEnable;
        return this;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public LocationManage setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public long getHttpTimeOut() {
        return httpTimeOut;
    }

    public LocationManage setHttpTimeOut(long httpTimeOut) {
        this.httpTimeOut = httpTimeOut;
        return this;
    }

    /**
     * If initAMap threw, the client stays null and this call does nothing, with no error reported
     * to the caller.
     */
    public void startLocation() {
        if (mLocationClient == null) {
            initAMap();
        }

        if (mLocationClient != null) {
            // Stopping first makes a call on a running client restart its request rather than
            // overlap it.
            stopLocation();
            mLocationClient.startLocation();
        }
    }

    private void initAMap() {
        try {
            // The privacy flags are set before the client is constructed. The constructor can
            // throw, which is why the whole setup sits in a try block.
            AMapLocationClient.updatePrivacyShow(context, true, true);
            AMapLocationClient.updatePrivacyAgree(context, true);
            if (mLocationClient == null) {
                // A null context falls back to the application context.
                if (context == null) {
                    context = MyApplication.getInstance().getApplicationContext();
                }
                mLocationClient = new AMapLocationClient(context);
                mLocationClient.setLocationListener(aMapLocationListener);
                AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
                aMapLocationClientOption.setLocationMode(getLocationMode());
                // For example, setInterval(0) gives 5000 and setInterval(2000) gives 2000.
                aMapLocationClientOption.setInterval(getInterval() == 0 ? 5 * 1000 : getInterval());
                aMapLocationClientOption.setOnceLocation(isOnceLocation());
                aMapLocationClientOption.setOnceLocationLatest(true);
                aMapLocationClientOption.setSensorEnable(isSensorEnable());
                aMapLocationClientOption.setNeedAddress(isNeedAddress());
                aMapLocationClientOption.setHttpTimeOut(getHttpTimeOut() == 0 ? 30 * 1000 : getHttpTimeOut());
                // Cached positions are turned off, so results come from a new location request.
                aMapLocationClientOption.setLocationCacheEnable(false);
                mLocationClient.setLocationOption(aMapLocationClientOption);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reports false when no client exists yet or after destroyLocation.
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
        // The listener is detached and the field cleared, so no more events are posted and a later
        // startLocation builds a fresh client with the current settings.
        if (mLocationClient != null) {
            if (mLocationClient.isStarted()) {
                mLocationClient.stopLocation();
            }
            mLocationClient.onDestroy();
            mLocationClient.setLocationListener(null);
            mLocationClient = null;
        }
    }

}
