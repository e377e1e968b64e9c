/*
 * Tests the in-app web screen and the JavaScript bridge that its pages talk to. open builds
 * CommonWebViewActivity with a url, tab_name and title, and keeps the WebView found in its
 * container. call plays a page's script: it sends a JSON action through the bridge's Java
 * interface, idles the main looper and returns the last JavaScript the activity evaluated as the
 * answer. The tests cover a page served by the AppServer rule, actions that start screens or post
 * a follow event, an unknown action, and the geolocation prompt's dialog.
 */
package com.baidu.travelnew.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.AppServer;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.event.FollowChangedEvent;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;
import com.baidu.travelnew.detail.image.ImageDetailActivity;
import com.baidu.travelnew.mine.personal.PersonalCenterActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * This runs under BCBaseApplication rather than the app's full application class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BCBaseApplication.class)
public class CommonWebViewActivityTest {

    @Rule
    public AppServer appServer = new AppServer();

    private Activity mActivity;
    private WebView mWebView;

    private void open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("url", url).putExtra("tab_name", true).putExtra("title", "活动");
        mActivity = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        // The container's first child is the WebView that the activity put in it.
        mWebView = (WebView) ((ViewGroup) mActivity.findViewById(R.id.common_webview_webview)).getChildAt(0);
    }

    /** What the page's script does through window.WebViewJavascriptBridge.callHandler. */
    private String call(String json) {
        BridgeWebView.JsInterface page = (BridgeWebView.JsInterface)
                shadowOf(mWebView).getJavascriptInterface(BridgeWebView.INTERFACE_NAME);
        // A submitFromWeb message with callback id cb_1 is what the bridge script would send from
        // the page.
        page.send("submitFromWeb", json, "cb_1");
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric runs no script, so the last JavaScript the activity evaluated is taken as
        // the answer.
        return shadowOf(mWebView).getLastEvaluatedJavascript();
    }

    @Test
    public void opensAnActivityPageOfTheServer() throws Exception {
        // setHost rebuilt ACTIVITY_FUN from the rule's host, so the page comes from the test
        // server.
        String url = BCHttpParamter.ACTIVITY_FUN + "301";
        open(url);

        assertEquals(url, shadowOf(mWebView).getLastLoadedUrl());
        // The shadow WebView loads nothing, so the page is fetched directly to check that it is
        // served.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            assertEquals(200, connection.getResponseCode());
            // The \\A delimiter makes next() return the whole body.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("晒出你的湖光山色"));
        }
    }

    @Test
    public void actionToDetailOpensTheNotesScreen() {
        open(BCHttpParamter.ACTIVITY_FUN + "301");
        // A param_feed_type of 1 leads to the image detail screen, as asserted below.
        String answer = call("{\"action\":\"action_to_detail\",\"param_noteid\":\"2001\",\"param_feed_type\":1}");

        Intent started = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2001", started.getStringExtra("noteID"));
        // The answer reports success back to the page.
        assertTrue(answer.contains("\"success\""));
    }

    @Test
    public void actionOpenPersonalOpensTheUsersPage() {
        open(BCHttpParamter.ACTIVITY_FUN + "301");
        call("{\"action\":\"action_open_personal\",\"param_uid\":\"10003\"}");

        Intent started = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("10003", started.getStringExtra(PersonalCenterActivity.UID));
    }

    @Test
    public void actionFollowPostsFollowChangedEvent() {
        open(BCHttpParamter.ACTIVITY_FUN + "301");
        FollowSubscriber subscriber = new FollowSubscriber();
        // By default, greenrobot EventBus delivers to @Subscribe methods on the posting thread, so
        // posted is set before call returns; unregistering in finally keeps the subscriber off the
        // shared default bus in later tests.
        EventBus.getDefault().register(subscriber);
        try {
            call("{\"action\":\"action_follow\",\"param_for_uid\":\"10003\",\"param_relation_r\":1}");
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        assertNotNull(subscriber.posted);
        assertEquals("10003", subscriber.posted.getForUid());
        assertEquals(1, subscriber.posted.getStateRelation());
    }

    public static class FollowSubscriber {
        FollowChangedEvent posted;

        @Subscribe
        public void on(FollowChangedEvent event) {
            posted = event;
        }
    }

    @Test
    public void anUnknownActionIsAnsweredFailed() {
        open(BCHttpParamter.ACTIVITY_FUN + "301");
        // An action the bridge does not know is answered with failed rather than ignored.
        assertTrue(call("{\"action\":\"action_fly\"}").contains("\"failed\""));
    }

    @Test
    public void aPageGetsTheLocationOnlyWhenTheUserAllowsIt() {
        open(BCHttpParamter.ACTIVITY_FUN + "301");
        List<Boolean> answers = new ArrayList<>();
        // The negative button comes first, then the positive; each round shows the prompt again
        // with a callback that records the allow flag.
        for (int button : new int[]{R.id.dialog_btn_neg, R.id.dialog_btn_pos}) {
            shadowOf(mWebView).getWebChromeClient().onGeolocationPermissionsShowPrompt(appServer.host(),
                    (origin, allow, retain) -> answers.add(allow));
            // nothing is answered before the tap
            assertEquals(button == R.id.dialog_btn_neg ? 0 : 1, answers.size());
            ShadowDialog.getLatestDialog().findViewById(button).performClick();
        }
        // The negative button denies and the positive button allows, each exactly once.
        assertEquals("[false, true]", answers.toString());
    }
}
