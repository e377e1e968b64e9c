package com.baidu.travelnew.businesscomponent.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.net.NetQueue;
import com.baidu.net.NetResponse;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.config.KsConfig;
import com.baidu.travelnew.businesscomponent.gen.model.GetPlanListModel;
import com.baidu.travelnew.businesscomponent.gen.request.GetPlanListRequest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.URI;

import server.TravelServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BCBaseApplication.class)
public class AntiSpamTest {

    private static TravelServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // running before the app starts, so the start's own handshake reaches it
        server = TravelServer.start(TravelServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        assertEquals(TravelServer.DEFAULT_PORT, URI.create(KsConfig.getHost()).getPort());
        for (int i = 0; i < 100 && AntiSpam.isSync(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // an earlier test's app may have left its handshake unanswered when it ended
        Field sync = AntiSpam.class.getDeclaredField("mIsSync");
        sync.setAccessible(true);
        sync.set(null, false);
        // no signs yet and the queue of verified requests waiting, as on a first start
        AntiSpam.resetAntiSpam();
        NetQueue.getInstance().cancelRequestsWhileAntispamInitError();
    }

    @Test
    public void verifiedRequestWaitsForTheHandshakeAndIsThenSent() throws Exception {
        final NetResponse<?>[] result = new NetResponse<?>[1];
        new GetPlanListRequest(0, 20).sendAsync(new NetResponse.Listener<GetPlanListModel>() {
            @Override
            public void onResponse(NetResponse<GetPlanListModel> response) {
                result[0] = response;
            }
        });
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(result[0]);

        assertFalse(AntiSpam.syncSign());

        BCHttpClientTest.await(() -> result[0] != null);
        assertTrue(AntiSpam.isSuccess());
        assertTrue(result[0].isSuccess());
        assertFalse(((GetPlanListModel) result[0].result).data.list.isEmpty());
    }
}
