/*
 * Turns server timestamps in epoch seconds into display texts. Recent times become a relative age
 * measured against the device clock. Older times become calendar dates in the device's default
 * time zone.
 */
package com.baidu.travelnew.businesscomponent.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the lists and details. Server times are epoch seconds.
 */
public class BCDateUtil {

    /**
     * Durations in seconds, the same unit as the inputs.
     */
    private static final long MINUTE = 60;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Relative time: 刚刚, N分钟前, N小时前, N天前 within a week, then the date (MM-dd this year,
     * yyyy-MM-dd before).
     */
    public static String calculateTime(long seconds) {
        // A time in the future gives a negative diff, which falls into the first branch and shows
        // 刚刚.
        long diff = System.currentTimeMillis() / 1000 - seconds;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            // Integer division truncates: 119 s gives 1分钟前 and 3599 s gives 59分钟前.
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 7 * DAY) {
            // This covers ages from 1 to 6 days: 6 days 23 h gives 6天前, and exactly 7 days falls
            // through to the date.
            return diff / DAY + "天前";
        }
        // Years are compared as calendar years, so a time from last 31 December viewed on 8
        // January shows the full yyyy-MM-dd.
        return format(seconds, isThisYear(seconds) ? "MM-dd" : "yyyy-MM-dd");
    }

    /**
     * The same for a time sent as text; text that is no number is shown as it is.
     */
    public static String calculateTime(String seconds) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        try {
            // Surrounding spaces are trimmed first; a value outside the long range also throws
            // NumberFormatException and is returned unchanged.
            return calculateTime(Long.parseLong(seconds.trim()));
        } catch (NumberFormatException e) {
            return seconds;
        }
    }

    /**
     * Publishing time of a note in its detail page.
     */
    public static String calculateTime4VideoDetail(long seconds) {
        return BCTimeUtils.getVideoCommentTimeInterval(seconds * 1000L);
    }

    /**
     * Update date of a plan: yyyy.MM.dd.
     */
    public static String calculateDate4ListingPage(long seconds) {
        return format(seconds, "yyyy.MM.dd");
    }

    private static boolean isThisYear(long seconds) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(seconds * 1000L);
        return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    private static String format(long seconds, String pattern) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe and
        // must not be shared between callers.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000L));
    }
}
