/*
 * Keeps one process-wide WebSocket connection and a small state machine, all in static fields
 * shared by the singleton and its event handler. Connecting loads config and handshake headers and
 * then opens the connection. The handler sets the state to connected on open and to closed on
 * close. checkAlive is polled to decide whether the socket is usable, and it reconnects when the
 * state, the network or ping traffic show the link is dead. Outgoing packets are encoded off the
 * main thread, and incoming binary frames are decoded and routed to WebSocketQueue by request id.
 */
package com.baidu.net;

import de.tavendo.autobahn.WebSocket;
import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketOptions;

import com.baidu.asyncTask.CommonCallBack;
import com.baidu.common.helper.LogHelper;
import com.baidu.common.helper.NetHelper;

public class WebSocketClient {
	/*
	 * 状态
	 */
	public static final int STATE_INIT = 0;
	public static final int STATE_CONNECTING = 1;
	public static final int STATE_CONNECTED = 2;
	public static final int STATE_CLOSING = 3;
	public static final int STATE_CLOSE = 4;

	/*
	 * ws连接状态检测的最大失败次数
	 */
	private final static int ACTIVE_STATUS_MAX_FAIL_COUNT = 3;

	/**
	 * 标记最近一次ping receive计数
	 */
	private static long sLastDisconnectReceivePingCount = 0;

	/**
	 * 超时
	 */
	private static long sWaitTimeoutMs = 3000;

	/**
	 * 重连次数
	 */
	private static int sReconnectCount = 0;

	/**
	 * 最近一次重连时间
	 */
	private static long sLastReconnectTime = 0;

	/**
	 * 采用最基本的状态机模型，WS连接时使用唯一状态变量， 时刻表示WS连接实际状态。
	 * INIT: 初始状态
	 * CONNECTING：发起连接后状态
	 * CONNECTED：ON_OPEN后状态
	 * CLOSING：DISCONNECT后状态
	 * CLOSE: ON_CLOSE后状态
	 */
	private static int sState = STATE_INIT;

	/*
	 * 单例
	 */
	private static WebSocketClient sInstance = null;

	/*
	 * ws连接
	 */
	private static final WebSocketConnection sConnection = new WebSocketConnection();

	/*
	 * ws事件回调
	 */
	private static final WebSocketHandler sWsHandler = new WebSocketHandler();

	/*
	 * ws-lib的request-config
	 */
	private RequestConfig mRequestConfig = new RequestConfig();

	/*
	 * ws-lib的request-header
	 */
	private RequestHeader mWsHeader = new RequestHeader();

	/*
	 * 提供ws协议调试信息
	 */
	private WebSocketDebugLog mWebSocketDebugLog;

	public static int getState() {
		return sState;
	}

	public static WebSocketClient getInstance() {
		if (sInstance == null) {
			synchronized (WebSocketClient.class) {
				if (sInstance == null) {
					sInstance = new WebSocketClient();
				}
			}
		}
		return sInstance;
	}

	public void addWsHeaderParams(String key, String value) {
		mWsHeader.addWsHeader(key, value);
	}

	public boolean isConnect() {
		return sConnection.isConnected();
	}

	public long getPingReceiveCount() {
		return sConnection.getPingReceiveCount();
	}

	private void connect() {
		LogHelper.d("guizi", "connect");

		/*
		 * 网络请求开始
		 */
		sLastReconnectTime = System.currentTimeMillis();
		sReconnectCount = 0;
		// Config and headers are reloaded on each connect, so the URL and header values reflect
		// current settings.
		NetManager.setupRequestConfig(mRequestConfig);
		NetManager.setupWsHeader(mWsHeader);

		String url = mRequestConfig.getSocketUrl();
		WebSocketOptions options = new WebSocketOptions();
		options.setFollowRedirects(false);
		options.setReceiveTextMessagesRaw(true);
		try {
			sConnection.connect(url, null, sWsHandler, options, mWsHeader.buildWsHeader());
			sState = STATE_CONNECTING;
		} catch (WebSocketException e1) {
			// A failed attempt returns the state to INIT only if no connection exists, so the next
			// checkAlive retries a full connect.
			if (!sConnection.isConnected()) {
				sState = STATE_INIT;
			}
		}
	}

	/**
	 * true for connect
	 * false for disconnect
	 */
	private boolean reconnect() {
		LogHelper.d("guizi", "disconnect");

		long reconnectTime= System.currentTimeMillis();

		/*
		 * 状态判断：
		 * 未连接过，为初始状态，连接。
		 * 否则只重连接。
		 */
		sReconnectCount++;
		sLastReconnectTime = reconnectTime;
		// From INIT a full connect is needed, and connect resets the reconnect count this method
		// just incremented. Otherwise the headers are rebuilt and handed to the connection before
		// the library's reconnect.
		if (sState == STATE_INIT) {
			connect();
			return true;
		} else {
			NetManager.setupWsHeader(mWsHeader);
			sConnection.headers = mWsHeader.buildWsHeader();
			return sConnection.reconnect();
		}
	}

	/**
	 * 断开连接
	 */
	public void disconnect() {
		LogHelper.d("guizi", "disconnect");

		// CLOSING is set before disconnecting, so checkAlive waits out the timeout instead of
		// reconnecting at once.
		sState = STATE_CLOSING;
		sReconnectCount = 0;

		try {
			sConnection.disconnect();
		} catch (Exception e) {
		}
	}

	/**
	 * true for checking and no need reconnecting
	 * false for checking and need reconnecting
	 */
	public boolean checkAlive() {
		LogHelper.d("guizi", "checkAlive");

		/*
		 * 若网络已经断开，则此状态确定。
		 */
		if (!NetHelper.isNetworkConnected()) {
			sState = STATE_CLOSE;

			LogHelper.d("guizi", "ws-check-net-error");

			return false;
		}

		long checkTime = System.currentTimeMillis();

		/*
		 * 距最近一次重连是否已超时
		 */
		boolean isTimeout = false;
		// For example, a reconnect at 10000 ms checked at 13500 ms has timed out, since 3500
		// exceeds the 3000 ms wait.
		if (sLastReconnectTime > 0 && checkTime - sLastReconnectTime > sWaitTimeoutMs) {
			isTimeout = true;
		}

		/*
		 * 检查状态出错(ERROR):
		 * 状态错误 CLOSE, INIT 
		 */
		if (sState == STATE_CLOSE || sState == STATE_INIT) {
			reconnect();
			LogHelper.d("guizi", "ws-check-reconnect");

			return false;
		}

		/*
		 * 连接中，或CLOSING且未超时：暂不检测
		 */
		if (sState == STATE_CONNECTING || (sState == STATE_CLOSING && !isTimeout)) {
			LogHelper.d("guizi", "ws-check-not-time-go-http");

			return false;
		}

		/*
		 * 检测 PING-PONG: 超时则重连并返回FALSE
		 */
		if (getPingReceiveCount() > sLastDisconnectReceivePingCount) {
			// New pings since the last check show the link is alive. The count is remembered, so
			// the next check needs further pings.
			sLastDisconnectReceivePingCount = getPingReceiveCount();
		} else if (sConnection.getLastPingTime() != 0
				&& System.currentTimeMillis() - sConnection.getLastPingTime() > 31000) {
			LogHelper.d("guizi", "ws-check-PingPong-out-of-time");

			// With no new pings and the last ping over 31 seconds old, the heartbeat, the
			// connection and the library state are torn down before a fresh reconnect.
			sConnection.stopHeartbeat();
			disconnect();
			sConnection.resetState();
			reconnect();

			return false;
		}

		/*
		 * 检测状态为OK: 
		 * 连接通，返回TRUE，避免重连
		 */
		if (sConnection.isConnected()) {
			return true;
		}
		/*
		 * 检测为ERROR
		 * 执行重连
		 */
		LogHelper.d("guizi", "ws-check-default-error");

		// Once the wait has passed, the reconnect count starts over.
		if (isTimeout) {
			sReconnectCount = 0;
		}
		disconnect();
		reconnect();

		return false;
	}

	public void sendRequest(final WebSocketPacket packet) {
		try {
			// PackTask does the encoding, and the callback marks the packet as started in the
			// queue just before the binary frame is written.
			new PackTask(packet, new CommonCallBack<byte[]>() {
				@Override
				public void call(byte[] data) {
					LogHelper.d("guizi", packet.header.toString());
					WebSocketQueue.sendStart(packet);

					sConnection.sendBinaryMessage(data);
				}
			}).execute();
		} catch (Exception e) {
			// Only failures while creating or starting the task land here, and the packet is then
			// failed by its request id.
			WebSocketQueue.sendFail(packet.requestId);

			e.printStackTrace();
		}
	}

	public void setWsDebugLog(WebSocketDebugLog webSocketDebugLog) {
		mWebSocketDebugLog = webSocketDebugLog;
	}

	public WebSocketDebugLog getWsDebugLog() {
		return mWebSocketDebugLog;
	}

	public static class WebSocketHandler implements WebSocket.ConnectionHandler {
		@Override
		public void onOpen() {
			LogHelper.d("guizi", "ws-state-connected");
			// Heartbeat pings start only once the socket is open, and they feed the ping checks in
			// checkAlive.
			sConnection.startHeartbeat();
			sState = STATE_CONNECTED;
		}

		@Override
		public void onTextMessage(String payload) {
		}

		@Override
		public void onRawTextMessage(byte[] payload) {
		}

		@Override
		public void onBinaryMessage(byte[] bytes) {
			LogHelper.d("guizi", "ws-state-got-bytes");
			if (bytes == null || bytes.length == 0) {
				return;
			}
			new UnPackTask(bytes, new CommonCallBack<WebSocketPacket>() {
				@Override
				public void call(WebSocketPacket wsPacket) {
					if (wsPacket == null || wsPacket.header == null) {
						return;
					}
					if (getInstance().getWsDebugLog() != null) {
						getInstance().getWsDebugLog().printWsResponse(wsPacket);
					}
					long requestId = wsPacket.requestId;
					/*
					 * 通知请求回调
					 */
					if (wsPacket.httpCode != 200
							&& wsPacket.httpCode != 304) {
						// Codes other than 200 and 304 are first reported as failures, yet
						// sendFinish below still delivers the packet's code, ETag and content.
						WebSocketQueue.sendFail(requestId);
					}

					WebSocketQueue.sendFinish(requestId, new WsNetworkResponse(
							wsPacket.httpCode, wsPacket.eTag, wsPacket.content));
				}
			}).execute();
		}

		@Override
		public void onClose(int code, String reason) {
			LogHelper.d("guizi", "ws-state-close");
			sState = STATE_CLOSE;
		}

		@Override
		public void onPongMessage() {
		}
	}
}
