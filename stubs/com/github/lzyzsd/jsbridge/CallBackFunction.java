// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge): answers one call from the page's script;
// the data reaches the script's callback.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
