package com.alnevex.me.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class UtilDate {

    /**
     * A duration in words: 5400 gives "1小时30分钟", 90 gives "1分钟30秒", 0 gives "0秒".
     */
    public static String secondToString(int second) {
        int hour = second / 3600;
        int minute = second % 3600 / 60;
        int sec = second % 60;
        StringBuilder builder = new StringBuilder();
        if (hour > 0) builder.append(hour).append("小时");
        if (minute > 0) builder.append(minute).append("分钟");
        if (sec > 0 || builder.length() == 0) builder.append(sec).append("秒");
        return builder.toString();
    }

    /**
     * A duration of up to a day in the pattern's fields, e.g. 3725 with "HH:mm:ss" gives
     * "01:02:05".
     */
    public static String secondToString(int second, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(second * 1000L));
    }

    public static String secondToString(Integer second, String pattern) {
        return secondToString(second == null ? 0 : second.intValue(), pattern);
    }

    /**
     * A moment (milliseconds) in local time.
     */
    public static String timeToString(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String getCurrentTime(String pattern) {
        return timeToString(System.currentTimeMillis(), pattern);
    }
}
