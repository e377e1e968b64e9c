/*
 * Base for the request builders. Callers set a CCHttpRequest through fluent setters, then execute
 * validates with preExecute and hands off to the subclass's syncRequest or asyncRequest.
 * Subclasses build the OkHttp request from url and body via buildRequest. They report through
 * handleResponse and the send methods, which post callbacks to the main thread. One builder holds
 * one request's state.
 */
package com.baidu.travelnew.corecomponent.bridging.netbridge.builder;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.travelnew.corecomponent.bridging.netbridge.CCHttpCallback;
import com.baidu.travelnew.corecomponent.bridging.netbridge.CCHttpRequest;
import com.baidu.travelnew.corecomponent.bridging.netbridge.CCHttpResponse;
import com.baidu.travelnew.corecomponent.bridging.netbridge.config.CCHttpConfig;
import com.baidu.travelnew.corecomponent.bridging.netbridge.type.CCCacheType;

import java.io.File;
import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * <p>
 * Description: 请求生成基类
 */

public abstract class CCBaseHttpBuilder<T extends CCBaseHttpBuilder> {
    protected CCHttpRequest mRequest;
    protected CCHttpCallback mCallback;
    protected CCCacheType mCacheType = CCCacheType.ONLY_NETWORK;// 默认只需要网络数据

    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread built the
     * builder or received the response.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    public CCHttpResponse execute() throws Exception {
        // Synchronous path: an invalid request returns null, and error messages reach a callback
        // only if an earlier async execute stored one.
        boolean isValidParams = preExecute(false);
        if (isValidParams) {
            return syncRequest();
        }
        return null;
    }

    public void execute(CCHttpCallback callback) {
        // Stored before validation so that preExecute and the send methods can report to it.
        mCallback = callback;

        boolean isValidParams = preExecute(true);
        if (isValidParams) {
            asyncRequest(callback);
        }
    }

    public T cacheType(CCCacheType cacheType) {
        mCacheType = cacheType;
        // The unchecked cast lets chained calls keep the subclass type, for example
        // CCDownloadHttpBuilder for downloadFile.
        return (T) this;
    }

    public T request(CCHttpRequest request) {
        mRequest = request;
        return (T) this;
    }

    /**
     * No-op defaults; on a builder that does not override them, they change nothing.
     */
    public T addFile(String key, String filename, File file) {
        return (T) this;
    }

    public T downloadFile(String fileDir, String savedName) {
        return (T) this;
    }

    protected abstract CCHttpResponse syncRequest() throws Exception;

    protected abstract void asyncRequest(CCHttpCallback callback);

    protected abstract String url();

    protected abstract RequestBody body();

    protected boolean preExecute(boolean isAsync) {
        boolean isValid = false;

        // An async execute with no callback is rejected quietly: isValid stays false and nothing
        // is sent.
        if (mCallback != null || !isAsync) {

            if (mRequest == null) {
                sendErrorMessage(new NullPointerException("Request is null!"));
            } else if (TextUtils.isEmpty(mRequest.getUrl())) {
                sendErrorMessage(new NullPointerException("Url is null!"));
            } else {
                isValid = true;
            }

        }
        return isValid;
    }

    public Request buildRequest() {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url());

        RequestBody body = body();
        // A body makes the request a POST; the GET and download builders return null and stay GET.
        if (body != null) {
            requestBuilder.post(body);
        }

        // Dereferences CCHttpConfig.sRequestHandler, so it must be set before any request is
        // built.
        requestBuilder.addHeader("Cookie", CCHttpConfig.sRequestHandler.getCookie());
        requestBuilder.addHeader("X-Wap-Proxy-Cookie", "none");

        return requestBuilder.build();
    }

    protected void handleResponse(Response response) {
        final CCHttpResponse baseResponse = new CCHttpResponse();
        try {
            // Reads the whole body into a String; an IOException becomes an error callback and no
            // response callback follows.
            baseResponse.setStringContent(response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
            sendErrorMessage(e);
            return;
        }

        sendResponseMessage(baseResponse);
    }

    protected void sendResponseMessage(final CCHttpResponse response) {
        if (mCallback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onReponse(mRequest, response);
                }
            });
        }
    }

    protected void sendErrorMessage(final Exception exception) {
        if (mCallback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    CCHttpResponse errorResponse = new CCHttpResponse();
                    errorResponse.setException(exception);

                    mCallback.onError(mRequest, errorResponse);
                }
            });
        }
    }
}
