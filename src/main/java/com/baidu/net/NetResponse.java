/*
 * Result holder passed to NetRequest listeners, carrying a parsed value, an error, or both.
 * Success depends only on the error being null. Static factories pick the constructor, and
 * SILENT_RESPONSE is a shared sentinel that NetRequest.deliverResponse recognizes by identity to
 * skip delivery.
 */
package com.baidu.net;

/**
 * NetRequest的Response
 *
 * @param <T>
 */
public class NetResponse<T> {

    public final T result;
    public final RequestError error;
    /**
     * Mutable flag, false by default, that can be changed after construction.
     */
    public boolean intermediate = false;
    public static NetResponse<Void> SILENT_RESPONSE = new NetResponse<>(null, null);

    public static <T> NetResponse<T> success(T result) {
        return new NetResponse<>(result);
    }

    public static <T> NetResponse<T> error(RequestError error) {
        return new NetResponse<>(error);
    }

    /**
     * Builds a failed response that still carries a result; isSuccess() is false because the error
     * is set.
     */
    public static <T> NetResponse<T> error(T result, RequestError error) {
        return new NetResponse<>(result, error);
    }

    private NetResponse(RequestError error) {
        this.result = null;
        this.error = error;
    }

    private NetResponse(T result) {
        this.result = result;
        this.error = null;
    }

    private NetResponse(T result, RequestError error) {
        this.result = result;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }

    /** Callback interface for delivering parsed responses. */
    public interface Listener<T> {
        /** Called when a response is received. */
        public void onResponse(NetResponse<T> response);
    }
}
