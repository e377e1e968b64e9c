/*
 * Checks that a verified request recovers from a failed sign handshake. The handshake state is
 * reset and the server is stopped, so AntiSpam.syncSign fails. A new server is then started on the
 * same port. A signed-in TravelRequest must make a new handshake itself, succeed, and return the
 * signed-in user's liked plan. The user is signed out after each test.
 */
package com.baidu.travelnew.businesscomponent.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.net.NetResponse;
import com.baidu.travelnew.businesscomponent.AppServer;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.gen.model.TravelModel;
import com.baidu.travelnew.businesscomponent.gen.request.TravelRequest;
import com.baidu.travelnew.businesscomponent.thirdparty.passport.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.TravelServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BCBaseApplication.class)
public class AntiSpamTest {

    @Rule
    public AppServer server = new AppServer();

    @Before
    public void setUp() throws Exception {
        // Clears handshake state left by earlier tests, so syncSign starts from scratch.
        AppServer.resetHandshake();
    }

    @After
    public void tearDown() {
        LoginManager.instance().logout();
    }

    @Test
    public void verifiedRequestAfterAFailedHandshakeMakesANewOneAndIsSent() throws Exception {
        // the start's handshake, with the server down, fails
        int port = server.server().getPort();
        server.server().stop();
        AntiSpam.syncSign();
        // Waits until the handshake attempt ends, then confirms that it failed.
        AppServer.await(() -> !AntiSpam.isSync());
        assertFalse(AntiSpam.isSuccess());

        TravelServer back = TravelServer.start(port);
        try {
            LoginManager.instance().login(Robolectric.buildActivity(Activity.class).setup().get());
            final NetResponse<?>[] result = new NetResponse<?>[1];
            // No handshake is started explicitly here, so the request path itself must start one.
            new TravelRequest().sendAsync(new NetResponse.Listener<TravelModel>() {
                @Override
                public void onResponse(NetResponse<TravelModel> response) {
                    result[0] = response;
                }
            });

            AppServer.await(() -> result[0] != null);
            // Success now shows that the request path made a new handshake.
            assertTrue(AntiSpam.isSuccess());
            assertTrue(result[0].isSuccess());
            // the signed-in user's liked plan: the request carried the app's cookie and sign
            assertEquals("701", ((TravelModel) result[0].result).data.plan_list.get(0).plan_id);
        } finally {
            // Stopped in finally so that a failed assertion does not leave the port held.
            back.stop();
        }
    }
}
