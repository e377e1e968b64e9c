/*
 * Runs a BCBaseWebViewActivity subclass under Robolectric and checks the bridge round trip. A
 * message sent as if from the page must reach the activity's BridgeHandler, and the handler's
 * answer must go back under the callback id the page supplied. PageActivity supplies the container
 * id, the URL and a handler that records the data and answers with a fixed string. Its page-load
 * callbacks do nothing.
 */
package com.baidu.travelnew.businesscomponent.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BCBaseApplication.class)
public class BCBaseWebViewActivityTest {

    /**
     * Robolectric's WebView runs no script, so the page's side is played by calling the Java
     * object its script calls through (window.WebViewJavascriptBridgeNative.send), and the answer
     * is read from the script the bridge hands back to the page.
     */
    @Test
    public void aCallFromThePageReachesTheHandlerAndItsAnswerGoesBack() {
        PageActivity activity = Robolectric.buildActivity(PageActivity.class).setup().get();
        ViewGroup container = activity.findViewById(R.id.bc_base_content);
        // The web view is taken as the container's last child, so nothing may be added to the
        // container after it.
        BridgeWebView webView = (BridgeWebView) container.getChildAt(container.getChildCount() - 1);

        BridgeWebView.JsInterface page = (BridgeWebView.JsInterface)
                shadowOf(webView).getJavascriptInterface(BridgeWebView.INTERFACE_NAME);
        // cb_1 is the callback id the page would pass; it has to reappear in the _handleResponse
        // script checked below.
        page.send("submitFromWeb", "{\"action\":\"action_refresh\"}", "cb_1");
        // Draining the main looper lets any work the bridge posted there run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("{\"action\":\"action_refresh\"}", activity.received);
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript()
                .contains("_handleResponse(\"cb_1\",\"refreshed\")"));
    }

    public static class PageActivity extends BCBaseWebViewActivity {
        /**
         * Set by the handler and read directly by the test, hence package-private.
         */
        String received;

        @Override
        public int getContentLayoutId() {
            // No content layout is needed; the test only looks in the container named below.
            return 0;
        }

        @Override
        public int getContainerLayoutId() {
            return R.id.bc_base_content;
        }

        @Override
        public String getUrl() {
            return "http://127.0.0.1:18765/h5/agreement";
        }

        @Override
        protected boolean mIsFullScreen() {
            return false;
        }

        @Override
        protected BridgeHandler getBridgeHandler() {
            return new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    received = data;
                    // This answer, paired with cb_1, is what the test expects in the last
                    // evaluated script.
                    function.onCallBack("refreshed");
                }
            };
        }

        @Override
        public void onLoadStarted(WebView webView, String url, Bitmap favicon) {
        }

        @Override
        public void onLoadProgressChanged(WebView webView, int newProgress) {
        }

        @Override
        public void onLoadFinished(WebView webView, String url) {
        }

        @Override
        public void onLoadError(WebView webView, String url) {
        }
    }
}
