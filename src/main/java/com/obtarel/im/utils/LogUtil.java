/*
 * Writes long messages to Logcat in pieces of at most 2000 characters, at most 100 pieces in all.
 */
package com.obtarel.im.utils;

import android.util.Log;

public class LogUtil {
    /**
     * 日志长度
     */
    private static int LOG_MAXLENGTH = 2000;

    /**
     * 打印较长Log
     *
     * @param msg
     */
    public static void e(String tag, String msg) {
        int strLength = msg.length();
        int start = 0;
        int end = LOG_MAXLENGTH;
        // For a 4500-character message: tag+"0" gets 0..2000, tag+"1" gets 2000..4000, and the
        // plain tag gets 4000..4500. An empty message logs one empty piece. A null msg throws.
        for (int i = 0; i < 100; i++) {
            //剩下的字符串小于规定长度
            if (strLength <= end) {
                Log.e(tag, msg.substring(start, strLength));
                break;
            } else {
                //只截取规定长度，打印.
                Log.e(tag + i, msg.substring(start, end));
                start = end;
                end = end + LOG_MAXLENGTH;
            }
        }

    }
}
