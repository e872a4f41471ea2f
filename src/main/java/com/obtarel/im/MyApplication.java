package com.obtarel.im;

import android.app.Application;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.obtarel.im.rong_im.IMManager;

public class MyApplication extends Application {
    public static boolean sDeBug = true;
    /**
     * Glide defaults for small cover images: cropped to fill, corners rounded.
     */
    public static final RequestOptions RoundImageOptions = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(12));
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
