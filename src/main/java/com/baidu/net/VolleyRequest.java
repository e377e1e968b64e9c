/*
 * Base Volley request that carries a prepared body and forwards parsed results to one listener,
 * leaving response parsing to subclasses. String bodies are encoded as UTF-8 at construction.
 * Every body is declared as form-urlencoded UTF-8 content.
 */
package com.baidu.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

import java.io.UnsupportedEncodingException;

public abstract class VolleyRequest<T> extends Request<T> {

	private final Response.Listener<T> mListener;
	private byte[] mRequestBodyBytes;
	
	public VolleyRequest(String url, String requestBody, Response.Listener<T> listener, Response.ErrorListener errorListener) 
	{
	    // Method -1 is Volley's deprecated GET-or-POST choice, decided by whether a body is
	    // present.
	    this(-1, url, requestBody, listener, errorListener);
	}
	
    public VolleyRequest(int method, String url, String requestBody, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
        try {
        	this.mRequestBodyBytes =  requestBody.getBytes(RequestHelper.PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException uee) {
            // On an encoding failure the body stays null.
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                    requestBody, RequestHelper.PROTOCOL_CHARSET);
            
        }
    }
    
    public VolleyRequest(int method, String url, byte[] requestBodyBytes, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
        this.mRequestBodyBytes = requestBodyBytes;
    }
    
    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }

    @Override
    protected abstract Response<T> parseNetworkResponse(NetworkResponse resp);

    @Override
    public String getPostBodyContentType() {
        // The post-body methods delegate to the current ones, so both Volley code paths send the
        // same body and type.
        return getBodyContentType();
    }

    @Override
    public byte[] getPostBody() {
        return getBody();
    }
    
    @Override
    public String getBodyContentType() {
        return RequestHelper.PROTOCOL_CONTENT_TYPE;
    }
    
	@Override
	public byte[] getBody() {
		return mRequestBodyBytes;
	}
}
