/*
 * Receives broadcasts and turns a push bundle's JSON extra into a message type, id and numeric
 * type that go to parse. parse is reached directly when the message was opened, or from the
 * positive button of the system-level dialog built by show. onReceive only reads the intent's
 * extras. processCustomMessage does nothing until the "is_first_in" preference is true, which
 * SplashActivity stores once the user accepts an agreement dialog.
 */
package com.obtarel.im;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.obtarel.im.utils.SpUtil;

import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {

	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
	}

	// 处理自定义消息
	private void processCustomMessage(Context context, Bundle bundle, boolean isOpenMessage) {
		Log.d(TAG, "执行了processCustomMessage");
		// Stops before reading the bundle until the user has accepted the agreement, which
		// SplashActivity records under "is_first_in".
		if (!SpUtil.getInstance().getBooleanValue("is_first_in"))
			return;
		if (bundle != null) {
			Log.d(TAG, "执行了processCustomMessage，bundle不为空");
			String title = bundle.getString("cn.jpush.android.ALERT");
			String content = bundle.getString("cn.jpush.android.EXTRA");

			// A null or empty EXTRA payload skips all parsing. Any JSON failure below is caught
			// and only printed.
			if ((content != null) && (content.length() != 0)) {
				Log.d(TAG, "执行了processCustomMessage，value不为空");
				String msg_type;
				int msg_id;
				int type;

				try {
					JSONObject contentJson = new JSONObject(content);

					String msg_id_temp = contentJson.optString("msg_id");
					try {
						// A missing or non-numeric msg_id, e.g. "" or "abc", throws and is
						// replaced by 0, so parse still receives an id.
						msg_id = Integer.parseInt(msg_id_temp);
						Log.d(TAG, "执行了processCustomMessage，解析ID");
					} catch (Exception e) {
						msg_id = 0;
					}
					msg_type = contentJson.optString("msg_type");
					// optInt gives 0 when "type" is absent or not a number.
					type = contentJson.optInt("type");
					Log.d(TAG, "执行了processCustomMessage，获取msg_type");
					if (msg_type != null) {
						Log.d(TAG, "执行了processCustomMessage，msg_type不为空");
						Log.d(TAG, "[MyReceiver] msg_type======= " + msg_type + "msg_id===" + msg_id);

						// Only opened messages reach parse; otherwise the method just logs.
						if (isOpenMessage == true) {
							Log.d(TAG, "执行了processCustomMessage，是否点击");
							parse(context, msg_type, msg_id, type);
						}
						Log.d(TAG, "执行了processCustomMessage，执行结束，啥也不干了");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}


	private void show(Context context, String title_content, String mgs_type, int mgs_id, int type) {
		Log.d(TAG, "执行了show方法1111111111111111111111111111111111");
		AlertDialog dialog = new android.app.AlertDialog.Builder(context)
						.setTitle("通知")
						.setMessage(title_content)
						.setNegativeButton("忽略", null)
						.setPositiveButton("去看看", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								parse(context, mgs_type, mgs_id, type);
							}
						}).create();
		// The system alert window type lets the dialog appear without an activity window, as with
		// a receiver's context; the platform requires overlay permission for this type.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		Log.d(TAG, "执行到这里了吗？？？？？？？？？？");
		dialog.show();

	}

	private void parse(Context context, String msg_type, int msg_id, int type) {
		Log.d(TAG, "执行了parse方法，msg_type========" + msg_type);
	}

}
