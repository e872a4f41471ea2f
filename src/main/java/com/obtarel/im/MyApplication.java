package com.obtarel.im;

import android.app.Application;

import com.obtarel.im.rong_im.IMManager;

public class MyApplication extends Application {
    public static boolean sDeBug = true;
    private static MyApplication sInstance;
    private boolean started;

    public static MyApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    /**
     * 同意协议之后再初始化各个 SDK
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        IMManager.getInstance().init(this);
    }
}
