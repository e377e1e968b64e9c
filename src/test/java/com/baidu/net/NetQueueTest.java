/*
 * Checks that a request with needVerify true stays parked in NetQueue until start() is called. It
 * also checks that cancelRequestsWhileAntispamInitError fails the parked requests. A plain NetHook
 * in slot 0 keeps any app hook out of the way. The rule's hit counter proves nothing reached the
 * server while the request was held.
 */
package com.baidu.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetQueueTest {
    @Rule
    public NetTestSupport mServer = new NetTestSupport();

    @Test
    public void needVerifyRequestWaitsForStart() throws Exception {
        // the library alone: no app hook signs the parked requests (and so makes no handshake)
        NetManager.registerHook(0, new NetManager.NetHook());
        // a failed identity check: waiting requests fail, and new ones wait again
        NetQueue.getInstance().cancelRequestsWhileAntispamInitError();
        NetResponse<NetTestSupport.Model>[] failed = NetTestSupport.send(
                new NetTestSupport.ModelRequest(mServer.url("/ok"), "a", true, false));
        // This second call fails request "a", which was parked after the first call, so it arrives
        // as an unsuccessful response.
        NetQueue.getInstance().cancelRequestsWhileAntispamInitError();
        assertFalse(NetTestSupport.await(failed).isSuccess());

        NetResponse<NetTestSupport.Model>[] box = NetTestSupport.send(
                new NetTestSupport.ModelRequest(mServer.url("/ok"), "b", true, false));
        // About 30 rounds of looper and 10 ms sleeps, giving request "b" time to reach the server
        // if it were not held.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNull(box[0]);
        // hits counts every request the server received, so 0 shows nothing was sent, not only
        // that no response came back.
        assertEquals(0, mServer.hits.get());

        // Releases the parked request "b", which then posts to /ok and gets its own name echoed
        // back.
        NetQueue.getInstance().start();
        NetResponse<NetTestSupport.Model> response = NetTestSupport.await(box);
        assertTrue(response.isSuccess());
        assertEquals("name=b", response.result.data.name);
    }
}
