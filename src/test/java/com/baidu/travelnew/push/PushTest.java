/*
 * Drives the app's push handling end to end against the AppServer rule's server. Registration
 * picks a vendor by the faked manufacturer, and the test reads back the device bindings the server
 * keeps in its private devices map. That map is keyed "vendor:channelId", where the channel id
 * comes from the app's PushManager once the SDK's broadcast has been handled on the main looper.
 * Other tests feed a notice in through the push SDK or a notification click, then check the stored
 * row, the unread flag, the notices list and the web page opened. setUp clears the bind and click
 * preferences, so every test starts unbound.
 */
package com.baidu.travelnew.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.AppServer;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.db.BCDBOperater;
import com.baidu.travelnew.businesscomponent.db.config.BCMessageTableConfig;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonMessageEntity;
import com.baidu.travelnew.businesscomponent.utils.BCSPUtils;
import com.baidu.travelnew.mine.message.pushlist.PushMessageListActivity;
import com.baidu.travelnew.webview.CommonWebViewActivity;
import com.huawei.android.hms.agent.HMSAgent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = BCBaseApplication.class)
public class PushTest {

    @Rule
    public AppServer appServer = new AppServer();

    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // a fresh install: not bound yet, no unread dot
        BCSPUtils.getInstance().remove(PushConstants.IS_FIRST_BIND);
        BCSPUtils.getInstance("message").remove("message_mine_click");
    }

    @Test
    public void registeringOnXiaomiBindsTheDeviceOnTheServer() throws Exception {
        ShadowBuild.setManufacturer("Xiaomi");
        // The manufacturer must be set before register(), since it decides which push channel the
        // device is bound through.
        PushManager.instance().init(mApp, null).register();

        // The key can only be built after channelIdAfterRegister() has idled the looper; before
        // that the channel id is not yet known.
        final String key = "Xiaomi:" + channelIdAfterRegister();
        // The lambda calls devices() again on every evaluation, so it sees bindings the server
        // adds after this line runs.
        AppServer.await(() -> devices().containsKey(key));
        // A device bound through the Xiaomi channel is stored on the server with os "1".
        assertEquals("1", devices().get(key).get("os"));
    }

    @Test
    public void registeringOnAnotherDeviceBindsItThroughBaiduPush() throws Exception {
        ShadowBuild.setManufacturer("samsung");
        PushManager.instance().init(mApp, null).register();

        final String key = "Baidu:" + channelIdAfterRegister();
        AppServer.await(() -> devices().containsKey(key));
    }

    @Test
    public void aSystemNoticeIsStoredShownInTheNoticesListAndLightsTheDot() throws Exception {
        ShadowBuild.setManufacturer("samsung");
        PushManager.instance().init(mApp, null).register();
        // The SDK's PushManager is named in full because the app's own PushManager of the same
        // name is the one in scope. The custom content JSON carries the message type, the open
        // type, the page URL and an sid.
        com.baidu.android.pushservice.PushManager.deliverNotification(mApp, "Spring trip", "Cherry blossoms",
                "{\"msg_type\":1,\"open_type\":1,\"url\":\"" + appServer.host() + "/h5/fun?fid=301\",\"sid\":\"7\"}");
        shadowOf(Looper.getMainLooper()).idle();

        // the newest row of the notices table
        BCCommonMessageEntity row = BCDBOperater.queryPage(new BCMessageTableConfig(), BCCommonMessageEntity.class, 1, 0).get(0);
        assertEquals("Spring trip", row.title);
        assertEquals(appServer.host() + "/h5/fun?fid=301", row.url);
        assertEquals(1, row.openType);
        // the dot MineFragment shows while message_mine_click is not 1
        assertEquals(0, BCSPUtils.getInstance("message").getInt("message_mine_click", 1));

        // The list screen loads its rows asynchronously, so the title is awaited in the view tree
        // rather than asserted right after setup().
        final Activity list = Robolectric.buildActivity(PushMessageListActivity.class).setup().get();
        AppServer.await(() -> findText(list.getWindow().getDecorView(), "Spring trip"));
    }

    @Test
    public void aClickOnANoticeWithAUrlOpensTheWebPage() throws Exception {
        String url = appServer.host() + "/h5/fun?fid=301";
        // The click payload here is a JSON array of single-key objects, not one object as in the
        // Baidu delivery above; the trailing 3 is passed through as given.
        HMSAgent.Push.clickNotification(mApp,
                "[{\"msg_type\":1},{\"open_type\":1},{\"url\":\"" + url + "\"}]", 3);
        shadowOf(Looper.getMainLooper()).idle();

        // The click handler only starts an intent; the test builds CommonWebViewActivity from that
        // same intent to see which URL it loads.
        Intent started = shadowOf(mApp).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), started.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(CommonWebViewActivity.class, started).setup().get();
        // The WebView is added at run time as the first child of the common_webview_webview
        // container, not declared in the layout itself.
        WebView webView = (WebView) ((ViewGroup) web.findViewById(R.id.common_webview_webview)).getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void signingOutUnbindsTheDevice() throws Exception {
        ShadowBuild.setManufacturer("Xiaomi");
        PushManager.instance().init(mApp, null).register();
        final String key = "Xiaomi:" + channelIdAfterRegister();
        AppServer.await(() -> devices().containsKey(key));

        // what MainActivity does on "event_logout"
        PushManager.instance().unBindDevice();
        AppServer.await(() -> !devices().containsKey(key));
    }

    /**
     * The SDK answers with a broadcast; without idling the main looper that broadcast is never
     * delivered and getChannelId() would not yet have the new id.
     */
    private String channelIdAfterRegister() {
        // the SDK's answer is a broadcast to the app's receiver
        shadowOf(Looper.getMainLooper()).idle();
        return PushManager.instance().getChannelId();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Map<String, String>> devices() {
        try {
            Field field = appServer.server().getClass().getDeclaredField("devices");
            field.setAccessible(true);
            return (Map<String, Map<String, String>>) field.get(appServer.server());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Walks the view tree depth-first and returns true on the first TextView whose text equals the
     * given string; any other view type without children gives false.
     */
    private static boolean findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
