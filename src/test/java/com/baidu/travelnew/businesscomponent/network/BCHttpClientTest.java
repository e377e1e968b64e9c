/*
 * Checks BCHttpClient against the local server on two paths: the signed-in user's info synced
 * through BCUserInfoManager, and a server-side error delivered to onError together with the parsed
 * entity. Both tests wait on AppServer.await for the asynchronous callback. Signing out after each
 * test keeps a login from leaking into later tests.
 */
package com.baidu.travelnew.businesscomponent.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.travelnew.businesscomponent.AppServer;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.base.BCBaseEntity;
import com.baidu.travelnew.businesscomponent.thirdparty.passport.LoginManager;
import com.baidu.travelnew.businesscomponent.user.BCUserInfoManager;
import com.baidu.travelnew.businesscomponent.user.entity.BCUserInfoEntity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = BCBaseApplication.class)
public class BCHttpClientTest {

    @Rule
    public AppServer server = new AppServer();

    @After
    public void tearDown() {
        LoginManager.instance().logout();
    }

    @Test
    public void signedInUserIsSyncedFromTheServer() throws Exception {
        // Signing in first gives sync a user to fetch.
        LoginManager.instance().login(Robolectric.buildActivity(Activity.class).setup().get());

        BCUserInfoManager.instance().sync();

        // getUserInfo stays null until the response to sync has been handled.
        AppServer.await(() -> BCUserInfoManager.instance().getUserInfo() != null);
        BCUserInfoEntity user = BCUserInfoManager.instance().getUserInfo();
        assertEquals("10001", user.uid);
        assertTrue(user.isAllowPublish);
    }

    @Test
    public void serverErrorArrivesAsOnErrorWithTheEntity() throws Exception {
        BCHttpRequest request = new BCHttpRequest();
        request.setUrl(BCHttpParamter.MESSAGE_STATUS);
        Map<String, String> params = new HashMap<>();
        // This note id draws an error answer from the server.
        params.put("note_id", "404");
        request.setParams(params);
        // A one-element array lets the anonymous callback hand its result to the test body.
        final BCHttpResponse[] error = new BCHttpResponse[1];

        // ONLY_NETWORK skips any cache, so the answer comes from the server itself.
        BCHttpClient.instance().asyncRequest(BCHttpType.POST, BCCacheType.ONLY_NETWORK, request, new BCHttpCallback() {
            @Override
            public void onReponse(BCHttpRequest request, BCHttpResponse response) {
            }

            @Override
            public void onError(BCHttpRequest request, BCHttpResponse response) {
                error[0] = response;
            }
        }, new BCBaseEntity());

        AppServer.await(() -> error[0] != null);
        // the note-deleted code the message list reacts to
        assertEquals(200001, error[0].getEntity().errno);
        // A null exception shows the error came from the server's errno, not from a transport
        // failure.
        assertNull(error[0].getException());
    }
}
