/*
 * Forwards tagged messages to Logcat at the debug, info, warning or error level, but only when
 * CommonHelper.isDebug() holds, so release builds and calls made before the global context is set
 * print nothing.
 */
package com.baidu.common.helper;

import android.util.Log;

/**
 * Logcat输出，只在debug包中输出
 */
public class LogHelper {

    public static void d(String tag, String msg) {
        if (CommonHelper.isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (CommonHelper.isDebug()) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (CommonHelper.isDebug()) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (CommonHelper.isDebug()) {
            Log.e(tag, msg);
        }
    }
}
