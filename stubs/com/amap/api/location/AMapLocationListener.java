// Stand-in for AMap's location callback (GPS device, not served).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
