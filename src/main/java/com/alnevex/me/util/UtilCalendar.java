package com.alnevex.me.util;

import java.util.Calendar;

/**
 * Months count from 1 (January) and weekdays from 1 (Monday) to 7 (Sunday).
 */
public class UtilCalendar {

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDayCount(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Weekday of a moment in milliseconds.
     */
    public static int getDayOfWeek(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return toWeekday(calendar);
    }

    /**
     * Weekday of a day of the current month.
     */
    public static int getDayOfWeek(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return toWeekday(calendar);
    }

    private static int toWeekday(Calendar calendar) {
        // DAY_OF_WEEK is 1 for Sunday; shift it so that Monday is 1 and Sunday 7.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek == Calendar.SUNDAY ? 7 : dayOfWeek - 1;
    }

    /**
     * Milliseconds at 00:00 of the given day.
     */
    public static long getDateTimeStamp(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, 0, 0, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Milliseconds at 00:00 today.
     */
    public static long getDayDawn() {
        Calendar calendar = Calendar.getInstance();
        return getDateTimeStamp(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }
}
