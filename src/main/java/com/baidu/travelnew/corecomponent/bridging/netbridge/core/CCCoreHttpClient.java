package com.baidu.travelnew.corecomponent.bridging.netbridge.core;

import com.baidu.travelnew.corecomponent.bridging.netbridge.config.CCHttpConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp 的二次封装
 */

public class CCCoreHttpClient {
    /**
     * CCCoreHttpClient 的内部实例。由于存在多线程操作，采用double lock实现单例。
     */
    private volatile static CCCoreHttpClient mInstance;
    /**
     * OkHttpClient 实例，请求参数在构造器一次设置
     */
    private OkHttpClient mOkHttpClient;

    /**
     * 私有化构造器，构造器初始化 OkHttpClient 对象
     */
    private CCCoreHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Timeouts are in seconds: connect 60, read 15, write 30. Every request shares them
        // because only one OkHttpClient is built.
        builder.connectTimeout(CCHttpConfig.CONNECT_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(CCHttpConfig.READ_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(CCHttpConfig.WRITE_TIMEOUT, TimeUnit.SECONDS);
        // OkHttp retries silently when a connection fails, for example on a stale pooled
        // connection.
        builder.retryOnConnectionFailure(true);
        mOkHttpClient = builder.build();
    }

    /**
     * 获得 CCCoreHttpClient 实例对象
     *
     * @return CCCoreHttpClient 实例对象
     */
    public static CCCoreHttpClient instance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each building a client. volatile publishes the fully
        // built instance.
        if (mInstance == null) {
            synchronized (CCCoreHttpClient.class) {
                if (mInstance == null) {
                    mInstance = new CCCoreHttpClient();
                }
            }
        }
        return mInstance;
    }

    /**
     * 同步 Get 请求
     *
     * @param request 请求体实例
     * @return 回执
     */
    public Response syncGet(Request request) throws IOException {
        // execute() blocks until the response arrives, so it must not run on the Android main
        // thread.
        return mOkHttpClient.newCall(request)
                .execute();
    }

    /**
     * 异步 Get 请求
     *
     * @param request 请求体实例
     * @param callback 回执
     */
    public void asyncGet(Request request, Callback callback) {
        // enqueue runs the call on OkHttp's dispatcher threads, and the callback is invoked there,
        // not on the caller's thread.
        mOkHttpClient.newCall(request)
                .enqueue(callback);
    }

    /**
     * 同步 Post 请求
     *
     * @param request 请求体实例
     * @return 回执
     */
    public Response syncPost(Request request) throws IOException {
        return mOkHttpClient.newCall(request)
                .execute();
    }

    /**
     * 异步 Post 请求
     *
     * @param request 请求体实例
     * @param callback 回执
     */
    public void asyncPost(Request request, Callback callback) {
        mOkHttpClient.newCall(request)
                .enqueue(callback);
    }
}
