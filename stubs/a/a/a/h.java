// Stand-in for the a.a.a WebSocket client library's options (see d).
package a.a.a;

public class h {
    boolean mReceiveTextMessagesRaw;
    boolean mFollowRedirects = true;

    /** Deliver text frames as raw UTF-8 bytes (onRawTextMessage) instead of Strings. */
    public void a(boolean receiveTextMessagesRaw) {
        mReceiveTextMessagesRaw = receiveTextMessagesRaw;
    }

    /** Follow redirects during the handshake. */
    public void b(boolean followRedirects) {
        mFollowRedirects = followRedirects;
    }
}
