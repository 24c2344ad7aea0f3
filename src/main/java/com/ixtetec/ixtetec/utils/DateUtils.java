/*
 * Converts between epoch milliseconds and formatted date strings, and derives relative
 * descriptions, calendar day lists and duration splits from them. A server clock is kept by
 * storing the last server time together with the client time at which it arrived.
 * GetCurServerDate, and everything built on it (relative descriptions, today's midnight, parse
 * fallbacks), therefore follows the server rather than the device clock. Day boundaries come from
 * a round trip through a yyyyMMdd or yyyy-MM-dd string, which cuts a timestamp to local midnight
 * in the default time zone. Formatters are created per call, so the two clock fields are the only
 * state shared between calls.
 */
package com.ixtetec.ixtetec.utils;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.crash.CrashApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils
{
    /**
     * Server time in milliseconds at the last sync. It starts equal to curClientDate, so the
     * server clock matches the device clock until SetServerDate runs.
     */
    private static long curServerDate = System.currentTimeMillis();
    private static long curClientDate = System.currentTimeMillis();

    public static void SetServerDate(final String svrDate)
    {
        // The string must match yyyy-MM-dd HH:mm:ss. If it fails to parse, DateToTime returns the
        // current server estimate, so the clock simply re-anchors to itself.
        curServerDate = DateToTime("yyyy-MM-dd HH:mm:ss", svrDate);
        curClientDate = System.currentTimeMillis();
    }

    public static long GetCurServerDate()
    {
        // Adds the client time elapsed since the sync to the synced server time. For example, a
        // server time of 10:00:00 received at client 09:58:00 and read at client 09:59:00 gives
        // 10:01:00.
        return curServerDate + (System.currentTimeMillis() - curClientDate);
    }

    /**
     * Reparses a yyyy-MM-dd HH:mm:ss server string into cliFormat, returning an empty string when
     * parsing fails.
     */
    public static String ServeDateToClient(final String cliFormat, final String svrDateStr)
    {
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        try {
            date = sdf.parse(svrDateStr);
            sdf = new SimpleDateFormat(cliFormat, Locale.getDefault());

            return sdf.format(date);
        } catch (ParseException e) {
            LogUtils.d("DateUtils======", "parse date error:" + svrDateStr);
            e.printStackTrace();
        }

        return "";
    }

    public static String TimeToDate(final String format, final long time)
    {
        return TimeToDate(format, time, Locale.getDefault());
    }

    public static String TimeToDate(final String format, final long time, Locale locale)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(format, locale);

        Date date = new Date(time);

        return sdf.format(date);
    }

    public static long DateToTime(final String format, final String dateStr)
    {
        DateFormat df = new SimpleDateFormat(format, Locale.getDefault());
        try {
            Date date = df.parse(dateStr);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // On a parse failure this falls back to the current server time instead of throwing or
        // returning zero.
        return GetCurServerDate();
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds: 3725000 gives s=3725, so {1, 2,
     * 5}. Hours are not capped at 24.
     */
    public static int[] time2HHmmss(long time){
        int[] arr = {0,0,0};
        int s = (int) (time/1000);
        arr[2] = s % 60;
        int m = s/60%60;
        arr[1] = m;
        arr[0] = s/3600;
        return arr;
    }


    public static String time2Describe(String format, String dateStr)
    {
        return time2Describe(DateToTime(format, dateStr));
    }


    // relative description for times within a week, full date otherwise
    public static String time2Describe(long time)
    {
        String outStr = "";

        long curTime = GetCurServerDate();
        // Whole minutes elapsed. A time in the future gives a negative value and lands in the
        // first branch.
        long difMinutes = (curTime - time) / (60*1000);

        if(difMinutes < 60){
            // A difference under one minute is shown as one minute ago rather than zero.
            if(difMinutes == 0) difMinutes = 1;
            outStr = String.format(CrashApplication.getContext().getString(R.string.ixtetec_time_minute_ago), difMinutes);
        }
        else if(difMinutes < 1440){
            difMinutes = difMinutes/60;
            outStr = String.format(CrashApplication.getContext().getString(R.string.ixtetec_time_hour_ago), difMinutes);
        }else if(difMinutes < 10080){
            // Converts minutes to whole days, for example 3000 minutes gives 3000/60/24 = 2 days
            // ago.
            difMinutes = difMinutes/60/24;

            if(difMinutes == 0){
                outStr = CrashApplication.getContext().getString(R.string.ixtetec_time_today);
            }else if(difMinutes == 1){
                outStr = CrashApplication.getContext().getString(R.string.ixtetec_time_yesterday);
            }else {
                outStr = String.format(CrashApplication.getContext().getString(R.string.ixtetec_time_day_ago), difMinutes);
            }
        }else{
            // A week or more (10080 minutes) shows the absolute date, in the format held by the
            // ixtetec_date_form_ymdahm resource.
            outStr = TimeToDate(CrashApplication.getContext().getString(R.string.ixtetec_date_form_ymdahm), time);
        }

        return outStr;
    }

    public static String time2Describe2(long time){
        long curTime = GetCurServerDate();
        long difMinutes = (curTime - time) / (60*1000);

        StringBuilder builder = new StringBuilder();
        // Within 525600 minutes (365 days) the year is dropped; older times include it.
        if(difMinutes < 60*24*365){
            builder.append(TimeToDate("MM/dd HH:mm", time));
        }else{
            builder.append(TimeToDate("yyyy/MM/dd HH:mm", time));
        }

        return builder.toString();
    }

    /**
     * Folds hours into minutes: 3725000 ms gives h=1 and m=2, so {62, 5}.
     */
    public static int[] time2MMss(long time){
        int[] arr = {0,0};
        int s = (int) (time/1000);
        arr[1] = s % 60;
        int m = s/60%60;
        int h = s / 3600;
        arr[0] = h*60+m;
        return arr;
    }

    /**
     * Cuts nDate to local midnight through a yyyyMMdd round trip and adds nTime milliseconds. Any
     * moment of a day plus 9*3600000 gives 09:00 that day.
     */
    public static long AddTimeToDate(final long nDate, final long nTime)
    {
        String sDate = DateUtils.TimeToDate("yyyyMMdd", nDate);
        long nDateTime = DateUtils.DateToTime("yyyyMMdd", sDate);
        return nDateTime + nTime;
    }

    /**
     * Counts calendar-day boundaries, not 24-hour spans: 23:00 on one day to 01:00 the next gives
     * 1, while 00:10 to 23:50 on the same day gives 0.
     */
    public static int GetDifDay(final long nStartDate, final long nEndDate)
    {
        String sStartDate = DateUtils.TimeToDate("yyyyMMdd", nStartDate);
        long nStartDateTime = DateUtils.DateToTime("yyyyMMdd", sStartDate) / 1000;

        String sEndDate = DateUtils.TimeToDate("yyyyMMdd", nEndDate);
        long nEndDateTime = DateUtils.DateToTime("yyyyMMdd", sEndDate) / 1000;

        long nDeltaTime = nEndDateTime - nStartDateTime;

        return (int) (nDeltaTime / 86400);
    }

    /**
     * Returns the midnights of the Monday-to-Sunday week that contains nDate, in order.
     */
    public static ArrayList<Long> GetWeeks(final long nDate)
    {
        ArrayList<Long> weekList = new ArrayList<Long>();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(nDate));

        // 获指定日期属于星期几,这里1代表星期日,2代表星期一, 依此类推
        int nDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        String sDate = DateUtils.TimeToDate("yyyyMMdd", nDate);
        long nFirstDay = DateUtils.DateToTime("yyyyMMdd", sDate);

        // Remaps Calendar's Sunday=1 to Saturday=7 numbering to Monday=1 to Sunday=7. A Wednesday
        // (4) becomes 3, so i=1 yields the midnight two days earlier.
        if (nDayOfWeek == 1)
        {
            nDayOfWeek = 7;
        }
        else
        {
            nDayOfWeek --;
        }

        for (int i = 1; i <= 7; i++)
        {
            weekList.add(nFirstDay - (nDayOfWeek - i) * 24 * 60 * 60 * 1000);
        }

        return weekList;
    }

    /**
     * Returns one local midnight per day of the month that contains nDate, from the 1st to the
     * last day.
     */
    public static ArrayList<Long> GetMonth(final long nDate)
    {
        ArrayList<Long> monthList = new ArrayList<Long>();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(nDate));

        int nDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.set(Calendar.DAY_OF_MONTH, 1);   // 日期为传入日期所在月的第一天
        calendar.roll(Calendar.DAY_OF_MONTH, -1);   // 日期回滚到传入日期所在月的最后一天

        String sDate = DateUtils.TimeToDate("yyyyMMdd", nDate);
        long nFirstDay = DateUtils.DateToTime("yyyyMMdd", sDate);

        // After the roll above this holds the number of days in the month, which sets the loop
        // length.
        int nDayOfFirstMonth = calendar.get(Calendar.DAY_OF_MONTH);

        for (int i = 1; i <= nDayOfFirstMonth; i++)
        {
            // Offsets nDate's own midnight by whole days; the 1000l literal keeps the product in
            // long arithmetic. For the 15th, i=1 gives 14 days earlier.
            monthList.add((i - nDayOfMonth) * 24 *60 *60 * 1000l + nFirstDay);
        }

        return monthList;
    }

    /**
     * Formats inputTime as yyyy-MM-dd HH:mm and splits it into zero-padded year, month, day, hour
     * and minute strings.
     */
    public static String[] GetDateInfo(final long inputTime)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d = new Date(inputTime);
        String dateStr = sdf.format(d);
        String[] dateAndTime = dateStr.split(" ");
        String[] years = dateAndTime[0].split("-");
        String[] times = dateAndTime[1].split(":");

        String[] date = new String[5];

        date[0] = years[0]; //年

        date[1] = years[1]; //月

        date[2] = years[2]; //日

        date[3] = times[0]; //小时

        date[4] = times[1]; //分钟

        return date;
    }

    public static long getCurrentDateTime() {
        return getCurrentDateTime(GetCurServerDate());
    }

    /**
     * Midnight of the local day containing time, found through a yyyy-MM-dd round trip.
     */
    public static long getCurrentDateTime(long time) {
        return DateToTime("yyyy-MM-dd", TimeToDate("yyyy-MM-dd", time));
    }

    public static int getMaxDayByYearMonth(int y, int m)
    {
        Calendar cal = Calendar.getInstance();
        // The day is set to 1 before the month, so a current day such as the 31st cannot push a
        // shorter target month into the next one.
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.YEAR, y);
        // m is 1-based (1 = January), while Calendar.MONTH is 0-based.
        cal.set(Calendar.MONTH, m - 1);

        return cal.getActualMaximum(Calendar.DATE);
    }

    /**
     * Splits seconds into hours, minutes and seconds: 3725 gives m=62, then h=1, m=2, s=5.
     * Non-positive input and 100 hours or more return {0, 0, 0}.
     */
    public static int[] secToTime(int time) {
        int[] arr = {0,0,0};
        if(time <= 0){
            return arr;
        }
        int m = time / 60;
        int s = 0;
        int h = 0;
        if (m < 60) {
            s = time % 60;
        } else {
            h = m/60;
            if(h > 99){
                return arr;
            }
            m = m%60;
            s = time-h*3600-m*60;
        }
        arr[0] = h;
        arr[1] = m;
        arr[2] = s;
        return arr;
    }


    public static String unitFormat(int i) {
        String retStr = null;
        // Pads 0 to 9 to two digits; values of 10 and above and negative values keep their plain
        // form.
        if(i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }


    /**
     * @desc 获取当前系统时间上周一的 0 点的时间戳
     */
    public static Long getBeginStampOfLastWeek() {

        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // Moves to 00:00:00 of today before stepping to Monday.
        cal.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

        // This week's Monday, whatever the locale's week start; the -7 then steps back one week.
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        cal.add(Calendar.DAY_OF_MONTH, -7);

        return cal.getTime().getTime();
    }

    /**
     * @desc 获取当前系统时间上周日的 23:59:59 的时间戳
     */
    public static Long getEndStampOfLastWeek() {

        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH), 23, 59, 59);

        // Moving to this week's Monday and then back one day lands on the Sunday that ended last
        // week, at the 23:59:59 set above.
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        cal.add(Calendar.DAY_OF_MONTH, -1);

        return cal.getTime().getTime();
    }

    /**
     * time is an offset in milliseconds from the server day's local midnight, so 9*3600000 +
     * 30*60000 formats as 09:30.
     */
    public static String timeToHHmmFromCurrentDay(long time) {
        long base = DateToTime("yyyy-MM-dd", TimeToDate("yyyy-MM-dd", GetCurServerDate()));
        long longTime = base + time;
        return TimeToDate("HH:mm", longTime);
    }

    public static int timeToDurationOfHourFromCurrentDay(long time) {
        int durationMinute = timeToDurationOfMinuteFromCurrentDay(time);
        return durationMinute / 60;
    }

    public static int timeToDurationOfMinuteFromCurrentDay(long time) {
        int durationSecond = timeToDurationOfSecondFromCurrentDay(time);
        return durationSecond / 60;
    }

    /**
     * Seconds from the server day's local midnight to time; earlier times give negative values.
     * The minute and hour variants divide this down with integer truncation, so 7200500 ms gives
     * 7200 s, 120 min and 2 h.
     */
    public static int timeToDurationOfSecondFromCurrentDay(long time) {
        long base = DateToTime("yyyy-MM-dd", TimeToDate("yyyy-MM-dd", GetCurServerDate()));
        long diff = time - base;
        return (int)(diff/1000);
    }

    public static int getDayOfWeek(long date) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date);
        // Uses Calendar numbering, from 1 for Sunday through 7 for Saturday.
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Maps the weekday of ts to its Chinese name.
     */
    public static String getDayOfWeekString(long ts) {
        int dayOfWeek = getDayOfWeek(ts);
        switch(dayOfWeek) {
            case Calendar.SUNDAY:
                return "星期日";
            case Calendar.MONDAY:
                return "星期一";
            case Calendar.TUESDAY:
                return "星期二";
            case Calendar.WEDNESDAY:
                return "星期三";
            case Calendar.THURSDAY:
                return "星期四";
            case Calendar.FRIDAY:
                return "星期五";
            case Calendar.SATURDAY:
                return "星期六";
            default:
                return "";
        }
    }
}
