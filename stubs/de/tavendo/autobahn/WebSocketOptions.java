// Stand-in for the Autobahn WebSocket client library's options (see WebSocket).
package de.tavendo.autobahn;

public class WebSocketOptions {
    boolean mReceiveTextMessagesRaw;
    boolean mFollowRedirects = true;

    /** Deliver text frames as raw UTF-8 bytes (onRawTextMessage) instead of Strings. */
    public void setReceiveTextMessagesRaw(boolean receiveTextMessagesRaw) {
        mReceiveTextMessagesRaw = receiveTextMessagesRaw;
    }

    /** Follow redirects during the handshake. */
    public void setFollowRedirects(boolean followRedirects) {
        mFollowRedirects = followRedirects;
    }
}
