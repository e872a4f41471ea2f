// Stand-in for AMap's location result (GPS device, not served): an android.location.Location plus address and error code.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    String address = "";
    int errorCode;

    AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(String provider, int errorCode) {
        super(provider);
        this.errorCode = errorCode;
    }

    public String getAddress() {
        return address;
    }

    /** 0 on success; 12 when the location permission is missing. */
    public int getErrorCode() {
        return errorCode;
    }
}
