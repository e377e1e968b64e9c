/*
 * Reports a failed view inflation by the class of the page involved, then requests a garbage
 * collection; the log line appears only in debuggable builds.
 */
package com.baidu.common.helper;

/**
 * 处理界面加载异常（多为内存不足）
 */
public class ExceptionHelper {

    /**
     * Logs the failure with the page it happened on and asks the VM to free memory.
     */
    public static void handleException(android.content.Context context) {
        LogHelper.e("ExceptionHelper", "inflate failed in " + (context == null ? null : context.getClass().getName()));
        System.gc();
    }
}
