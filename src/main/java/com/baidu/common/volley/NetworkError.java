package com.baidu.common.volley;

import com.android.volley.NetworkResponse;

/**
 * Indicates that there was a network error when performing a Volley request.
 */
public class NetworkError extends VolleyError {
    /**
     * Every form except the response one leaves networkResponse null.
     */
    public NetworkError() {}

    public NetworkError(Throwable cause) {
        super(cause);
    }

    public NetworkError(NetworkResponse response) {
        super(response);
    }
}
