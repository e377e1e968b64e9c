/*
 * Collects per-request cookies, HTTP headers and WebSocket handshake headers in concurrent maps,
 * plus one opaque packet header object. When the HTTP header map is built, the cookies are folded
 * into it as a single Cookie entry. The WebSocket headers are turned into an OkHttp Headers
 * object. RequestParams also uses the static header adder to build multipart part headers.
 */
package com.baidu.net;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Headers;

public class RequestHeader extends RequestBaseConfig {
	
	protected final ConcurrentHashMap<String, String> mCookie = new ConcurrentHashMap<String, String>();
	protected final ConcurrentHashMap<String, String> mHeader = new ConcurrentHashMap<String, String>();
	protected final ConcurrentHashMap<String, String> mWebSocketHeader = new ConcurrentHashMap<String, String>();
	protected Object mWebSocketPacketHeader;
	
	//cookie isencode
	private boolean mIsEncode = true;
	public void setIsEncode(boolean v) 
	{
		mIsEncode = v;
	}
	
	//cookie param
	public void addCookie(String k, String v) 
	{	
		// Null keys or values are dropped silently, because ConcurrentHashMap would reject them
		// with an exception.
		if(k == null || v == null)
		{
			return;
		}
		mCookie.put(k, v);
	}
	
	public String buildCookie() 
	{
		return buildMap(mCookie, ";", mIsEncode);
	}
	
	//http head param
	public void addHttpHeader(String k, String v) 
	{	
		if(k == null || v == null)
		{
			return;
		}
		mHeader.put(k, v);
	}
	
	public Map<String, String> buildHttpHeader() 
	{
		// The Cookie entry is rewritten on every call, so cookies added later appear on the next
		// build. The returned map is the live field, not a copy.
		if(mCookie != null && mCookie.size() > 0)
		{
			mHeader.put("Cookie", buildCookie());
		}
		return mHeader;
	}
	
	//ws head param
	public void addWsHeader(String k, String v) 
	{	
		if(k == null || v == null)
		{
			return;
		}
		mWebSocketHeader.put(k, v);
	}
	
	public Headers buildWsHeader() 
	{
		Headers.Builder okBuilder = new Headers.Builder();
		for (Map.Entry<String, String> entry : mWebSocketHeader.entrySet()) {
			headerAdd(okBuilder, entry.getKey(), entry.getValue());
		}
		return okBuilder.build();
	}
	
	/**
	 * Add a field with the specified value.
	 */
	public static Headers.Builder headerAdd(Headers.Builder builder, String name, String value) 
	{
	    if (name == null) {
	        throw new NullPointerException("name == null");
	    }
	    if (name.isEmpty()) {
	        throw new IllegalArgumentException("name is empty");
	    }
	    if (value == null) {
	        throw new NullPointerException("value == null");
	    }
	    Class<?> clazz = builder.getClass();
	    try {
	    	// Calls the builder's private lenient adder by reflection, which skips the character
	    	// checks done by the public add. Any reflection failure falls through to the exception
	    	// below.
	    	Method method = clazz.getDeclaredMethod("addLenient", String.class, String.class);
	    	method.setAccessible(true);
	    	return (Headers.Builder) method.invoke(builder, name, value);
	    } catch (Exception e) {
		}
	    throw new IllegalArgumentException("no addLenient method");
	} 

	//ws packet head param
	public void setWsPacketHeader(Object header) 
	{
		mWebSocketPacketHeader = header;
	}
	
	public Object getWsPacketHeader() 
	{
		return mWebSocketPacketHeader;
	}
}
