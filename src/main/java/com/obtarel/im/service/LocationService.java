/*
 * The service's lifecycle bounds the tracking. onCreate creates the notification channel and the
 * foreground notification where needed, registers with EventBus, then starts high-accuracy
 * locating; onDestroy stops locating and then unregisters. Fixes arrive as AMapLocation events on
 * the main thread, so onLocationDataEvent runs on the UI thread for every fix, and each fix
 * overwrites the single location kept before.
 */
package com.obtarel.im.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.obtarel.im.AppConfig;
import com.obtarel.im.eventbus.MessageEvent;
import com.obtarel.im.model.ShareLocation;
import com.obtarel.im.utils.LocationManage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 后台定位服务: while it runs, LocationManage locates every 2 s and posts each fix as a sticky AMapLocation
 * (FootPointActivity reads it); this service keeps the fix in AppConfig and posts it to the screens as
 * event 136 (GET_CURRENT_LOCATION) carrying a ShareLocation. From API 26 it runs in the foreground, as
 * startForegroundService requires.
 */
public class LocationService extends Service {
    /**
     * Shared by the channel created in onCreate and the notification built on it, so the two must
     * match.
     */
    private static final String CHANNEL_ID = "location";
    private LocationManage locationManage;

    @Override
    public void onCreate() {
        super.onCreate();
        // Below API 26 there is no channel and no foreground notification, and the service runs as
        // a plain started service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "定位", NotificationManager.IMPORTANCE_LOW));
            // The notification id must not be 0, because startForeground rejects 0.
            startForeground(1, new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                    .setContentTitle("正在定位")
                    .build());
        }
        // Registered before locating starts, so the first fix finds a subscriber.
        EventBus.getDefault().register(this);
        // setNeedAddress(true) makes each fix carry the address that onLocationDataEvent stores
        // and forwards.
        locationManage = new LocationManage(this)
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                .setInterval(2000)
                .setNeedAddress(true);
        locationManage.startLocation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationDataEvent(AMapLocation aMapLocation) {
        // AppConfig is updated before the event is posted, so a receiver that reads AppConfig
        // already sees this fix.
        AppConfig.getInstance().setLocation(aMapLocation.getLatitude(), aMapLocation.getLongitude(), aMapLocation.getAddress());
        ShareLocation location = new ShareLocation();
        location.setAddress(aMapLocation.getAddress());
        location.setLatitude(aMapLocation.getLatitude());
        location.setLongitude(aMapLocation.getLongitude());
        EventBus.getDefault().post(new MessageEvent(MessageEvent.GET_CURRENT_LOCATION, location));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null because the service only supports being started and stopped, not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        // Locating stops before the service unregisters; locationManage is always set, because
        // onCreate runs before onDestroy.
        locationManage.destroyLocation();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
