/*
 * Checks each permission and asks only for the ones not yet granted, so the activity's permission
 * result receives requestCode and that missing subset. A true return means no request was made and
 * the caller can proceed at once.
 */
package com.obtarel.im.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限检查
 */
public class CheckPermissionUtils {

    /**
     * 权限都有时返回 true；否则申请缺少的权限并返回 false
     */
    public static boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions array also ends here with true.
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }
}
