/*
 * Turns a timestamp into relative Chinese text by its distance from now, measured in fixed
 * millisecond spans.
 */
package com.obtarel.im.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把时间（秒或毫秒）显示为“刚刚 / x分钟前 / x小时前 / 昨天 / x天前”，一个月以前显示日期。
 */
public class GetTimeAgo {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String getTimeAgo(long time) {
        // Values below 10^12 are taken as seconds; for example, 1700000000 becomes 1700000000000
        // ms.
        if (time < 1000000000000L) {
            time *= 1000;
        }
        long diff = System.currentTimeMillis() - time;
        // A time in the future gives a negative diff and also shows as 刚刚.
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 2 * DAY) {
            return "昨天";
        } else if (diff < 30 * DAY) {
            // Example: 3 days and 5 hours ago gives 3 from the division, so "3天前". Thirty days or
            // more falls through to a date.
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
