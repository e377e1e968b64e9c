/*
 * A record for one debug log line. It stores the level as a decimal string, plus the tag, message,
 * exception class and stack trace, each under a short key beside ACT_DEBUG.
 */
package com.baidu.common.klog;

import com.baidu.common.klog.core.KBaseItem;

/**
 * 调试日志项
 */
public class KDebugItem extends KBaseItem {
    public KDebugItem(int priority, String tag, String msg, String exceptionClass, String stackTrace) {
        add("act", KBaseStatItem.ACT_DEBUG);
        add("lv", String.valueOf(priority));
        add("tag", tag);
        add("msg", msg);
        add("ex", exceptionClass);
        add("st", stackTrace);
    }
}
