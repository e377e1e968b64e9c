/*
 * Collects what one HTTP request needs: the URL, query parameters, cookies, and at most one file
 * or one byte array to upload. Scalar values are stored as strings in the URL parameter map, which
 * the inherited map builder joins with '&'. A file or bytes make the request multipart, and the
 * OkHttp form body is then built lazily, once. Both the body bytes and the content type are read
 * from that cached body. In the multipart case the URL must be set first, because its query string
 * is copied into the form.
 */
package com.baidu.net;

import android.text.TextUtils;

import okio.Buffer;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class RequestParams extends RequestBaseConfig {
	
	//Url
	private String mUrl;
	protected final ConcurrentHashMap<String, String> mUrlParams = new ConcurrentHashMap<String, String>();
	
	//Cookie
	protected final ConcurrentHashMap<String, String> mCookieParams = new ConcurrentHashMap<String, String>();
	
	//File
	protected final ConcurrentHashMap<String, File> mFileParams = new ConcurrentHashMap<String, File>();
	
	//Bytes
	protected final ConcurrentHashMap<String, byte[]> mBytesParams = new ConcurrentHashMap<String, byte[]>();

	//cookie isencode
	private boolean mIsEncode = true;
	public void setIsEncode(boolean v) 
	{
		mIsEncode = v;
	}
	
	//Url
	public void setUrl(String url) 
	{	
		mUrl = url;
	}
	
	public String getUrl() 
	{	
		return mUrl;
	}
		
	//Cookie
	public void addCookie(String k, String v) 
	{	
		if(k == null || v == null)
		{
			return;
		}
		mCookieParams.put(k, v);
	}
	
	//Url
	public void put(String key, String value) 
	{
		if (key != null && value != null) 
		{
			mUrlParams.put(key, value);
		}
	}
	
	public void put(String key, long value) 
	{
		if (key != null) 
		{
			mUrlParams.put(key, String.valueOf(value));
		}
	}
	
	public void put(String key, int value) 
	{
		if (key != null) 
		{
			mUrlParams.put(key, String.valueOf(value));
		}
	}
	
	public void put(String key, double value) 
	{
		if (key != null) 
		{
			mUrlParams.put(key, String.valueOf(value));
		}
	}
	
	public void put(String key, float value) 
	{
		if (key != null) 
		{
			mUrlParams.put(key, String.valueOf(value));
		}
	}
	
	public void put(String key, File file) 
	{
		if (key != null && file != null) 
		{
			mFileParams.clear();//目前只允许一个文件
			mFileParams.put(key, file);
		}
	}
	
	public void put(String key, byte[] data) 
	{
		if (key != null && data != null) 
		{
			mBytesParams.clear();//目前只允许一个bytes
			mBytesParams.put(key, data);
		}
	}
	
	public void put(String key, boolean value) 
	{
		if (key != null) 
		{
			mUrlParams.put(key, value?"1":"0");
		}
	}
	
	public void put(String key, Enum<?> value) 
	{
		if (key != null) 
		{
			// Enums are sent by ordinal, so the third constant of a type is sent as "2".
			// Reordering the enum changes what the server receives.
			mUrlParams.put(key, String.valueOf(value.ordinal()));
		}
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////////
	public String getUrlParams()
	{		
		return buildMap(mUrlParams, "&", mIsEncode);
	}
	
	public boolean isMultipartEntity()
	{
		return mFileParams.size() > 0 || mBytesParams.size() > 0;
	}
	
	
	private byte[] mBody;
	private String mBodyContentType;
	private RequestBody mRequestBody;
	
	/**
	 * A multipart body is serialized once and cached in mBody. A body given earlier through
	 * setBody is returned as is instead. An IOException while writing is rethrown unchecked, and
	 * nothing is cached.
	 */
	byte[] getBody()
	{
		if(isMultipartEntity())
		{
			buildMultipartEntity();
			if(mBody == null)
			{
				Buffer sink = new Buffer();
				try 
				{
					mRequestBody.writeTo(sink);
				}
				catch (IOException e)
				{
					throw new IllegalStateException("multipart body could not be written", e);
				}
				mBody = sink.readByteArray();
			}
		}
		return mBody;
	}
	
	public void setBody(byte[] data)
	{
		mBody = data;
	}
	
	/**
	 * Only the multipart path sets the content type, so a plain request gets null here.
	 */
	String getBodyContentType()
	{
		if(isMultipartEntity())
		{
			buildMultipartEntity();
			if(mRequestBody != null)
			{
				mBodyContentType = mRequestBody.contentType().toString();
			}
		}
		return mBodyContentType;
	}
	
	private void buildMultipartEntity()
	{
		if(mFileParams.size()==0 && mBytesParams.size() == 0) return;
		
		// Built at most once; mRequestBody stays null until a file or bytes have been put.
		if(mRequestBody == null)
		{	
			Headers.Builder okBuilder = new Headers.Builder();
			Headers okHead = null;
			MultipartBody.Builder requestBodyBuilder = null;
			
			// File parts take precedence: when both a file and bytes are present, only the file is
			// sent.
			if(mFileParams.size() > 0)
			{
				File file = null;
				for (Map.Entry<String, File> entry : mFileParams.entrySet()) {
					file = entry.getValue();
					// The maps hold at most one entry, so the loop adds one Content-Disposition
					// header and leaves that entry's value as the part body.
					RequestHeader.headerAdd(okBuilder, "Content-Disposition", "form-data; name=\"" + entry.getKey() + "\";filename=\"" + entry.getValue().getName() + "\"");
				}
				RequestHeader.headerAdd(okBuilder, "Content-Transfer-Encoding", "binary");
				okHead = okBuilder.build();
				requestBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM)
						.addPart(okHead, RequestBody.create(MediaType.parse("application/octet-stream"), file));
			}
			else if(mBytesParams.size() > 0)
			{
				byte[] data = null;
				for (Map.Entry<String, byte[]> entry : mBytesParams.entrySet()) {
					data = entry.getValue();
					RequestHeader.headerAdd(okBuilder, "Content-Disposition", "form-data; name=\"" + entry.getKey() + "\";filename=\"" + "1" + "\"");
				}
				RequestHeader.headerAdd(okBuilder, "Content-Transfer-Encoding", "binary");
				okHead = okBuilder.build();
				requestBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM)
						.addPart(okHead, RequestBody.create(MediaType.parse("application/octet-stream"), data));
			}
			
			// query parameters of the url become form fields
			List<NameValuePair> postParam = URLEncodedUtils.parse(URI.create(mUrl), "UTF-8");
			// For a query string a=1&b= this adds the text parts a with "1" and b with an empty
			// string, after the upload part.
			for(NameValuePair param : postParam)
			{
				String v = param.getValue();
				if(TextUtils.isEmpty(v))
				{
					v="";
				}
				if(requestBodyBuilder !=null)
				{
					requestBodyBuilder.addFormDataPart(param.getName(), null, 
						RequestBody.create(MediaType.parse("text/plain; charset=UTF-8"), v));
				}
			}
			// Because the body is cached, parameters added after the first getBody or
			// getBodyContentType call are not included.
			mRequestBody = requestBodyBuilder.build();
		}
	}
	
	/**
	 * Returns the live map, so a caller's changes affect later URL building.
	 */
	public ConcurrentHashMap<String, String> getParams()
	{
		return mUrlParams;
	}
	
	public ConcurrentHashMap<String, String> getCookieParams()
	{
		return mCookieParams;
	}
}
