/*
 * Handles incoming broadcasts and holds the logic for turning a push payload into an in-app alert.
 * processCustomMessage reads the alert text and a JSON extra from a bundle, pulls out a numeric
 * message id and type fields, and hands them to show. show builds a two-button dialog in a
 * system-alert window. A dialog appears only while the static GaoxiaoMainActivity.isStart flag is
 * true.
 */
package com.obtarel.im.im_chart.utils;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.obtarel.im.main_gaoxiao.GaoxiaoMainActivity;

import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getExtras();
    }

    private void processCustomMessage(Context context, Bundle bundle, boolean isClick) {
        Log.d("JPush", "执行了processCustomMessage");
        if (bundle != null) {
            Log.d("JPush", "执行了processCustomMessage，bundle不为空");
            // The alert string becomes the dialog message, while the extra string must hold the
            // JSON object parsed below.
            String title = bundle.getString("cn.jpush.android.ALERT");
            String value = bundle.getString("cn.jpush.android.EXTRA");
            // A null or empty extra ends processing before any JSON parsing, so no dialog is
            // shown.
            if(value==null||value.length()==0){
                return;
            }
            Log.d("JPush", "执行了processCustomMessage，value不为空");
            JSONObject json = null;
            try {
                json = new JSONObject(value);
                String s = json.optString("msg_id");
                int msg_id = 0;
                try {
                    // For example, "msg_id":"17" gives 17, while a missing key ("") or "abc"
                    // throws, and the catch keeps 0.
                    msg_id = Integer.parseInt(s);
                    Log.d("JPush", "执行了processCustomMessage，解析ID");
                }catch (Exception e){
                    // msg_id stays 0 when it is not a number
                }

                String msg_type = json.optString("msg_type");
                int type = json.optInt("type");
                Log.d("JPush", "执行了processCustomMessage，获取msg_type");
                // optString returns "" rather than null for a missing key, so this block runs for
                // every payload that parsed as JSON.
                if (msg_type != null) {
                    Log.d("JPush", "执行了processCustomMessage，msg_type不为空");
                    Log.d(TAG, "[MyReceiver] msg_type======= " + msg_type + "msg_id===" + msg_id);
                    if (isClick) {
                        Log.d("JPush", "执行了processCustomMessage，是否点击");
                    }
                    if (GaoxiaoMainActivity.isStart) {
                        Log.d("JPush", "执行了processCustomMessage，MainActivity是否已启动");
                        show(context, title, msg_type, msg_id, type);
                    }
                    Log.d("JPush", "执行了processCustomMessage，执行结束，啥也不干了");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void show(Context context, String title, String msg_type, int msg_id, int type){
        Log.d("JPush", "执行了show方法1111111111111111111111111111111111");
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("通知")
                .setMessage(title)
                .setNegativeButton("忽略", null)
                .setPositiveButton("去看看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .create();
        Window window = dialog.getWindow();
        // The window type is set before show() so the dialog can be attached without an activity
        // token; this type needs the system-alert-window permission at runtime.
        window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        Log.d("JPush", "执行到这里了吗？？？？？？？？？？");
        dialog.show();
    }
}
