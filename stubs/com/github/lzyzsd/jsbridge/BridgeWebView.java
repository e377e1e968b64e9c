// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge): a WebView with a JS bridge of its own
// making. The page gets window.WebViewJavascriptBridge (injected by BridgeWebViewClient when a page has
// loaded; a 'WebViewJavascriptBridgeReady' event is dispatched on document), whose
// callHandler(name, data, callback) reaches the Java object added with addJavascriptInterface under
// INTERFACE_NAME. The handler registered under that name runs on the main thread; what it passes to
// CallBackFunction.onCallBack goes back to the script's callback through evaluateJavascript.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    /** The name the Java side of the bridge has in the page. */
    public static final String INTERFACE_NAME = "WebViewJavascriptBridgeNative";

    static final String BRIDGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={},seq=0;"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,callback){"
            + "var id='';"
            + "if(typeof callback==='function'){id='cb_'+(++seq);callbacks[id]=callback;}"
            + "var text=data==null?'':(typeof data==='string'?data:JSON.stringify(data));"
            + "window." + INTERFACE_NAME + ".send(String(name),text,id);"
            + "},"
            + "_handleResponse:function(id,data){"
            + "var callback=callbacks[id];"
            + "if(callback){delete callbacks[id];callback(data);}"
            + "}"
            + "};"
            + "var event=document.createEvent('Events');"
            + "event.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(event);"
            + "})();";

    private final Map<String, BridgeHandler> mHandlers = new HashMap<String, BridgeHandler>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        // No WebViewClient is set here, unlike JsBridge's BridgeWebView, which installs its own
        // bridge client in its constructor.
        addJavascriptInterface(new JsInterface(), INTERFACE_NAME);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            mHandlers.put(handlerName, handler);
        }
    }

    /** Puts window.WebViewJavascriptBridge into the page that has just loaded. */
    void injectBridge() {
        evaluateJavascript(BRIDGE_SCRIPT, null);
    }

    private void dispatch(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = mHandlers.get(handlerName);
        // A name with no registered handler is dropped and the script's callback never fires,
        // whereas JsBridge hands such messages to its default handler.
        if (handler == null) {
            return;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String response) {
                if (TextUtils.isEmpty(callbackId)) {
                    return;
                }
                final String script = "window.WebViewJavascriptBridge._handleResponse("
                        + JSONObject.quote(callbackId) + "," + JSONObject.quote(response == null ? "" : response) + ");";
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    evaluateJavascript(script, null);
                } else {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            evaluateJavascript(script, null);
                        }
                    });
                }
            }
        });
    }

    /** The Java side of the bridge; the page calls it on a background thread. */
    public class JsInterface {
        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(handlerName, data, callbackId);
                }
            });
        }
    }
}
