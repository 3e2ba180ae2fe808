package com.midalia.szd.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server writes them ("yyyy-MM-dd HH:mm:ss") and as the lists show them, relative to
 * now.
 */
public class TimeFormatter {

    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Millis in the server's date format, e.g. 2016-03-05 14:07:00.
     */
    public static String format(long time) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).format(new Date(time));
    }

    /**
     * A server date shown relative to now; text that is no such date is returned as it is.
     */
    public static String formatTime(String date) {
        if (date == null) {
            return "";
        }
        try {
            return formatTime(new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).parse(date).getTime());
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Under a minute "刚刚", under an hour "N分钟前", today "HH:mm", yesterday "昨天 HH:mm", this year
     * "MM-dd HH:mm", older "yyyy-MM-dd".
     */
    public static String formatTime(long time) {
        long now = System.currentTimeMillis();
        long diff = now - time;
        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff >= 0 && diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Date date = new Date(time);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        if (today.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            int days = today.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
            }
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }
}
