/*
 * Formats times for display: a millisecond duration as two-digit minutes and seconds, and a
 * creation timestamp as a relative label chosen by comparing calendar fields with the current
 * time.
 */
package com.baidu.travelnew.businesscomponent.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * <p/>
 * <pre>
 *     desc  : utils about time
 * </pre>
 */
public class BCTimeUtils {

    /**
     * 将毫秒数转换为 分:秒 格式
     *
     * @param timeInSeconds 毫秒数
     * @return
     */
    public static String formattime(long timeInSeconds) {
        // The first part holds whole minutes and the second the leftover seconds: 125000 gives
        // "02:05", and minutes above 99 keep all their digits.
        String hoursStr = (timeInSeconds / (60 * 1000)) + "";
        String minutesStr = (timeInSeconds % (60 * 1000) / 1000) + "";
        if (hoursStr.length() < 2) {
            hoursStr = "0" + hoursStr;
        }
        if (minutesStr.length() < 2) {
            minutesStr = "0" + minutesStr;
        }
        String formatTime = hoursStr + ":" + minutesStr;
        return formatTime;
    }

    public static String getVideoCommentTimeInterval(long videoCrerateTime) {
        // Both calendars use the default time zone and locale, so the field comparisons follow
        // local clock time.
        Calendar cal = Calendar.getInstance();
        Calendar videoCal = Calendar.getInstance();
        videoCal.setTimeInMillis(videoCrerateTime);


        SimpleDateFormat intervalFormatStr = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        SimpleDateFormat yearFormatStr = new SimpleDateFormat("MM月dd日", Locale.CHINA);

        int yearFormatString = videoCal.get(Calendar.YEAR);
        int currentYear = cal.get(Calendar.YEAR);
        int yearFormatMonth = videoCal.get(Calendar.MONTH);
        int currentYearMonth = cal.get(Calendar.MONTH);
        int yearFormatDay = videoCal.get(Calendar.DATE);
        int currentYearDay = cal.get(Calendar.DATE);
        int yearFormatHour = videoCal.get(Calendar.HOUR_OF_DAY);
        int currentYearHour = cal.get(Calendar.HOUR_OF_DAY);
        int yearFormatMin = videoCal.get(Calendar.MINUTE);
        int currentYearMin = cal.get(Calendar.MINUTE);
        int yearFormatSec = videoCal.get(Calendar.SECOND);
        int currentYearSec = cal.get(Calendar.SECOND);

        // The first field where the current time is larger decides the label, so the result
        // follows clock fields rather than elapsed time: created at 09:50 and read at 11:10 the
        // same day gives "2小时之前".
        if (currentYear > yearFormatString) { //显示日期为往年，则显示格式：yyyy年MM月dd日
            return intervalFormatStr.format(new Date(videoCrerateTime));
        } else if (currentYearMonth > yearFormatMonth) { //显示日期为同年不同月，则显示格式：01月14日
            return yearFormatStr.format(new Date(videoCrerateTime));
        } else if (currentYearDay > yearFormatDay) { //显示日期为同年同月不同日，则显示格式：01月14日
            return yearFormatStr.format(new Date(videoCrerateTime));
        } else if (currentYearHour > yearFormatHour) { //显示日期为同年同月同日不同小时，则显示格式：X小时之前
            int diff = currentYearHour - yearFormatHour;
            return diff + "小时之前";
        } else if (currentYearMin > yearFormatMin) { //显示日期为同年同月同日同小时不同分钟，则显示格式：X分钟之前
            int diff = currentYearMin - yearFormatMin;
            return diff + "分钟之前";
        } else if (currentYearSec > yearFormatSec) {
            return "刚刚";
        } else {
            return "刚刚";
        }
    }
}
