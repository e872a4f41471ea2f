// Stand-in only (no such AMap class): AMap's server for the search and location stand-ins is android.location.Geocoder,
// one per application, so a test feeds it with shadowOf(AMapServer.geocoder(app)).setFromLocation(addresses).
package com.amap.api.services.core;

import android.content.Context;
import android.location.Geocoder;

import java.util.Locale;

public final class AMapServer {
    private static Context app;
    private static Geocoder geocoder;

    private AMapServer() {
    }

    public static synchronized Geocoder geocoder(Context context) {
        if (app != context.getApplicationContext()) {
            app = context.getApplicationContext();
            geocoder = new Geocoder(app, Locale.getDefault());
        }
        return geocoder;
    }
}
