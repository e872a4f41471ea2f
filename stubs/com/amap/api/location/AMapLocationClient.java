// Stand-in for AMap's location client (GPS device, not served): fixes come from android.location.LocationManager
// (gps and network providers, on the main looper), the address from the shared Geocoder (AMapServer).
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.services.core.AMapServer;

import java.util.List;

/**
 * Also a fix is passed on only after the address lookup, and with onceLocation set the updates are
 * removed first, so isStarted is already false when the listener runs.
 */
public class AMapLocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final Context context;
    private final LocationManager manager;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener deviceListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            AMapLocation loc = new AMapLocation(location);
            if (option.needAddress) {
                try {
                    List<Address> found = AMapServer.geocoder(context)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (found != null && !found.isEmpty() && found.get(0).getAddressLine(0) != null) {
                        loc.address = found.get(0).getAddressLine(0);
                    }
                } catch (Exception e) {
                    // no address: AMap leaves it empty too
                }
            }
            if (option.onceLocation) {
                stopLocation();
            }
            if (listener != null) {
                listener.onLocationChanged(loc);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Never throws here, whereas AMap's constructor throws when the privacy consent is missing.
     */
    public AMapLocationClient(Context context) throws Exception {
        this.context = context.getApplicationContext();
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Empty here, as is updatePrivacyAgree, so this client locates without them; AMap's SDK
     * records the privacy state there and will not locate until consent is given.
     */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        stopLocation();
        try {
            for (String provider : PROVIDERS) {
                if (manager.getAllProviders().contains(provider)) {
                    manager.requestLocationUpdates(provider, option.interval, 0, deviceListener, Looper.getMainLooper());
                }
            }
            started = true;
        } catch (SecurityException e) {
            if (listener != null) {
                listener.onLocationChanged(new AMapLocation("lbs", 12));
            }
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void stopLocation() {
        manager.removeUpdates(deviceListener);
        started = false;
    }

    public void stopAssistantLocation() {
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
