// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge): a Java handler the page's script calls
// by name through window.WebViewJavascriptBridge.callHandler(name, data, callback).
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
