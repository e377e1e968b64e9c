/*
 * Base class for a request that is built, queued and answered through a shared NetQueue and sent
 * over Volley HTTP, with a WebSocket path that falls back to HTTP. Subclasses supply method(),
 * url(), params() and parseHttpResponse(). Every send entry point funnels into _send, which stamps
 * a request id, registers with the queue, and either defers to verification or calls doRequest at
 * once. doRequest builds the params lazily, fills a RequestConfig and hands off to requestByHttp.
 * Its Volley callbacks remove the id from the queue and pass a NetResponse to deliverResponse,
 * which posts it to the listener through Task.UI_EXECUTOR.
 */
package com.baidu.net;

import android.os.Looper;
import android.text.TextUtils;

import com.baidu.asyncTask.CommonUniqueId;
import com.baidu.asyncTask.Continuation;
import com.baidu.asyncTask.Task;
import com.baidu.common.helper.CharsetHelper;
import com.baidu.common.helper.CommonHelper;
import com.baidu.common.helper.GsonHelper;
import com.baidu.common.helper.LogHelper;
import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.baidu.common.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.baidu.common.volley.VolleyError;
import com.baidu.common.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 *<dt><b>Description:</b></dt>
 *<dd>
 * 网络请求器基类
 * <ul>
 *     <li>所有网络都需要继承该基类，然后实现对应的功能，即可完成一个网络请求</li>
 *     <li>默认情况下会启动异步请求，即，放置在非UI线程中去执行，所以回调指定在UI线程去回调. 详见{@link #sendAsync}</li>
 *     <li>所有参数说明，请看{@link RequestParams}</li>
 * </ul>
 * </dd>
 * <dt><b>Usage</b></dt>
 *<dd>
 *<pre>
 *     按照以下逻辑来使用Http请求：
 *     1.继承NetRequest请求器基类，指定泛型T
 *     2. 实现必要的逻辑，请求参数、解析请求返回结果等；
 *     3. 实例化该请求器，调用send/sync/async等请求，请求网络；
 *     4. 在Callback回调中，完善UI逻辑操作;
 *     5. 是否可以缓存，缓存策略等；
 * </pre>
 *</dd>
 * @see RequestConfig
 * @see RequestHeader
 * @see NetQueue
 */
public abstract class NetRequest<T> {
    //请求唯一标示
    private long mRequestId;

    /**
     * Rebuilt on each requestByHttp call and read lazily by the Volley request's getHeaders, so it
     * reflects whatever NetManager.setupHttpHeader placed in it.
     */
    private RequestHeader mHttpHeader;

    //HttpParams
    private RequestParams mRequestParams;

    /**
     * Set once in _send; cancel() clears it, and deliverResponse then drops pending responses.
     */
    protected NetResponse.Listener<T> mListener;

    /**
     * The Volley request last sent; null before the first HTTP send and after cancel().
     */
    private Request mRequest;

    //Callback for Http Response
    private VolleyCallback<T> mVolleyCallback = new VolleyCallback<T>() {
        // Both Volley outcomes drop the request id from the queue before delivering, so the queue
        // no longer tracks a request whose answer is already on its way.
        @Override
        public void onErrorResponse(VolleyError error) {
            mNetQueue.removeQueue(mRequestId);
            NetResponse<T> response = NetResponse.error(error);
            deliverResponse(response);
        }
        @Override
        public void onResponse(T response) {
            mNetQueue.removeQueue(mRequestId);
            deliverResponse(NetResponse.<T>success(response));
        }
    };

    //Callback for WebSocket Response
    private WebSocketCallback<T> mWebSocketCallback = new WebSocketCallback<T>() {
        @Override
        public void onResponse(T response) {
            mNetQueue.removeQueue(mRequestId);
            // A null parsed result becomes a ParseError response, so this path never reports
            // success with a null value.
            if (response != null) {
                deliverResponse(NetResponse.<T>success(response));
            } else {
                NetResponse<T> netResponse = NetResponse.error(new ParseError());
                deliverResponse(netResponse);
            }
        }
        @Override
        public void onErrorResponse(long requestId) {
            LogHelper.d("netreq[" + mRequestId + "]", "ws-error-go-http");
            // The queue data is read before removal because it is needed afterwards to re-queue
            // the same entry for HTTP.
            NetQueue.QueueData queueData = mNetQueue.getQueueData(requestId);
            mNetQueue.removeQueue(requestId);
            // WebSocket-only requests have no HTTP fallback and fail with a ParseError. All others
            // are flagged forceHttp, put at the head of the queue under the same id, and the queue
            // is restarted. When no queue data exists for the id, nothing is delivered.
            if (isWebSocketRequest()) {
                NetResponse<T> response = NetResponse.error(new ParseError());
                deliverResponse(response);
            } else {
                if (queueData != null) {
                    queueData.setForceHttp(true);
                    queueData.setRequest(NetRequest.this);
                    mNetQueue.addQueueFirst(requestId, queueData);
                    mNetQueue.start();
                }
            }

        }
    };

    /**
     * Recreated on every doRequest and filled by NetManager.setupRequestConfig for this request's
     * app type.
     */
    private RequestConfig mRequestConfig;

    //request cfg
    private RetryPolicy mRetryPolicy;

    /**
     * Assigned in _send; doRequest and both callbacks dereference it, so they rely on the request
     * having been sent first.
     */
    private NetQueue mNetQueue;

    private Object mTag;

    /**
     * Query string taken from RequestParams.getUrlParams(), cached by setRequestParams and passed
     * to requestByHttp as the Volley params.
     */
    private String mUrlParams;

    // 是否需要先验证玩家身份
    public boolean needVerify() {
        // When true, _send only calls addQueue and does not call doRequest itself.
        return false;
    }

    /**
     * Guards against sending the same instance twice; it is never cleared, and retry() re-queues
     * without passing through _send.
     */
    private boolean mAlreadySend = false;

    /**
     * Starts at 0 and is incremented once per retry() call.
     */
    private int mRetryCount = 0;

    private boolean mUseHttps;

    //transport protocol
    protected abstract int method();

    //client to server params
    protected abstract RequestParams params();

    //process response result success or error
    protected abstract T parseHttpResponse(NetworkResponse response);

    protected abstract String url();

    /**
     * 是否使用WebSocket
     *
     * @return
     */
    public boolean isUseWebSocket() {
        return false;
    }
    public T parseWsResponse(WsNetworkResponse networkResponse) {
        return null;
    }

    /**
     * Net request entry point
     */
    public void sendAsync() {
        sendAsync(null);
    }


    public void sendAsync(final NetResponse.Listener<T> listener) {
        // Off the main looper, _send is handed to Task.UI_EXECUTOR; on it, _send runs inline.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Task.run(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    _send(listener);
                    return null;
                }
            }, Task.UI_EXECUTOR);
        } else {
            _send(listener);
        }
    }

    /**
     * Sync Request Net data from server
     * <p>
     *     sendSync方法是阻塞的方式后去数据，需要在非UI线程中调用该方法；
     * </p>
     *
     * @return
     */
    public T sendSync() throws RequestError {
        // The main-thread check throws before any state changes, and because it sits outside the
        // try, this exception is not wrapped in RequestError.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalArgumentException("request should not send in UI thread");
        } else {
            try {
                // The future is passed as the listener and get() blocks on it. Any exception from
                // _send or get, including the debug duplicate-send check, is rethrown as a
                // RequestError.
                RequestFuture<T> future = RequestFuture.newFuture();
                _send(future);
                return future.get();
            } catch (Exception e) {
                throw new RequestError(e);
            }
        }
    }

    /**
     * With Task mode
     * @return Task NetResponse
     */
    public Task<NetResponse<T>> sendWithTask() {
        // The returned task completes with whatever NetResponse deliverResponse hands the
        // listener, success or error. A cancelled request or a SILENT_RESPONSE never sets it.
        final Task.TaskCompletionSource tcs = Task.create();
        sendAsync(new NetResponse.Listener<T>() {
            @Override
            public void onResponse(NetResponse<T> response) {
                tcs.setResult(response);
            }
        });
        return tcs.getTask();
    }

    public T loadCacheSync() {
        // getCacheKey builds the request params if needed, so the cache can be read before any
        // send. With no entry this returns null; otherwise the bytes are decoded as UTF-8 JSON
        // into the class from getGenericClass.
        Cache.Entry entry = HttpManager.getRequestQueue().getCache().get(getCacheKey());
        T model = null;
        if (entry != null) {
            String dataString = new String(entry.data, CharsetHelper.UTF_8);
            model = GsonHelper.createBuilder().fromJson(dataString, getGenericClass());
        }
        return model;
    }

    public Task<NetResponse<T>> loadCacheAync(final CacheCallback<T> callback) {
        final Task.TaskCompletionSource tcs = Task.create();
        // The cache key, and with it the params, is built here before the network send is posted
        // to the UI thread, and the cache is then read here in the
        // background. The cached model is skipped if the network response has already completed
        // the task. onCacheLoad runs on this background thread.
        Task.runInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final String cacheKey = getCacheKey();
                Task.run(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        sendAsync(new NetResponse.Listener<T>() {
                            @Override
                            public void onResponse(NetResponse<T> netResponse) {
                                tcs.setResult(netResponse);
                            }
                        });
                        return null;
                    }
                }, Task.UI_EXECUTOR);
                Cache.Entry entry = HttpManager.getRequestQueue().getCache().get(cacheKey);
                if (entry != null) {
                    String dataString = new String(entry.data, CharsetHelper.UTF_8);
                    if (!tcs.getTask().isCompleted()) {
                        T model = GsonHelper.createBuilder().fromJson(dataString, getGenericClass());
                        callback.onCacheLoad(model);
                    }
                }
                return null;
            }
        });
        return tcs.getTask();
    }


    public Task<NetResponse<T>> condition(final Callable<Boolean> condition, Executor executor) {
        final Task.TaskCompletionSource tcs = Task.create();
        // The condition runs on the given executor, and its result is checked on Task.UI_EXECUTOR;
        // only a non-null true sends the request. tcs is set only from that listener, so for false
        // or null no result is ever set on the returned task.
        Task.run(condition, executor).continueWith(new Continuation<Boolean, Void>() {
            @Override
            public Void then(Task<Boolean> task) throws Exception {
                Boolean result = task.getResult();
                if (result != null && result) {
                    sendAsync(new NetResponse.Listener<T>() {
                        @Override
                        public void onResponse(NetResponse<T> netResponse) {
                            tcs.setResult(netResponse);
                        }
                    });
                }
                return null;
            }
        }, Task.UI_EXECUTOR);
        return tcs.getTask();
    }

    public Task<NetResponse<T>> conditionAsync(Callable<Boolean> condition) {
        // Same as condition() with the check evaluated on Task.BACKGROUND_EXECUTOR.
        return condition(condition, Task.BACKGROUND_EXECUTOR);
    }

    /**
     * 发送请求，回调在UI线程执行
     * @param listener
     */
    private void _send(NetResponse.Listener<T> listener) {
        LogHelper.d("netreq[" + mRequestId + "]", "send-start");
        // A second send of the same instance throws only in debug builds; otherwise it is ignored
        // and the first listener stays.
        if (mAlreadySend) {
            if (CommonHelper.isDebug()) {
                throw new IllegalArgumentException("Duplicate send request");
            }
        } else {
            // The id is assigned before queue registration because the queue and both callbacks
            // look the request up by it.
            mRequestId = CommonUniqueId.gen().getId();
            mListener = listener;
            mAlreadySend = true;
            mNetQueue = NetQueue.getInstance();
            if (needVerify()) {
                mNetQueue.addQueue(this);
            } else {
                mNetQueue.addQueueData(this);
                doRequest();
            }
        }
    }

    /**
     * 执行具体的请求
     */
    void doRequest() {
        if (isWebSocketRequest()) {
            LogHelper.d("netreq[" + mRequestId + "]", "do-ws-only-request");
        } else {
            LogHelper.d("netreq[" + mRequestId + "]", "do-request");
        }
        mNetQueue.getQueueData(mRequestId);
        // 初始化Http or WebSocket参数
        setRequestParams();
        //setup custom http params and http host url
        mRequestConfig = new RequestConfig();
        // Every NetManager call is keyed by getAppType(), which is 0 unless overridden.
        NetManager.setupRequestConfig(getAppType(), mRequestConfig);
        NetManager.buildRouter(getAppType());

        LogHelper.d("netreq[" + mRequestId + "]", "request-by-http");
        requestByHttp(method(), getRequestUrl(), mUrlParams);
    }

    private void setRequestParams() {
        // Params are built once and reused until resetRequestParams() or retry() sets them back to
        // null.
        if (mRequestParams == null) {
            String url = url();
            mRequestParams = params();
            //url params
            mUrlParams = mRequestParams.getUrlParams();
            if (method() == 0 || mRequestParams.isMultipartEntity()) { //GET need add url params
                url = url + "?" + mUrlParams;
            }

            mRequestParams.setUrl(url);
            // NetManager.setupParams runs after the URL is stored, so it sees the final URL.
            NetManager.setupParams(getAppType(), mRequestParams, this);
        }
    }

    /**
     * reset http params
     * 清空mRequestParams，下次请求时会重新设置请求参数
     */
    public void resetRequestParams() {
        mRequestParams = null;
    }

    /**
     * 使用http方式请求网络
     * @param method 请求方式 post or get
     * @param url  请求地址
     * @param urlParams 请求参数
     */
    public void requestByHttp(int method, String url, String urlParams) {
        LogHelper.i("NetDebug", "使用Http连接了!");
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("https://")) {
                mUseHttps = true;
            } else {
                mUseHttps = false;
            }
        }
        //setup Http Header
        mHttpHeader = new RequestHeader();
        NetManager.setupHttpHeader(getAppType(), mHttpHeader, this);
        //edit http request params
        mRequest = new VolleyRequest<T>(method, url, urlParams, mVolleyCallback, mVolleyCallback) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return mHttpHeader.buildHttpHeader();
            }
            @Override
            public byte[] getBody() {
                // A body set on RequestParams takes precedence; otherwise the superclass body is
                // used.
                return mRequestParams.getBody() != null ? mRequestParams.getBody() : super.getBody();
            }

            @Override
            protected Response<T> parseNetworkResponse(NetworkResponse response) {
                Response<T> parseResponse;
                try {
                    //process T
                    T tResponse = parseHttpResponse(response);
                    parseResponse = Response.success(tResponse, HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    parseResponse = Response.error(new com.android.volley.ParseError(e));
                }
                return parseResponse;
            }

            @Override
            public String getBodyContentType() {
                return mRequestParams.getBodyContentType() != null ? mRequestParams.getBodyContentType() : super.getBodyContentType();
            }
        };

        //集中设置重试机制， 必须在add volley request Queue之前设置
        if (mRetryPolicy != null) {
            mRequest.setRetryPolicy(mRetryPolicy);
        } else {
            mRequest.setRetryPolicy(RetryPolicyFactory.getRetryPolicy(RetryPolicyFactory.RETRY_POLICY.NORMAL));
        }
        if (mTag != null) {
            mRequest.setTag(mTag);
        }

        //add request to volley
        HttpManager.addRequest(mRequest);
    }

    public void requestByWs() {
        LogHelper.i("NetDebug", "使用WebSocket连接了!");
        // The packet carries the WebSocket header, this request's body and id, and its extra holds
        // this request and mWebSocketCallback.
        RequestHeader headers = new RequestHeader() ;
        //setup Web Socket Header
        NetManager.setupWsPacketHeader(getAppType(), headers, this);
        WebSocketPacket packet = new WebSocketPacket();
        packet.header = headers.getWsPacketHeader();
        // getBody dereferences mRequestParams, so params must already be built.
        packet.content = getBody();
        packet.requestId = mRequestId;
        WebSocketPacketExtra extra = packet.getExtra();
        extra.request = this;
        extra.callback = mWebSocketCallback;
        // A cached entry keyed by the request URL is attached only when the disk cache is
        // initialized. If it is not, this call initializes it and attaches nothing.
        if (HttpManager.getDiskCache() != null) {
            DiskBasedCache diskBasedCache = HttpManager.getDiskCache();
            if (diskBasedCache.isInitialized()) {
                Cache.Entry entry = diskBasedCache.get(getRequestUrl());
                if (entry != null) {
                    extra.cacheEntry = entry;
                }
            } else {
                diskBasedCache.initialize();
            }

        }
        WebSocketClient wsClient = WebSocketClient.getInstance();
        // With no live connection, the error callback runs at once on this thread; for requests
        // that are not WebSocket-only, this re-queues them for HTTP.
        if (wsClient.checkAlive()) {
            wsClient.sendRequest(packet);
        } else {
            extra.callback.onErrorResponse(packet.requestId);
        }
    }

    protected void deliverResponse(NetResponse<T> response) {
        // NetManager.buildResponse returns the response to deliver; if it returns
        // NetResponse.SILENT_RESPONSE, compared by reference, nothing is delivered.
        final NetResponse<T> result = NetManager.buildResponse(getAppType(), response, this);

        if (mListener != null && result != NetResponse.SILENT_RESPONSE) {
            Task.run(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    // Checked again on the UI executor because cancel() can clear mListener after
                    // the task was posted.
                    if (mListener != null) {
                        mListener.onResponse(result);
                    }
                    return null;
                }
            }, Task.UI_EXECUTOR);
        }
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public void retry() {
        // Clearing params makes setRequestParams rebuild them. The request is queued again under
        // the same id, and mAlreadySend is not reset.
        resetRequestParams();
        mRetryCount ++;
        NetQueue.getInstance().addQueue(this);
    }

    public NetRequest<T> setTag(Object tag) {
        mTag = tag;
        return this;
    }

    Object getTag() {
        return mTag;
    }

    public void cancel() {
        // Clearing the listener drops any response still in flight; the Volley request is also
        // cancelled and released.
        mListener = null;
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
    }

    public boolean isCanceled() {
        // Returns true whenever no Volley request is held, which covers both never-sent and
        // cancelled requests.
        return mRequest != null ? mRequest.isCanceled() : true;
    }

    public NetRequest<T> setRetryPolicy(RetryPolicy retryPolicy) {
        // Only takes effect if set before requestByHttp runs; otherwise the NORMAL policy from
        // RetryPolicyFactory is used.
        mRetryPolicy = retryPolicy;
        return this;
    }

    public Class<T> getGenericClass() {
        // Reads the first type argument of the direct generic superclass: class UserRequest
        // extends NetRequest<User> yields User.class. Returns null when that superclass is not
        // parameterized, as with a further subclass of UserRequest.
        Type superClass = getClass().getGenericSuperclass();
        Class<T> classType = null;
        if (superClass instanceof ParameterizedType) {
            Type[] params = ((ParameterizedType) superClass).getActualTypeArguments();
            classType = (Class<T>)params[0];
        }
        return classType;
    }

    /**
     * get body
     *
     * @return
     */
    public byte[] getBody() {
        byte[] body = null;
        // Uses the explicit body when present, else the URL params encoded as UTF-8 bytes.
        if (mRequestParams.getBody() != null) {
            body = mRequestParams.getBody();
        } else {
            try {
                body = mRequestParams.getUrlParams().getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {

            }
        }
        return body;
    }

    public String getBodyContentType() {
        String bodyType =  mRequestParams.getBodyContentType();
        // Falls back to form-urlencoded UTF-8 when RequestParams sets no content type.
        return bodyType == null ? "application/x-www-form-urlencoded;charset=utf-8" : bodyType;
    }

    public String getRequestUrl() {
        // Requires params to be built; getCacheKey and doRequest build them first.
        return mRequestParams.getUrl();
    }

    public String getUrlParams() {
        return mUrlParams;
    }

    public RequestConfig getRequestConfig() {
        return mRequestConfig;
    }

    public long getRequestId() {
        return mRequestId;
    }

    public boolean isWebSocketRequest() {
        return false;
    }

    public String getCacheKey() {
        // Builds params if needed, so the key is the final request URL, including the query for
        // method 0 or multipart.
        setRequestParams();
        return getRequestUrl();
    }

    public RequestParams getRequestParams() {
        return mRequestParams;
    }


    public int getAppType() {
        // App type passed to every NetManager hook in this class.
        return 0;
    }
}
