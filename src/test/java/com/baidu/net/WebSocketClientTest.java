/*
 * Runs a MockWebServer that upgrades to a WebSocket and answers each binary packet with one
 * carrying the same request id and header. The answer's content is a JSON model naming the url
 * from that header. A NetHook points the app's socket URL at this server. WebSocketClient is
 * connected and a verified socket request goes through NetQueue; it must come back with data.name
 * equal to its url. tearDown puts a plain hook back in slot 0, so later tests do not inherit this
 * socket URL.
 */
package com.baidu.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.common.helper.ContextHelper;

import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.ByteString;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebSocketClientTest {
    private final MockWebServer mServer = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        NetManager.registerHook(0, new NetManager.NetHook());
        mServer.shutdown();
    }

    @Test
    public void requestGoesOverTheSocketAndBack() throws Exception {
        ContextHelper.sContext = RuntimeEnvironment.getApplication();
        // the socket server answers each packet with the url from its header
        mServer.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                // Packets travel as binary frames in NetManager's encoding, so decode and encode
                // are used on both ends.
                WebSocketPacket in = NetManager.decode(bytes.toByteArray());
                WebSocketPacket out = new WebSocketPacket();
                // The answer keeps the request's id and header, so it carries the same identity as
                // the packet it replies to.
                out.requestId = in.requestId;
                out.httpCode = 200;
                out.header = in.header;
                // The header is read as a Map with a "url" entry; that url is placed in data.name
                // for the assertion below.
                out.content = ("{\"errno\":0,\"data\":{\"name\":\"" + ((Map) in.header).get("url") + "\"}}").getBytes();
                webSocket.send(ByteString.of(NetManager.encode(out)));
            }
        }));
        // Loopback with port 0, so a free port is chosen and read back with getPort.
        mServer.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        final String socketUrl = "ws://127.0.0.1:" + mServer.getPort() + "/";
        // Registered at index 0, the same slot tearDown resets.
        NetManager.registerHook(0, new NetManager.NetHook() {
            @Override
            public void setupRequestConfig(RequestConfig config) {
                config.setSocketUrl(socketUrl);
            }
        });

        WebSocketClient client = WebSocketClient.getInstance();
        // checkAlive starts the connection, and the loop pumps the main looper until the state
        // reads STATE_CONNECTED or 10 s pass.
        client.checkAlive();
        long end = System.currentTimeMillis() + 10000;
        while (WebSocketClient.getState() != WebSocketClient.STATE_CONNECTED && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(client.isConnect());

        NetResponse<NetTestSupport.Model>[] box = NetTestSupport.send(
                new NetTestSupport.ModelRequest("/note/detail", "x", true, true));
        // The request has needVerify true, so it stays parked until start() releases it onto the
        // socket.
        NetQueue.getInstance().start();
        NetResponse<NetTestSupport.Model> response = NetTestSupport.await(box);
        assertTrue(response.isSuccess());
        assertEquals("/note/detail", response.result.data.name);
    }
}
