/*
 * Defines the log item for statistics events. The constructor stores the action code under "act"
 * and the name under "name", then appends any extra values through the base item's add. The
 * constants are the action codes that callers pass in, and ActionType is a marker annotation kept
 * only in source.
 */
package com.baidu.common.klog;

import com.baidu.common.klog.core.KBaseItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class KBaseStatItem extends KBaseItem {
    /**
     * 统计垃圾成员
     * shutdown: 关闭
     * start: 启动
     * upgrade: 更新
     */
    public static final String ACT_SHUTDOWN = "shutdown";
    public static final String ACT_START = "start";
    public static final String ACT_UPGRADE = "upgrade";

    /**
     * 统计标准成员
     *  timing: 时延
     *  click：点击
     *  view：页面
     *  state: 状态
     *  debug: 调试
     */
    public static final String ACT_TIMING = "timing";
    /**
     * The click action code is the short string "clk", not the word used in the constant's name.
     */
    public static final String ACT_CLICK = "clk";
    public static final String ACT_VIEW = "view";
    public static final String ACT_STATE = "state";
    public static final String ACT_DEBUG = "debug";

    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionType{}

    public KBaseStatItem(@ActionType String action, String name, String... values) {
        add("act", action);
        add("name", name);
        add(values);
    }
}
