/*
 * A performance record holding a name plus the caller's key/value strings, which are passed to the
 * base item unchanged.
 */
package com.baidu.common.klog;

import com.baidu.common.klog.core.KBaseItem;

/**
 * 性能项：名称加键值对
 */
public class KPerfItem extends KBaseItem {
    public KPerfItem(String name, String[] keyValues) {
        add("name", name);
        add(keyValues);
    }
}
