/*
 * A process-wide worker for statistics records, created lazily with double-checked locking on a
 * volatile field; getItemClass tells the base worker to handle KStatItem.
 */
package com.baidu.common.klog;


/**
 * 统计日志的Worker，处理KStatItem
 */
public class KStatWorker extends KBaseStatWorker {
    private static volatile KStatWorker sInstance;

    public static KStatWorker getInstance() {
        if (sInstance == null) {
            synchronized (KStatWorker.class) {
                if (sInstance == null) {
                    sInstance = new KStatWorker();
                }
            }
        }
        return sInstance;
    }

    @Override
    public Class<? extends KBaseStatItem> getItemClass() {
        return KStatItem.class;
    }
}
