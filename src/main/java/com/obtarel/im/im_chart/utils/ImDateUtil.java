/*
 * Only the year and the day of the year decide which pattern is used, both taken in the default
 * time zone.
 */
package com.obtarel.im.im_chart.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天时间的显示
 */
public class ImDateUtil {

    /**
     * 毫秒时间：今天只显示时分，今年显示月日时分，更早的带年份
     */
    public static String getTimestampString(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        String pattern;
        // The year is compared first, so a time on the same day of the year but in another year
        // still gets the full date.
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
