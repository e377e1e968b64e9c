package com.baidu.common.volley;

import com.android.volley.NetworkResponse;

/**
 * Indicates that the server's response could not be parsed.
 */
public class ParseError extends VolleyError {
    public ParseError() { }

    /**
     * Keeps the unparsable response in networkResponse for callers to inspect.
     */
    public ParseError(NetworkResponse response) {
        super(response);
    }

    public ParseError(Throwable cause) {
        super(cause);
    }
}
