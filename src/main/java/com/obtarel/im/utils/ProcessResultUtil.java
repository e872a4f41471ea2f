package com.obtarel.im.utils;

import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Asks for permissions and starts screens for a result on behalf of an activity, answering through
 * callbacks instead of onRequestPermissionsResult / onActivityResult. Call release() when the
 * activity goes away.
 */
public class ProcessResultUtil {
    private static int sNextKey;
    protected final ComponentActivity mActivity;
    private final List<ActivityResultLauncher<?>> mLaunchers = new ArrayList<>();

    public ProcessResultUtil(ComponentActivity activity) {
        mActivity = activity;
    }

    /**
     * Runs onGranted at once when every permission is held, otherwise after the user grants them
     * all; a refusal only shows a message.
     */
    public void requestPermissions(String[] permissions, final Runnable onGranted) {
        boolean all = true;
        for (String permission : permissions) {
            all &= ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (all) {
            onGranted.run();
            return;
        }
        launch(new ActivityResultContracts.RequestMultiplePermissions(), permissions, new androidx.activity.result.ActivityResultCallback<Map<String, Boolean>>() {
            @Override
            public void onActivityResult(Map<String, Boolean> result) {
                if (!result.isEmpty() && !result.containsValue(false)) {
                    onGranted.run();
                } else {
                    ToastUtil.show("请先设置权限");
                }
            }
        });
    }

    public void startActivityForResult(Intent intent, final ActivityResultCallback callback) {
        launch(new ActivityResultContracts.StartActivityForResult(), intent, new androidx.activity.result.ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == android.app.Activity.RESULT_OK) {
                    callback.onSuccess(result.getData());
                }
            }
        });
    }

    /** Registers a one-shot launcher with the activity's result registry and starts it. */
    protected <I, O> void launch(ActivityResultContract<I, O> contract, I input, androidx.activity.result.ActivityResultCallback<O> callback) {
        ActivityResultLauncher<I> launcher = mActivity.getActivityResultRegistry()
                .register("ProcessResultUtil#" + (sNextKey++), contract, callback);
        mLaunchers.add(launcher);
        launcher.launch(input);
    }

    public void release() {
        for (ActivityResultLauncher<?> launcher : mLaunchers) {
            launcher.unregister();
        }
        mLaunchers.clear();
    }
}
