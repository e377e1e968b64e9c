package com.baidu.common.volley;

import com.android.volley.NetworkResponse;

/**
 * Indicates that the server responded with an error response.
 */
public class ServerError extends VolleyError {
    public ServerError(NetworkResponse response) {
        super(response);
    }

    /**
     * Without a response, networkResponse stays null; check before reading it.
     */
    public ServerError() {
    }
}
