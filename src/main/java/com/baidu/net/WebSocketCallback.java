/*
 * A callback for socket requests that gets the model on success and only the request id on
 * failure.
 */
package com.baidu.net;

/**
 * WebSocket请求回调
 */
public interface WebSocketCallback<T> {
    void onResponse(T response);

    void onErrorResponse(long requestId);
}
