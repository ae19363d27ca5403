/*
 * Formats Unix timestamps into date and time strings in the default time zone, through shared
 * SimpleDateFormat instances. getTime is the formatting path for every method and takes
 * milliseconds. Most public methods take seconds and multiply by 1000 first. formatTime picks a
 * relative or absolute style from the timestamp's age, using isToday and isThisYear, which compare
 * formatted date strings.
 */
package com.evbetor.FlashPet.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /**
     * Throwing blocks creation even through reflection, so only the static members are used.
     */
    private TimeUtils() {
        throw new AssertionError();
    }


    /**
     * SimpleDateFormat holds mutable state, so no shared instance may be used by two threads at
     * once.
     */
    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat FORMAT_TIME = new SimpleDateFormat("MM-dd HH:mm");
    public static final SimpleDateFormat FORMAT_TIME_LONG = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat FORMAT_TIME_SHORT = new SimpleDateFormat("HH:mm");
    public static final DateFormat FORMAT_DATE =  new SimpleDateFormat("yyyy-MM-dd");

    public static String getTime(long date, SimpleDateFormat format) {
        return format.format(new Date(date));
    }

    public static String getTime(long date) {
        return getTime(date, DEFAULT_DATE_FORMAT);
    }

    public static String getDate(long date) {
        return getTime(date * 1000L, DATE_FORMAT_DATE);
    }

    /**
     * timeLong is in seconds. An age under 300 s, including a future time with a negative age,
     * gives the just-now text. An age of 1800 s gives "30分钟前". Past an hour, the result is HH:mm
     * today, MM-dd HH:mm this year, and yyyy-MM-dd HH:mm otherwise.
     */
    public static String formatTime(long timeLong) {
        String timeStr;
        long curTime = System.currentTimeMillis() / 1000;
        long del = curTime - timeLong;
        if (del < 60 * 5) {
            timeStr = "刚刚";
        } else if (del < 60 * 60) {
            timeStr = String.format("%s分钟前", del / 60);
        } else if (isToday(timeLong)) {
            timeStr = getTime(timeLong * 1000L, FORMAT_TIME_SHORT);
        } else if (isThisYear(timeLong)) {
            timeStr = getTime(timeLong * 1000L, FORMAT_TIME);
        } else {
            timeStr = getTime(timeLong * 1000L, FORMAT_TIME_LONG);

        }
        return timeStr;
    }

    public static String formatTimes(long timeLong) {
        return getTime(timeLong * 1000L, FORMAT_TIME);
    }

    //HH:mm
    public static String formatTimeShort(long timeLong) {
        return getTime(timeLong * 1000L, FORMAT_TIME_SHORT);
    }

    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    public static String getCurrentTimeInString() {
        return getTime(getCurrentTimeInLong());
    }

    public static String getCurrentTimeInString(SimpleDateFormat format) {
        return getTime(getCurrentTimeInLong(), format);
    }

    public static String getStandardDate(String timeStr) {
        StringBuffer sb = new StringBuffer();
        // timeStr must hold whole seconds as digits, or Long.parseLong throws
        // NumberFormatException.
        return getTime(Long.parseLong(timeStr) * 1000L);
    }

    /**
     * 是否是今天
     */
    private static boolean isToday(long date) {
        String current = getCurrentTimeInString(DATE_FORMAT_DATE);
        String target = getTime(date * 1000L, DATE_FORMAT_DATE);
        return target.equals(current);
    }

    private static boolean isThisYear(long date) {
        // Characters 0 to 4 of yyyy-MM-dd are the year, so only the years are compared.
        String current = getCurrentTimeInString(DATE_FORMAT_DATE).substring(0, 4);
        String target = getTime(date * 1000L, DATE_FORMAT_DATE).substring(0, 4);
        return target.equals(current);
    }

    public static String dayForWeek(long time) {
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time * 1000L);
        String str = "";
        str = FORMAT_DATE.format(new Date(c.getTimeInMillis()));

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes weeks,
        // which starts with Sunday.
        return weeks[c.get(Calendar.DAY_OF_WEEK) - 1];

    }
}
