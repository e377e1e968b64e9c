/*
 * A log strategy that turns messages at or above a priority threshold into debug items written
 * through KLog. The threshold starts at Log.ERROR; setLogPriority changes it, and the debug worker
 * calls it from synced settings.
 */
package com.baidu.common.klog;

import android.util.Log;

public class KDebugLogStrategy extends ILogStrategy {
    private int mLogPriority = Log.ERROR;

    public void setLogPriority(int priority) {
        mLogPriority = priority;
    }

    public boolean isLoggable(int priority) {
        return priority >= mLogPriority;
    }
    @Override
    public void log(int priority, final String tag, Throwable e, final String format, Object... args) {
        if (isLoggable(priority)) {
            // Only the deepest cause is kept. For example, a RuntimeException wrapping an
            // IOException is reported as IOException, with that cause's stack trace.
            e = getInnerThrowable(e);
            String msg = format(format, args);
            String detailMsg = e == null ? "" : Log.getStackTraceString(e);
            String exception = e == null ? "" : e.getClass().getSimpleName();
            KLog.write(new KDebugItem(priority, tag, msg, exception, detailMsg));
        }
    }

    private Throwable getInnerThrowable(Throwable t) {
        if (t == null) {
            return null;
        }

        Throwable next = t.getCause();

        while (next != null) {
            t = next;
            next = next.getCause();
        }

        return t;
    }
}
