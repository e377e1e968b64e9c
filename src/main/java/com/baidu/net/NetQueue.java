/*
 * Coordinates requests around an identity check. mQueueData maps request ids to their entries,
 * mWaiting holds the ids still to be sent in order, and mStarted says whether start() has opened
 * the gate. The waiting list and the flag are guarded by this object's lock, and sending or
 * failing happens only after the lock is released, so request code never runs under it. Entries
 * stay in mQueueData after sending until removeQueue is called.
 */
package com.baidu.net;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 请求队列：
 * 1. 记录进行中的请求（按requestId）；
 * 2. 需要验证身份的请求（needVerify）和重试的请求在start()之前排队等待，start()后依次发出；
 * 3. 发出时，非强制Http且可用WebSocket的请求走WebSocket，其余走Http。
 */
public class NetQueue {
    private static volatile NetQueue sInstance;

    private final Map<Long, QueueData> mQueueData = new ConcurrentHashMap<>();
    private final LinkedList<Long> mWaiting = new LinkedList<>();
    private boolean mStarted;

    public static NetQueue getInstance() {
        if (sInstance == null) {
            synchronized (NetQueue.class) {
                if (sInstance == null) {
                    sInstance = new NetQueue();
                }
            }
        }
        return sInstance;
    }

    public static class QueueData {
        private NetRequest mRequest;
        private boolean mForceHttp;

        QueueData(NetRequest request) {
            mRequest = request;
        }

        public void setForceHttp(boolean forceHttp) {
            mForceHttp = forceHttp;
        }

        public void setRequest(NetRequest request) {
            mRequest = request;
        }
    }

    /**
     * Parks the request until start(); once started it is sent right away. A parked request has
     * its header set up: the app's hook signs it, and signing with no token makes a handshake.
     */
    public void addQueue(NetRequest request) {
        boolean started;
        synchronized (this) {
            long id = request.getRequestId();
            // An id that is already tracked keeps its existing entry, including its request object
            // and forceHttp flag; the passed request is not stored in that case, and the id is
            // only moved to the back.
            QueueData data = mQueueData.get(id);
            if (data == null) {
                data = new QueueData(request);
                mQueueData.put(id, data);
            }
            // Example: with [3, 7] waiting, adding id 3 again gives [7, 3].
            mWaiting.remove(id);
            mWaiting.addLast(id);
            started = mStarted;
        }
        // Once started, start() drains the whole waiting list, including this request.
        if (started) {
            start();
        } else {
            NetManager.setupHttpHeader(request.getAppType(), new RequestHeader(), request);
        }
    }

    /**
     * Tracks a request that is sent now.
     */
    public void addQueueData(NetRequest request) {
        // The request is only tracked here: its id is not added to the waiting list, and any
        // existing entry for it is replaced.
        mQueueData.put(request.getRequestId(), new QueueData(request));
    }

    public synchronized void removeQueue(long id) {
        mQueueData.remove(id);
        mWaiting.remove(id);
    }

    public QueueData getQueueData(long id) {
        return mQueueData.get(id);
    }

    /**
     * Puts the request at the head of the waiting requests.
     */
    public synchronized void addQueueFirst(long id, QueueData data) {
        // This does not send, even when started; the entry goes out with the next start(), which
        // addQueue calls once started. Example: adding 9 to [3, 7] gives [9, 3, 7].
        mQueueData.put(id, data);
        mWaiting.remove(id);
        mWaiting.addFirst(id);
    }

    /**
     * Sends every waiting request, in order, and lets later ones go at once.
     */
    public void start() {
        List<QueueData> toSend = new ArrayList<>();
        synchronized (this) {
            mStarted = true;
            while (!mWaiting.isEmpty()) {
                // Ids whose entry has been removed are dropped silently.
                QueueData data = mQueueData.get(mWaiting.removeFirst());
                if (data != null) {
                    toSend.add(data);
                }
            }
        }
        for (QueueData data : toSend) {
            send(data);
        }
    }

    private void send(QueueData data) {
        NetRequest request = data.mRequest;
        // forceHttp overrides everything else; using WebSocket needs both the request's wish and a
        // socket url from its app's hook.
        if (!data.mForceHttp && request.isUseWebSocket()
                && NetManager.buildRouter(request.getAppType()).isUserWebSocket()) {
            // builds the params the packet is made of
            request.getCacheKey();
            request.requestByWs();
        } else {
            request.doRequest();
        }
    }

    /**
     * The identity check failed: the waiting requests fail, and later ones wait for the next start(),
     * each making a new handshake as it is parked (see addQueue).
     */
    public void cancelRequestsWhileAntispamInitError() {
        List<QueueData> toFail = new ArrayList<>();
        synchronized (this) {
            mStarted = false;
            while (!mWaiting.isEmpty()) {
                // Unlike start, this also removes the failed entries from mQueueData; requests
                // already sent are left alone.
                QueueData data = mQueueData.remove(mWaiting.removeFirst());
                if (data != null) {
                    toFail.add(data);
                }
            }
        }
        for (QueueData data : toFail) {
            data.mRequest.deliverResponse(NetResponse.error(new RequestError("antispam init error")));
        }
    }
}
