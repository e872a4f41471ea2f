// Stand-in for RongCloud IMKit's IMCenter (not served): init, connect and disconnect, handed on to RongIMClient.
package io.rong.imkit;

import android.app.Application;

import io.rong.imlib.RongIMClient;

public class IMCenter {
    private static final IMCenter INSTANCE = new IMCenter();

    private IMCenter() {
    }

    public static IMCenter getInstance() {
        return INSTANCE;
    }

    public static void init(Application application, String appKey, boolean isEnablePush) {
        RongIMClient.init(application, appKey, isEnablePush);
    }

    public void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, 0, callback);
    }

    /** timeLimit is in seconds; 0 or less means no limit of its own. */
    public void connect(String token, int timeLimit, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, timeLimit, callback);
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }
}
