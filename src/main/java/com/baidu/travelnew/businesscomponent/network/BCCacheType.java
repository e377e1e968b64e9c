package com.baidu.travelnew.businesscomponent.network;

/**
 * BCHttpClient.convertCacheType maps each value one-to-one onto CCCacheType.
 */
public enum BCCacheType {
    ONLY_NETWORK, //only network , no cache
    ONLY_CACHE, //only cache
    CACHE_ELSE_NETWORK, //first cache then network
    NETWORK_ELSE_CACHE //first network then cache

}
