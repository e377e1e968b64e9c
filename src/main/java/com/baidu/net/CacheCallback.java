/*
 * A callback that is handed the model once it has been loaded from the cache.
 */
package com.baidu.net;

/**
 * 缓存数据加载回调
 */
public interface CacheCallback<T> {
    void onCacheLoad(T model);
}
