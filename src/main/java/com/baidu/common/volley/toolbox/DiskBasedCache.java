/*
 * A Volley disk cache that sets a volatile flag once initialize has returned, so other threads can
 * ask isInitialized; if initialize throws, the flag stays false.
 */
package com.baidu.common.volley.toolbox;

import java.io.File;

/**
 * Volley的磁盘缓存，可查询是否已初始化
 */
public class DiskBasedCache extends com.android.volley.toolbox.DiskBasedCache {
    private volatile boolean mInitialized;

    public DiskBasedCache(File rootDirectory) {
        super(rootDirectory);
    }

    @Override
    public synchronized void initialize() {
        super.initialize();
        mInitialized = true;
    }

    public boolean isInitialized() {
        return mInitialized;
    }
}
