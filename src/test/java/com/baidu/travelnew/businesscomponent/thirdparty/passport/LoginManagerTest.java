/*
 * Checks that LoginManager's sign-in and sign-out change what the server sees and what the app
 * broadcasts. After sign-in, the login user info request returns the user. After sign-out, isLogin
 * is false and the same request comes back with a not-signed-in errno. An Events subscriber on the
 * default EventBus records every String posted, so the test can check that one login event and one
 * logout event arrived, in that order.
 */
package com.baidu.travelnew.businesscomponent.thirdparty.passport;

import static com.baidu.travelnew.businesscomponent.AppServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.baidu.travelnew.businesscomponent.AppServer;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.network.BCCacheType;
import com.baidu.travelnew.businesscomponent.network.BCHttpCallback;
import com.baidu.travelnew.businesscomponent.network.BCHttpClient;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;
import com.baidu.travelnew.businesscomponent.network.BCHttpRequest;
import com.baidu.travelnew.businesscomponent.network.BCHttpResponse;
import com.baidu.travelnew.businesscomponent.network.BCHttpType;
import com.baidu.travelnew.businesscomponent.user.entity.BCUserInfoEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BCBaseApplication.class)
public class LoginManagerTest {

    @Rule
    public AppServer server = new AppServer();
    private final Events events = new Events();

    /**
     * It subscribes to String, so while registered it collects every String posted on the default
     * bus, not only login events.
     */
    public static class Events {
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void on(String event) {
            seen.add(event);
        }
    }

    @Before
    public void setUp() {
        // Registered for each test and unregistered afterwards, so events from other tests are not
        // counted.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void signedInRequestsCarryTheUsersCookieUntilSignOut() throws Exception {
        LoginManager.instance().login(Robolectric.buildActivity(Activity.class).setup().get());
        // The uid comes back only if the request carried the signed-in user's cookie.
        BCUserInfoEntity me = loginUserInfo();
        assertEquals("10001", me.uid);

        LoginManager.instance().logout();
        assertFalse(LoginManager.instance().isLogin());
        // not signed in
        assertEquals(100002, loginUserInfo().errno);
        // The list must match exactly, so any other String posted during the test would fail it.
        assertEquals(Arrays.asList("event_login", "event_logout"), events.seen);
    }

    private BCUserInfoEntity loginUserInfo() throws Exception {
        BCHttpRequest request = new BCHttpRequest();
        request.setUrl(BCHttpParamter.LOGIN_USER_INFO);
        final BCHttpResponse[] answer = new BCHttpResponse[1];
        // Both callbacks store the response, so the entity can be read whichever one fires, on
        // success or error.
        BCHttpClient.instance().asyncRequest(BCHttpType.POST, BCCacheType.ONLY_NETWORK, request, new BCHttpCallback() {
            @Override
            public void onReponse(BCHttpRequest request, BCHttpResponse response) {
                answer[0] = response;
            }

            @Override
            public void onError(BCHttpRequest request, BCHttpResponse response) {
                answer[0] = response;
            }
        }, new BCUserInfoEntity());
        await(() -> answer[0] != null);
        // The entity passed in above holds either the uid on success or the errno otherwise.
        return (BCUserInfoEntity) answer[0].getEntity();
    }
}
