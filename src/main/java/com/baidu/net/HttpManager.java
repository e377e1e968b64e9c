/*
 * Lazily builds one process-wide Volley RequestQueue on first use, backed by a disk cache under
 * the app's cache directory, and starts its dispatchers. Every method goes through the
 * synchronized getRequestQueue, so the queue and the cache are each created only once.
 */
package com.baidu.net;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.baidu.common.helper.ContextHelper;
import com.baidu.common.volley.toolbox.DiskBasedCache;

import java.io.File;

/**
 * Volley请求队列和磁盘缓存（缓存目录在应用cache目录下）
 */
public class HttpManager {
    private static final String CACHE_DIR = "volley";

    private static RequestQueue sRequestQueue;
    private static DiskBasedCache sDiskCache;

    public static synchronized RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            Context context = ContextHelper.sContext;
            Cache cache;
            if (context != null) {
                sDiskCache = new DiskBasedCache(new File(context.getCacheDir(), CACHE_DIR));
                cache = sDiskCache;
            } else {
                cache = new NoCache();
            }
            sRequestQueue = new RequestQueue(cache, new BasicNetwork(new HurlStack()));
            sRequestQueue.start();
        }
        return sRequestQueue;
    }

    public static void addRequest(Request request) {
        getRequestQueue().add(request);
    }

    public static DiskBasedCache getDiskCache() {
        getRequestQueue();
        return sDiskCache;
    }
}
