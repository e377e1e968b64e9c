/*
 * A base for pluggable log sinks. Every level-specific helper funnels into the one abstract log
 * method with the matching android.util.Log priority, a throwable or null, and the raw format and
 * arguments. Formatting is left to the subclass through format.
 */
package com.baidu.common.klog;

import android.util.Log;

/**
 * 日志策略：KLog的d/i/w/e/wtf转到log()，按Log优先级
 */
public abstract class ILogStrategy {

    public abstract void log(int priority, String tag, Throwable e, String format, Object... args);

    public void d(String tag, String format, Object... args) {
        log(Log.DEBUG, tag, null, format, args);
    }

    public void i(String tag, String format, Object... args) {
        log(Log.INFO, tag, null, format, args);
    }

    public void w(String tag, Throwable e, String format, Object... args) {
        log(Log.WARN, tag, e, format, args);
    }

    public void w(String tag, String format, Object... args) {
        log(Log.WARN, tag, null, format, args);
    }

    public void e(String tag, Throwable e) {
        // This four-argument call leaves the varargs empty, so format returns an empty string for
        // this message.
        log(Log.ERROR, tag, e, null);
    }

    public void e(String tag, Throwable e, String format, Object... args) {
        log(Log.ERROR, tag, e, format, args);
    }

    public void e(String tag, String format, Object... args) {
        log(Log.ERROR, tag, null, format, args);
    }

    public void wtf(String tag, Throwable e, String format, Object... args) {
        log(Log.ASSERT, tag, e, format, args);
    }

    public void wtf(String tag, String format, Object... args) {
        log(Log.ASSERT, tag, null, format, args);
    }

    /**
     * String.format of the arguments; the format as is when there are none.
     */
    protected String format(String format, Object... args) {
        if (format == null) {
            return "";
        }
        // Skipping String.format when there are no arguments keeps a literal percent sign from
        // throwing: format("100%") returns "100%", while format("%d items", 3) gives "3 items".
        return args == null || args.length == 0 ? format : String.format(format, args);
    }
}
