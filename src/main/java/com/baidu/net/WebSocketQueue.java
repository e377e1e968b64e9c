/*
 * Keeps WebSocket packets that await a reply in a static map keyed by request id, and arms a
 * timeout for each on a shared Handler. sendStart must run first for an id. After that,
 * sendFinish, sendFail and sendTimeOut each look the packet up, remove it, call its callback and
 * cancel its timer, so whichever runs first settles the request and later calls for that id find
 * nothing. sendFinish also parses the reply, serves 304 replies from the packet's cache entry, and
 * writes replies that carry an ETag to the HTTP disk cache.
 */
package com.baidu.net;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.baidu.common.helper.GsonHelper;
import com.baidu.common.helper.LogHelper;
import com.baidu.common.helper.NetHelper;
import com.android.volley.Cache;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class WebSocketQueue {

    /**
     * Pending packets by request id. An entry leaves the map when its request finishes, fails or
     * times out, so being in the map means the request is still open.
     */
    private static ConcurrentHashMap<Long,WebSocketPacket> mWaitingQueue = new ConcurrentHashMap<>();
    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * first loads this class, and every timeout runnable runs on that thread.
     */
    private static Handler mHandler = new Handler();


    /**
     * Chooses the timeout from the cached mobile network class: 10,000 ms when the class is 2 or
     * 0, otherwise 2,000 ms. The value is read again on each sendStart.
     */
    private static int getTimeoutInterval(){
        int type = NetHelper.getMobileNetworkClassCache();
        int default_timeout = 2 * 1000;
        if(type == 2 || type == 0){
            default_timeout = 10 * 1000;
        }
        return default_timeout;
    }
    /**
     * 发送开始
     *  - 记录到超时请求队列当中
     * @param packet
     */
    public static void sendStart(final WebSocketPacket packet){

        LogHelper.d("wsqueue", "ws-send-start");
        if(packet != null) {
            final long reqId = packet.requestId;
            // A packet already waiting under the same id is replaced. Its timer is cancelled
            // below, and its callback is never called.
            final WebSocketPacket previous = mWaitingQueue.put(reqId, packet);
            if (previous != null && previous.getExtra().runnable != null) {
                mHandler.removeCallbacks(previous.getExtra().runnable);
            }
            // The timer captures only the id. If the packet was settled before the timer fires,
            // sendTimeOut finds nothing and returns.
            final Runnable timerRunnable = new Runnable() {
                @Override
                public void run() {
                    LogHelper.d("wsqueue", "ws-time-out-run");
                    sendTimeOut(reqId);
                }
            };
            // The runnable is stored on the packet so that sendFinish, sendFail and sendTimeOut
            // can cancel it.
            packet.getExtra().runnable = timerRunnable;
            // 移除该 runnable 尚未执行的回调
            mHandler.removeCallbacks(packet.getExtra().runnable);
            // 延时启动超时检测
            mHandler.postDelayed(packet.getExtra().runnable, getTimeoutInterval());
        }
    }

    /**
     * 发送失败
     * @param requestId
     */
    public static void sendFail(long requestId){

        LogHelper.d("wsqueue", "ws-send-fail");
        // An unknown id, for example one already finished or timed out, is ignored.
        final WebSocketPacket packet = mWaitingQueue.get(requestId);
        if(packet != null) {
            mWaitingQueue.remove(requestId);

            // Failure and timeout both use onErrorResponse with only the id, so the callback
            // cannot tell the two apart.
            if (packet.getExtra().callback != null) {
                LogHelper.d("wsqueue", "ws-error-fail");
                packet.getExtra().callback.onErrorResponse(requestId);
            }

            if (packet.getExtra().runnable != null) {
                mHandler.removeCallbacks(packet.getExtra().runnable);
            }
        }
    }

    /**
     * 发送超时
     * @param requestId
     */
    public static void sendTimeOut(long requestId){

        LogHelper.d("wsqueue", "ws-send-time-out");
        // Reached from the timer posted in sendStart or by a direct call. Either way the request
        // is settled as an error.
        final WebSocketPacket packet = mWaitingQueue.get(requestId);
        if(packet != null) {
            mWaitingQueue.remove(requestId);

            if (packet.getExtra().callback != null) {
                LogHelper.d("wsqueue", "ws-error-time-out");
                packet.getExtra().callback.onErrorResponse(requestId);
            }

            if (packet.getExtra().runnable != null) {
                // From the timer this cancels the runnable that is already running, which has no
                // effect. From a direct call it stops the still-pending timer.
                mHandler.removeCallbacks(packet.getExtra().runnable);
            }
        }
    }

    /**
     * 发送完成
     *
     * @param requestId
     * @param networkResponse
     */
    public static void sendFinish(long requestId, WsNetworkResponse networkResponse){

        LogHelper.d("wsqueue", "ws-send-finish");

        WebSocketPacket packet = mWaitingQueue.get(requestId);
        if(packet != null) {

            boolean usingCache = false;

            // 304: 使用缓存中的数据
            if(networkResponse.statusCode == 304){
                // A 304 reply carries no body, so the packet's stored cache entry supplies the
                // data. Without an entry the request is settled through sendFail, which removes
                // the packet and cancels the timer itself; that is why the method returns here.
                if(packet.getExtra().cacheEntry==null)
                {
                    sendFail(requestId);
                    return;
                }
                usingCache = true;
                networkResponse.data = packet.getExtra().cacheEntry.data;
            }

            // Removed only after the 304 check, so that sendFail above can still find the packet.
            mWaitingQueue.remove(requestId);

            if (packet.getExtra().callback != null) {
                LogHelper.d("wsqueue", "ws-success-response");
                NetRequest request = packet.getExtra().request;
                Object obj = null;

                // On a 304 the cached bytes are JSON written below for an earlier reply, so a
                // GsonRequest parses them with parseEntity instead of parseWsResponse.
                if(usingCache){
                    if(request instanceof GsonRequest) {
                        GsonRequest greq = (GsonRequest) request;
                        obj = greq.parseEntity(networkResponse.data);
                    }else{
                        obj = request.parseWsResponse(networkResponse);
                    }
                }else {
                    obj = request.parseWsResponse(networkResponse);

                    if(request instanceof GsonRequest) {
                        Gson gson = GsonHelper.createBuilder();
                        try {
                            // The UTF-8 bytes of gson.toJson(obj) replace the response data. The
                            // cache entry below then holds them, and a later 304 hands them to
                            // parseEntity.
                            String jsonStr = gson.toJson(obj);
                            byte[] data = jsonStr.getBytes("utf-8");
                            if (data != null) {
                                networkResponse.data = data;
                            }
                        } catch (UnsupportedEncodingException e) {
                        }
                    }

                    // The reply is written to disk only when a disk cache exists, data is present
                    // and the ETag is longer than 10 characters; for example an ETag of "abc123"
                    // is never cached. Caching, like parsing, happens only when a callback is set.
                    if (HttpManager.getDiskCache() != null && !TextUtils.isEmpty(networkResponse.eTag) && networkResponse.eTag.length() > 10 && networkResponse.data != null) {
                        Cache.Entry entry = new Cache.Entry();
                        Map<String, String> headers = new TreeMap<>();
                        headers.put("X-ETag", networkResponse.eTag);
                        entry.responseHeaders = headers;
                        entry.etag = networkResponse.eTag;
                        entry.data = networkResponse.data;

                        // Stored under the request's cache key, with the ETag kept both in etag
                        // and as an X-ETag header.
                        HttpManager.getDiskCache().put(packet.getExtra().request.getCacheKey(), entry);
                    }
                }
                packet.getExtra().callback.onResponse(obj);
            }

            // Cancels the timeout so it cannot also report an error after this success.
            if (packet.getExtra().runnable != null) {
                mHandler.removeCallbacks(packet.getExtra().runnable);
            }
        }
    }

}
