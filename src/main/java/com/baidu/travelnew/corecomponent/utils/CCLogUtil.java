/*
 * Logging helpers that join all arguments with single spaces into one message. They log at error,
 * debug or info level, under the fixed tag or a given one.
 */
package com.baidu.travelnew.corecomponent.utils;

import android.util.Log;

/**
 * 日志工具，参数依次拼接成一条日志
 */
public class CCLogUtil {
    private static final String TAG = "CCLogUtil";

    public static void e(Object... contents) {
        Log.e(TAG, join(contents));
    }

    public static void eTag(String tag, Object... contents) {
        Log.e(tag, join(contents));
    }

    public static void dTag(String tag, Object... contents) {
        Log.d(tag, join(contents));
    }

    public static void i(Object... contents) {
        Log.i(TAG, join(contents));
    }

    /**
     * Example: ("load", 3, null) → "load 3 null". A null array itself yields "null", and no
     * arguments yield an empty string.
     */
    private static String join(Object... contents) {
        if (contents == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < contents.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(contents[i]);
        }
        return sb.toString();
    }
}
