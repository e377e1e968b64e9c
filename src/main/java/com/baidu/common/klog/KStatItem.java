/*
 * A statistics record whose action, name and parameters all go to the base statistics item.
 */
package com.baidu.common.klog;

/**
 * 统计项（KLog.s写入）
 */
public class KStatItem extends KBaseStatItem {
    public KStatItem(@ActionType String act, String name, String... params) {
        super(act, name, params);
    }
}
