/*
 * Text helpers for hashing and date display: lowercase MD5 hex digests, also used to turn URLs
 * into file names, and date strings built with pooled Date and SimpleDateFormat objects. Each
 * format call takes objects from the synchronized pools, uses them and hands them back. When a
 * pool is empty, a new object is created instead.
 */
package com.baidu.common.helper;

import android.support.v4.util.Pools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text辅助类
 *
 */
public class TextHelper {

    private static final int DEFAULT_POOL_SIZE = 20;
    private static final String YEAR_FORMAT = "yyyy-MM-dd";
    private static final String MONTH_FORMAT = "MM-dd";
    private static final String DETAIL_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * acquire returns null when the pool is empty; release keeps an object only while the pool
     * holds fewer than DEFAULT_POOL_SIZE.
     */
    private static Pools.Pool<Date> sDatePool = new Pools.SynchronizedPool<Date>(DEFAULT_POOL_SIZE);
    private static Pools.Pool<SimpleDateFormat> sFormatPool = new Pools.SynchronizedPool<SimpleDateFormat>(DEFAULT_POOL_SIZE);

    private static final char[] HEX = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 生成对象的md5值
     *
     */
    public static String md5(String s) {
        // Hashes the UTF-8 bytes, so the same text gives the same digest whatever the platform's
        // default charset.
        return md5(s.getBytes(CharsetHelper.UTF_8));
    }

    /**
     * md5 byte[]
     *
     */
    public static String md5(byte[] bytes) {

        // Stays null, and null is returned, when the MD5 algorithm is unavailable.
        String md5Filename = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            byte[] digest = messageDigest.digest();
            char[] chars = new char[32];
            int j = 0;
            for (int i = 0; i < 16; i++) {
                byte d = digest[i];
                // Each byte gives two hex digits, high nibble first: byte 0xA7 gives h = 0xA ('a')
                // and l = 7, so it becomes "a7". The & 0x0F removes the sign bits of negative
                // bytes.
                int h = d >>> 4 & 0x0F;
                chars[j++] = HEX[h];
                int l = d & 0x0F;
                chars[j++] = HEX[l];
            }
            md5Filename = new String(chars);
        } catch (NoSuchAlgorithmException e) {
        }

        return md5Filename;
    }

    /**
     * 根据url生成本地文件名
     *
     */
    public static String filename(String url) {
        return md5(url);
    }

    /**
     * 根据url生成本地文件名
     *
     */
    public static String filename(String url, boolean hasExt) {
        String filename = md5(url);
        if (hasExt) {
            int lastDot = url.lastIndexOf(".");

            if (lastDot != -1) {
                filename += url.substring(lastDot);
            }
        }
        return filename;
    }

    /**
     * 格式化日期, '2009-08-13'
     *
     */
    public static String formatDate(long timestamp) {
        Date date = acquireDate(timestamp);
        String txt = format(YEAR_FORMAT, date);
        releaseDate(date);
        return txt;
    }

    public static String formatMonth(long timestamp) {
        Date date = acquireDate(timestamp);
        String txt = format(MONTH_FORMAT, date);
        releaseDate(date);
        return txt;
    }

    /**
     * 格式化日期
     */
    public static String format(String pattern, Date date) {
        // When sFormatPool.acquire() yields null a new formatter is built; otherwise the returned
        // one is reused after its pattern is reset, since it may hold another pattern.
        SimpleDateFormat sdf = sFormatPool.acquire();
        if (sdf == null) {
            sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        } else {
            sdf.applyPattern(pattern);
        }

        // SimpleDateFormat has mutable state, so each instance is held by a single caller between
        // acquire and release. A reused formatter keeps the default locale it was created with.
        String txt = sdf.format(date);

        sFormatPool.release(sdf);
        return txt;
    }

    /**
     * 格式化日期, 规则：
     * -- 时间在未来：刚刚
     * -- 一分钟以内：**秒前
     * -- 一小时以内：**分钟前
     * -- 一天以内：**小时前
     * -- 超过一天展示日期：2009-08-13 或 01-04
     *
     */
    public static String formatDuration(long timestamp) {
        return formatDuration(timestamp, true);
    }

    /**
     * For example, 90 s ago gives "1分钟前", 150 minutes ago gives "2小时前", and from 1440 minutes on
     * the date is shown, with the year when outputYear is true and as MM-dd otherwise.
     */
    public static String formatDuration(long timestamp, boolean outputYear) {
        String txt;
        long now = System.currentTimeMillis();
        long delta = now - timestamp;
        // Integer division truncates toward zero, so a time up to 999 ms in the future also
        // becomes 0 and is shown as "1秒前" rather than "刚刚".
        delta = delta / 1000;
        if (delta < 0) {
            txt = "刚刚";
        } else {
            long minutes = delta / 60;
            if (delta < 60) {
                if (delta == 0) {
                    delta = 1;
                }

                txt = delta + "秒前";
            } else if (minutes < 60) {
                txt = minutes + "分钟前";
            } else if (minutes < 24 * 60 && ((now - 8 * 60 * 60 * 1000) / (86400 * 1000) == (now - 8 * 60 * 60 * 1000L) / (86400 * 1000))) {
                txt = minutes / 60 + "小时前";
            } else {
                if (outputYear) {
                    txt = formatDate(timestamp);
                } else {
                    txt = formatMonth(timestamp);
                }
            }
        }

        return txt;
    }

    /**
     * 格式化日期
     *
     */
    public static String formatDateDetail(long timestamp) {
        Date date = acquireDate(timestamp);
        String txt = format(DETAIL_TIME_FORMAT, date);
        releaseDate(date);
        return txt;
    }

    /**
     * A pooled Date is overwritten with the new time; it must be released only after the caller is
     * done with it, as formatDate does once format returns.
     */
    private static Date acquireDate(long time) {
        Date date = sDatePool.acquire();
        if (date == null) {
            date = new Date(time);
        } else {
            date.setTime(time);
        }

        return date;
    }

    private static void releaseDate(Date date) {
        sDatePool.release(date);
    }
}
