package com.obtarel.im.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.obtarel.im.MyApplication;

/**
 * Notification permission check and the way to the system screen that turns it on.
 */
public class NotificationUtil {
    /**
     * Request code of the settings screen. SplashActivity resumes its start-up in
     * onActivityResult when it sees this code.
     */
    private static final int REQUEST_CODE_NOTIFICATION_SETTINGS = 20;

    /**
     * Whether the user allows this app to post notifications.
     */
    public static boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(MyApplication.getInstance()).areNotificationsEnabled();
    }

    /**
     * Opens the app's notification settings for a result (request code 20). Systems without that
     * screen get the app details screen instead.
     */
    public static void openNotifications(Activity activity) {
        String packageName = activity.getPackageName();
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
        } else {
            // The extras the settings app read before API 26.
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", packageName);
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        }
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_NOTIFICATION_SETTINGS);
        } catch (ActivityNotFoundException e) {
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", packageName, null));
            activity.startActivityForResult(details, REQUEST_CODE_NOTIFICATION_SETTINGS);
        }
    }
}
