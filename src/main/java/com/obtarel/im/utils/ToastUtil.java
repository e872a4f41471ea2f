/*
 * Shows short messages in one custom-layout toast centred on screen, built from the application
 * context. show drops empty text and re-shows the shared toast once more than 2000 ms have passed.
 * Within that window it ignores a repeat of the last message but builds a fresh toast for a
 * different one.
 */
package com.obtarel.im.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obtarel.im.MyApplication;
import com.obtarel.im.R;

/**
 * 自定义吐司
 */
public class ToastUtil {
    /**
     * Points at the text view inside the toast most recently built by makeToast, and setText
     * writes through it.
     */
    private static TextView tv_message;
    private static Toast sToast = makeToast();
    private static long sLastTime;
    private static String sLastString;

    private static Toast makeToast() {
        Toast toast = new Toast(MyApplication.getInstance());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View toastView = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.view_toast, null);
        tv_message = toastView.findViewById(R.id.tv_message);
        toast.setView(toastView);
        return toast;
    }

    public static void setText(String message) {
        if (tv_message != null) {
            tv_message.setText(message);
        }
    }

    public static void show(int resId) {
        String string = WordUtil.getString(resId);
        show(string);
    }

    public static void show(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        long curTime = System.currentTimeMillis();
        if (curTime - sLastTime > 2000) {//距离上次toast超过2秒，则直接弹出
            sLastTime = curTime;
            sLastString = msg;
            setText(msg);
            sToast.show();
        } else if (!msg.equals(sLastString)) {
            sLastTime = curTime;
            sLastString = msg;
            sToast = makeToast();
            setText(msg);
            sToast.show();
        }
    }

}
