/*
 * Holds the UTF-8 charset and form content type shared by the request classes, and turns response
 * bytes or raw bytes into strings.
 */
package com.baidu.net;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

public class RequestHelper {
	///////////////////////////////////////////////////////////////////////////////////////////////////
	public static final String PROTOCOL_CHARSET = "utf-8";
	
	/** Content type for request. */
	public static final String PROTOCOL_CONTENT_TYPE =
			String.format("application/x-www-form-urlencoded;charset=%s", PROTOCOL_CHARSET);
	
	///////////////////////////////////////////////////////////////////////////////////////////////////
	public static String responseToString(NetworkResponse response)
	{	
		String str=null;
		try
		{
			// Uses the charset named in the response headers and falls back to UTF-8. Any
			// exception leaves the result null.
			str = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
		} 
		catch (Exception e1) 
		{}
		return str;
	}
	
	public static String byteToString(byte[] data)
	{
		String str = null;
		try
		{
			str = new String(data, PROTOCOL_CHARSET);
		}
		catch(Exception e)
		{}
		return str;
	}
}
