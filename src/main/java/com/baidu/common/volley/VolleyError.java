/*
 * Base request error that can carry the NetworkResponse behind it and the time the network took.
 * Every constructor other than the response one leaves networkResponse null.
 */
package com.baidu.common.volley;

import com.baidu.net.RequestError;
import com.android.volley.NetworkResponse;

/**
 * Exception style class encapsulating Volley errors
 */
public class VolleyError extends RequestError {
    public final NetworkResponse networkResponse;
    private long networkTimeMs;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    public VolleyError(String exceptionMessage) {
        super(exceptionMessage);
        networkResponse = null;
    }

    public VolleyError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
        networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    /* package */ void setNetworkTimeMs(long networkTimeMs) {
        this.networkTimeMs = networkTimeMs;
    }
    
    /**
     * Zero until the package-private setNetworkTimeMs has been called.
     */
    public long getNetworkTimeMs() {
        return networkTimeMs;
    }
}
