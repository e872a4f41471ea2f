/*
 * Puts the text on the system clipboard as a plain-text clip labelled "text", replacing the
 * current primary clip, then shows a confirmation toast.
 */
package com.obtarel.im.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 复制文字到剪贴板并提示。
 */
public class ClipboarUtils {

    public static void clipboarText(Activity activity, String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtil.show("已复制内容");
    }
}
