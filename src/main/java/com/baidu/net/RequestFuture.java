/*
 * Hands a response from the delivering thread to a blocked caller through the object's own
 * monitor.
 */
package com.baidu.net;

/**
 * 同步请求的Future：get()阻塞直到收到响应，失败时抛出RequestError
 */
public class RequestFuture<T> implements NetResponse.Listener<T> {
    private NetResponse<T> mResponse;

    public static <T> RequestFuture<T> newFuture() {
        return new RequestFuture<>();
    }

    private RequestFuture() {
    }

    @Override
    public synchronized void onResponse(NetResponse<T> response) {
        mResponse = response;
        notifyAll();
    }

    public synchronized T get() throws InterruptedException, RequestError {
        // The loop rechecks after every wakeup. There is no timeout, so get waits until onResponse
        // runs or the thread is interrupted.
        while (mResponse == null) {
            wait();
        }
        if (!mResponse.isSuccess()) {
            throw mResponse.error;
        }
        return mResponse.result;
    }
}
