/*
 * Wraps the KLog statistics call for three kinds of event: click, view and state. Each wrapper
 * forwards the log name and its alternating key/value params to KLog.s with the matching action
 * type. It catches any exception, so a failed log never reaches the caller. action appears only in
 * the error message.
 */
package com.baidu.travelnew.businesscomponent.log;

import com.baidu.common.klog.KBaseStatItem;
import com.baidu.common.klog.KLog;

/**
 * 基础埋点类
 */
public class BaseLog {
    private static final String TAG = "BaseLog";

    protected static void onClick(String action, String log, Object... params) {
        try {
            // 点击日志
            KLog.s(KBaseStatItem.ACT_CLICK, log, params);

        } catch (Exception e) {
            KLog.e(TAG, "action:" + action + " | log:" + log, e);
        }
    }

    protected static void onShow(String action, String log, Object... params) {
        try {
            // 显示日志
            KLog.s(KBaseStatItem.ACT_VIEW, log, params);
        } catch (Exception e) {

            KLog.e(TAG, "action:" + action + " | log:" + log, e);
        }
    }

    protected static void onState(String action, String log, Object... params) {
        try {
            // 状态日志
            KLog.s(KBaseStatItem.ACT_STATE, log, params);
        } catch (Exception e) {
            KLog.e(TAG, "action:" + action + " | log:" + log, e);

        }
    }
}
