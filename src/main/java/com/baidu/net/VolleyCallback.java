/*
 * Adapts a callback to Volley's listener interfaces. The final Volley error hook converts the
 * error into this library's VolleyError family and hands it to the abstract overload.
 */
package com.baidu.net;

import com.android.volley.Response;
import com.baidu.common.volley.AuthFailureError;
import com.baidu.common.volley.NetworkError;
import com.baidu.common.volley.ParseError;
import com.baidu.common.volley.ServerError;
import com.baidu.common.volley.VolleyError;

/**
 * Volley的成功和失败回调；Volley的错误转换为本库的错误类型（RequestError）
 */
public abstract class VolleyCallback<T> implements Response.Listener<T>, Response.ErrorListener {

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        onErrorResponse(convert(error));
    }

    public abstract void onErrorResponse(VolleyError error);

    private static VolleyError convert(com.android.volley.VolleyError error) {
        // Volley's NoConnectionError extends NetworkError, so it arrives here as a NetworkError;
        // any type not listed becomes a plain VolleyError wrapping the original.
        if (error instanceof com.android.volley.ParseError) {
            // The cause is what parseHttpResponse threw, when it threw.
            return error.getCause() != null ? new ParseError(error.getCause()) : new ParseError(error.networkResponse);
        } else if (error instanceof com.android.volley.ServerError) {
            return new ServerError(error.networkResponse);
        } else if (error instanceof com.android.volley.AuthFailureError) {
            return new AuthFailureError(error.networkResponse);
        } else if (error instanceof com.android.volley.NetworkError) {
            return new NetworkError(error);
        }
        return new VolleyError(error);
    }
}
