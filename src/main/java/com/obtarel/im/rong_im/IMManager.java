package com.obtarel.im.rong_im;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.obtarel.im.AppConfig;

import io.rong.imkit.IMCenter;
import io.rong.imkit.model.RErrorCode;
import io.rong.imkit.model.ResultCallback;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

/**
 * 融云 IM 的初始化、连接和用户信息缓存
 */
public class IMManager {
    private static final String APP_KEY = "im-app-key";
    private static volatile IMManager sInstance;

    public static IMManager getInstance() {
        if (sInstance == null) {
            synchronized (IMManager.class) {
                if (sInstance == null) {
                    sInstance = new IMManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        IMCenter.init((Application) context.getApplicationContext(), APP_KEY, true);
    }

    /**
     * 用 IM token 连接；autoConnect 为 false 时已连接就不再连
     */
    public void connectIM(String token, boolean autoConnect, ResultCallback<String> callback) {
        if (!autoConnect && RongIMClient.getInstance().isConnected()) {
            callback.onSuccess(RongIMClient.getInstance().getCurrentUserId());
            return;
        }
        IMCenter.getInstance().connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                AppConfig.getInstance().setLoginIM(true);
                callback.onSuccess(userId);
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                callback.onError(new RErrorCode(errorCode));
            }
        });
    }

    public void updateUserInfoCache(String userId, String userName, Uri portraitUri, String extra) {
        UserInfo userInfo = new UserInfo(userId, userName, portraitUri);
        userInfo.setExtra(extra);
        RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo);
    }
}
