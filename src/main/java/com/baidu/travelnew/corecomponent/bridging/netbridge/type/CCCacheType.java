package com.baidu.travelnew.corecomponent.bridging.netbridge.type;

/**
 * HTTP 缓存规则。
 */
public enum CCCacheType {
    /**
     * 仅从网络中加载资源
     */
    ONLY_NETWORK,
    /**
     * 仅从缓存中加载资源
     */
    ONLY_CACHE,
    /**
     * 先从缓存中加载，不存在再从网络加载
     */
    CACHE_ELSE_NETWORK,
    /**
     * 先从网络中加载，失败时再从缓存加载
     */
    NETWORK_ELSE_CACHE
}
