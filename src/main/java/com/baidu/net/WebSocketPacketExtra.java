/*
 * Bundles the request, callback, runnable and cache entry tied to one packet.
 */
package com.baidu.net;

import com.android.volley.Cache;

public class WebSocketPacketExtra {
	public NetRequest request;
	public Runnable runnable;

	public WebSocketCallback callback;
	public Cache.Entry cacheEntry;
}
