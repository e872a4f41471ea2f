/*
 * Entry screen for this feature, with a back button, a submit control that leads to the create
 * screen and an add button that opens the main screen. The create screen opens only when camera,
 * microphone and both storage permissions are held. Missing ones are requested through
 * EasyPermissions. The system result is forwarded so that onPermissionsGranted runs, and that
 * callback checks the whole set again before opening the screen. A denial leaves the user here.
 */
package com.obtarel.im.main_gaoxiao.xiaomifeng;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.obtarel.im.R;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class XiaomifengAddActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {


    /**
     * Request code handed to EasyPermissions; the callbacks below do not branch on it.
     */
    public static final int RC_CAMERA_AND_PHOTOS01 = 5652;

    /**
     * All four permissions are treated as one unit, both when checking and when requesting.
     */
    private static final String[] PERMS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaomifeng_add);
        // The light status bar flag exists only from API 23, so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCameraAndPhotosPermission(RC_CAMERA_AND_PHOTOS01, 1001);
            }
        });
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(XiaomifengAddActivity.this,XiaomifengMainActivity.class));
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what makes it call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // EasyPermissions reports granted permissions even when only some were allowed. Checking
        // the full set again means a partial grant, say camera and audio without storage, does not
        // open the create screen.
        if (!EasyPermissions.hasPermissions(this, PERMS)) {
            return;
        }
        startActivity(new Intent(XiaomifengAddActivity.this, CreateXiaomifengActivity.class));
    }

    /**
     * Left empty: after a denial the user stays on this screen and can tap submit again to retry.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
    /**
     * All four permissions are checked and requested together. If every one is already held, the
     * create screen opens without a prompt.
     */
    private void checkCameraAndPhotosPermission(int requestCode, int CODE) {
        if (EasyPermissions.hasPermissions(this, PERMS)) {
            startActivity(new Intent(XiaomifengAddActivity.this, CreateXiaomifengActivity.class));
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "图片需要权限",
                    requestCode, PERMS);

        }
    }
}
