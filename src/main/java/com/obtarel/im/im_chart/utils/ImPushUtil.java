/*
 * Keeps, in one lazily created instance for the whole process, whether a notification was clicked
 * and its type. getInstance is synchronized so that concurrent first calls share one instance.
 */
package com.obtarel.im.im_chart.utils;

/**
 * 推送状态：应用未运行时点击了通知栏，以及该通知的类型
 */
public class ImPushUtil {
    private static ImPushUtil sInstance;
    private boolean clickNotification;
    private int notificationType;

    public static synchronized ImPushUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ImPushUtil();
        }
        return sInstance;
    }

    public void setClickNotification(boolean clickNotification) {
        this.clickNotification = clickNotification;
    }

    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }
}
