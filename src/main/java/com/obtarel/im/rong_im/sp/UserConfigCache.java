/*
 * Reads two values from the private preferences file user_config. Nothing here writes them, so the
 * defaults apply until other code stores values under the same keys.
 */
package com.obtarel.im.rong_im.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 聊天的本地配置：截屏通知开关、聊天背景
 */
public class UserConfigCache {
    private static final String NAME = "user_config";
    private final SharedPreferences sp;

    public UserConfigCache(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 截屏通知：1 打开，0 关闭
     */
    public int getScreenCaptureStatus() {
        return sp.getInt("screen_capture_status", 0);
    }

    /**
     * 聊天背景图片的 Uri，没有设置时为空
     */
    public String getChatbgUri() {
        return sp.getString("chat_bg_uri", "");
    }
}
