/*
 * Feeds a simulated GPS fix to FootPointLocationService and checks every place the fix should
 * land. AppConfig should hold the coordinates and the address, a sticky AMapLocation should be
 * posted, and a GET_CURRENT_LOCATION event should carry a ShareLocation. The test stubs the
 * geocoder first and registers itself on EventBus before the fix. It unregisters and destroys the
 * service in a finally block.
 */
package com.obtarel.im.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapServer;
import com.obtarel.im.AppConfig;
import com.obtarel.im.AppTestBase;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.model.ShareLocation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;
import java.util.Locale;

public class LocationServiceTest extends AppTestBase {
    /**
     * Set by onEvent; it stays null if no matching event arrives.
     */
    private ShareLocation received;

    @Subscribe
    public void onEvent(MessageEvent event) {
        // Other MessageEvent codes on the bus are ignored.
        if (event.code == MessageEvent.GET_CURRENT_LOCATION) received = (ShareLocation) event.object;
    }

    /** A GPS fix reaches AppConfig, the sticky AMapLocation and event 136, with the geocoded address. */
    @Test
    public void deviceFixReachesAppConfigAndScreens() {
        Application app = RuntimeEnvironment.getApplication();
        // Without the fine-location permission the fix path under test would not run.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "学院路 1 号");
        // Any reverse-geocode lookup answers with this one address.
        shadowOf(AMapServer.geocoder(app)).setFromLocation(Collections.singletonList(address));
        // Only created, not started; creation alone must be enough to receive fixes.
        ServiceController<FootPointLocationService> service = Robolectric.buildService(FootPointLocationService.class).create();
        EventBus.getDefault().register(this);
        try {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(39.99);
            fix.setLongitude(116.33);
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            // Delivers the fix and any work it posts to the main thread before the assertions.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(39.99, AppConfig.getInstance().getLat(), 1e-9);
            assertEquals(116.33, AppConfig.getInstance().getLng(), 1e-9);
            assertEquals("学院路 1 号", AppConfig.getInstance().getAddress());
            assertEquals(116.33, EventBus.getDefault().getStickyEvent(AMapLocation.class).getLongitude(), 1e-9);
            assertEquals("学院路 1 号", received.getAddress());
        } finally {
            // Unregistering and destroying here keeps later tests from seeing this subscriber or
            // the running service.
            EventBus.getDefault().unregister(this);
            service.destroy();
        }
    }
}
