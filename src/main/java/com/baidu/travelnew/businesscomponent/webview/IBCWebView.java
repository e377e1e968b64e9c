/*
 * Callbacks a web page screen supplies: its container id, the URL to load, and notices when a page
 * load starts, progresses, finishes or fails.
 */
package com.baidu.travelnew.businesscomponent.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface IBCWebView {

    int getContainerLayoutId();

    String getUrl();

    void onLoadStarted(WebView webView, String url, Bitmap favicon);

    void onLoadProgressChanged(WebView webView, int newProgress);

    void onLoadFinished(WebView webView, String url);

    void onLoadError(WebView webView, String url);

}
