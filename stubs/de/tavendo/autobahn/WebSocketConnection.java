// Stand-in for the Autobahn WebSocket client library's connection (see WebSocket), written over
// OkHttp's WebSocket. OkHttp answers and sends pings itself and does not report them, so the "ping"
// counter getPingReceiveCount() counts frames received from the server and getLastPingTime() is the
// time of the last one (or of the open); OkHttp pings every 10 s, and a dead socket reports onClose.
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class WebSocketConnection implements WebSocket {
    private static final long PING_INTERVAL_MS = 10000;
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

    /** Handshake headers used by reconnect(). */
    public Headers headers;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mUrl;
    private ConnectionHandler mHandlerCallback;
    private WebSocketOptions mOptions;
    private volatile okhttp3.WebSocket mSocket;
    private volatile WebSocketListener mListener;
    private volatile boolean mConnected;
    private volatile long mReceiveCount;
    private volatile long mLastReceiveTime;
    private volatile boolean mHeartbeat;

    /** Connects to url; events go to handler on the main thread. */
    public void connect(String url, String[] protocols, ConnectionHandler handler, WebSocketOptions options,
            Headers headers) throws WebSocketException {
        mUrl = url;
        mHandlerCallback = handler;
        mOptions = options != null ? options : new WebSocketOptions();
        this.headers = headers;
        open(protocols);
    }

    private void open(String[] protocols) throws WebSocketException {
        Request.Builder builder = new Request.Builder();
        try {
            builder.url(mUrl);
        } catch (RuntimeException ex) {
            throw new WebSocketException("bad url: " + mUrl);
        }
        if (headers != null) {
            builder.headers(headers);
        }
        if (protocols != null && protocols.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (String p : protocols) {
                sb.append(sb.length() > 0 ? "," : "").append(p);
            }
            builder.header("Sec-WebSocket-Protocol", sb.toString());
        }
        OkHttpClient client = BASE_CLIENT.newBuilder()
                .followRedirects(mOptions.mFollowRedirects)
                .pingInterval(PING_INTERVAL_MS, TimeUnit.MILLISECONDS)
                .build();
        final WebSocketListener listener = new WebSocketListener() {
            @Override
            public void onOpen(okhttp3.WebSocket webSocket, Response response) {
                if (this != mListener) {
                    return;
                }
                mConnected = true;
                mLastReceiveTime = System.currentTimeMillis();
                post(new Runnable() {
                    @Override
                    public void run() {
                        mHandlerCallback.onOpen();
                    }
                });
            }

            @Override
            public void onMessage(okhttp3.WebSocket webSocket, final String text) {
                received();
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOptions.mReceiveTextMessagesRaw) {
                            mHandlerCallback.onRawTextMessage(ByteString.encodeUtf8(text).toByteArray());
                        } else {
                            mHandlerCallback.onTextMessage(text);
                        }
                    }
                });
            }

            @Override
            public void onMessage(okhttp3.WebSocket webSocket, final ByteString bytes) {
                received();
                post(new Runnable() {
                    @Override
                    public void run() {
                        mHandlerCallback.onBinaryMessage(bytes.toByteArray());
                    }
                });
            }

            @Override
            public void onClosing(okhttp3.WebSocket webSocket, int code, String reason) {
                webSocket.close(code, reason);
            }

            @Override
            public void onClosed(okhttp3.WebSocket webSocket, int code, String reason) {
                closed(this, code, reason);
            }

            @Override
            public void onFailure(okhttp3.WebSocket webSocket, Throwable t, Response response) {
                closed(this, 1006, String.valueOf(t));
            }
        };
        mListener = listener;
        mSocket = client.newWebSocket(builder.build(), listener);
    }

    private void received() {
        mReceiveCount++;
        mLastReceiveTime = System.currentTimeMillis();
    }

    private void closed(WebSocketListener listener, final int code, final String reason) {
        if (listener != mListener) {
            return;
        }
        mConnected = false;
        post(new Runnable() {
            @Override
            public void run() {
                mHandlerCallback.onClose(code, reason);
            }
        });
    }

    private void post(Runnable r) {
        mHandler.post(r);
    }

    /** Whether the socket is open. */
    public boolean isConnected() {
        return mConnected;
    }

    /** Frames received so far. */
    public long getPingReceiveCount() {
        return mReceiveCount;
    }

    /** Time (ms) of the last frame received, 0 when the heartbeat is off. */
    public long getLastPingTime() {
        return mHeartbeat ? mLastReceiveTime : 0;
    }

    /** Stops the heartbeat check. */
    public void stopHeartbeat() {
        mHeartbeat = false;
    }

    /** Starts the heartbeat check (called once open). */
    public void startHeartbeat() {
        mLastReceiveTime = System.currentTimeMillis();
        mHeartbeat = true;
    }

    /** Closes the socket. */
    public void disconnect() {
        okhttp3.WebSocket socket = mSocket;
        if (socket != null) {
            socket.close(1000, null);
        }
    }

    /** Resets the connection state after a disconnect. */
    public void resetState() {
        mConnected = false;
        mReceiveCount = 0;
        mLastReceiveTime = 0;
        mHeartbeat = false;
    }

    /** Reconnects to the last url with the headers in field headers; false if it cannot start. */
    public boolean reconnect() {
        if (mUrl == null || mHandlerCallback == null) {
            return false;
        }
        okhttp3.WebSocket old = mSocket;
        if (old != null) {
            mSocket = null;
            mListener = null;
            old.cancel();
        }
        mConnected = false;
        try {
            open(null);
            return true;
        } catch (WebSocketException ex) {
            return false;
        }
    }

    /** Sends one binary frame. */
    public void sendBinaryMessage(byte[] payload) {
        okhttp3.WebSocket socket = mSocket;
        if (socket != null) {
            socket.send(ByteString.of(payload));
        }
    }
}
