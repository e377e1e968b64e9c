/*
 * Hosts a JS-bridge WebView inside a container FrameLayout chosen by the subclass, and turns raw
 * WebView callbacks into simpler load hooks. initViews builds and configures the view and
 * registers the subclass's bridge handler under one name, initData syncs cookies for getUrl() and
 * loads it, and release tears the view down. The page client keeps a per-load error flag, and that
 * flag decides whether a finished load is reported as an error or a success. The chrome client
 * forwards progress, asks the user about location through a dialog, and keeps new-window requests
 * in the same view. The subclass decides full-screen theming, which is applied before
 * super.onCreate runs.
 */
package com.baidu.travelnew.businesscomponent.webview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseActivity;
import com.baidu.travelnew.businesscomponent.config.CommonConfig;
import com.baidu.travelnew.businesscomponent.cookie.BCCookieManager;
import com.baidu.travelnew.businesscomponent.widget.dialog.BCCommonDialog;

public abstract class BCBaseWebViewActivity extends BCBaseActivity implements IBCWebView {

    /**
     * Page JavaScript reaches getBridgeHandler() through this one name, so every web-to-native
     * call arrives at a single handler.
     */
    private static final String HANDLER_NAME = "submitFromWeb";//交互处理名
    public static final String FID = "fid";
    public static final String FUN_NAME = "fun_name";

    protected static final String ACTION = "action";
    protected static final String ACTION_EXIT = "action_exit";
    protected static final String ACTION_TO_PUBLISH_PERMISSION = "action_to_publish_permission";
    protected static final String ACTION_OPEN_PERSONAL = "action_open_personal";
    protected static final String ACTION_OPEN_NEW_H5 = "action_open_new_h5";
    protected static final String ACTION_SHARE = "action_share";
    protected static final String ACTION_TO_POST = "action_to_post";
    protected static final String CALL_BACK_SHARE_ACTION = "wx_share_success";
    protected static final String CALL_BACK_POST_ACTION = "post_success";
    protected static final String ACTION_REFRESH = "action_refresh";
    protected static final String ACTION_TO_LOGIN = "action_to_login";
    protected static final String ACTION_TO_DETAIL = "action_to_detail";
    protected static final String ACTION_LIKE = "action_like";
    protected static final String ACTION_FOLLOW = "action_follow";
    protected static final String PARAM_URL = "param_url";
    protected static final String PARAM_TITLE = "param_title";
    protected static final String PARAM_SHARE_FUN_TYPE = "param_type";
    protected static final String PARAM_SHARE_ICON = "param_share_icon";
    protected static final String PARAM_SHARE_VOTE_SPECIAL = "param_special";
    protected static final String PARAM_CONTENT = "param_content";
    protected static final String PARAM_NOTEID = "param_noteid";
    protected static final String PARAM_RELATION_R = "param_relation_r";
    protected static final String PARAM_SELF_LIKE = "param_self_like";
    protected static final String PARAM_FEED_TYPE = "param_feed_type";
    protected static final String PARAM_FID = "param_fid";
    protected static final String PARAM_UID = "param_uid";
    protected static final String PARAM_SOUCE = "param_souce";
    protected static final String PARAM_NEW_H5_URL = "param_h5_url";
    protected static final String PARAM_FOR_UID = "param_for_uid";
    protected static final String PARAM_VOTE_FUN_TITLE = "param_vote_title";
    private WebSettings mWebSettings;
    private BridgeWebView mWebView;
    private FrameLayout mFrameLayout;

    /**
     * Set by onReceivedError and cleared by onPageStarted, so it only describes the current load;
     * onPageFinished reads it to pick between the error and finished hooks.
     */
    private boolean mLoadError;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews() {
        // The container id comes from the subclass, so the layout holding it must already be
        // inflated when this runs.
        mFrameLayout = (FrameLayout) findViewById(getContainerLayoutId());
        // Built with the application context rather than this Activity, so the view itself holds
        // no reference to the Activity.
        mWebView = new BridgeWebView(getApplicationContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        mFrameLayout.addView(mWebView);

        //去掉滚动条
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);

        mWebSettings = mWebView.getSettings();

        //用户UA，追加后面字符串
        String userAgent = mWebSettings.getUserAgentString() + " " + CommonConfig.WEBVIEW_UA;
        // The extra tag is appended after a space, giving "<default UA> <WEBVIEW_UA>", so pages
        // can recognise this app while the stock agent stays intact.
        mWebSettings.setUserAgentString(userAgent);

        // A fixed 100 keeps page text at its authored size whatever the system font scale is.
        mWebSettings.setTextZoom(100);//文字缩放比例
        mWebSettings.setAllowFileAccess(true);//设置可以访问文件
        mWebSettings.setSupportZoom(false);//不支持缩放
        mWebSettings.setDefaultTextEncodingName("utf-8");//设置编码格式为UTF-8
        mWebSettings.setLoadsImagesAutomatically(true);//开启自动加载图片
        mWebSettings.setJavaScriptEnabled(true);// 设置可以支持Js

        // 使用宽视口，支持页面的viewport设置
        mWebSettings.setUseWideViewPort(true);
        // 当缩放在浏览器窗口内时，进行宽度控制。
        //注意：这个属性能够正常工作的前提是setUseWideViewPort方法值设置为true,且页面中的某个元素存在width、min-width以及max-width等宽度属性
        mWebSettings.setLoadWithOverviewMode(true);
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //缓存
        saveData(mWebSettings);

        //多窗口
        newWindow(mWebSettings);

        // Both clients must be set before addJsBridge and loadUrl, so the bridge client sees the
        // first page and its callbacks.
        mWebView.setWebChromeClient(new CommonWebChromeClient());
        mWebView.setWebViewClient(new CommonBridgeWebViewClient(mWebView));

        //添加JS交互桥梁
        addJsBridge();
    }

    /**
     * setTheme only affects views created after it, so the full-screen theme is applied before
     * super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //是否全屏
        setFullScreen();
        super.onCreate(savedInstanceState);
    }

    private void newWindow(WebSettings webSettings) {
        // Multiple windows are turned off while scripts may still call window.open, so such
        // requests end up in the current view (see onCreateWindow).
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    private void saveData(WebSettings webSettings) {
        //开启DOM存储
        webSettings.setDomStorageEnabled(true);
        //开启数据库
        webSettings.setDatabaseEnabled(true);
        //开启H5(APPCache)缓存功能
        webSettings.setAppCacheEnabled(true);
        // AppCache files go into the app's own cache directory.
        webSettings.setAppCachePath(getApplication().getCacheDir().getAbsolutePath());
    }

    @Override
    protected void initData() {
        // initData dereferences mWebView, so initViews must already have run.
        String url = getUrl();

        // Cookies are synced before loadUrl so the first request for this URL already carries
        // them.
        BCCookieManager.instance()
                .synCookies(url);

        mWebView.loadUrl(url);
    }

    protected void reLoadUrl() {
        // Reloads whatever page is current, not necessarily getUrl(); the reload fires
        // onPageStarted again, which clears mLoadError.
        mWebView.reload();
    }

    /**
     * 资源释放
     */
    @Override
    protected void release() {
        // The view is detached from its parent before it is destroyed.
        if (mFrameLayout != null) {
            mFrameLayout.removeView(mWebView);
        }
        // The null check, together with nulling the field at the end, lets release run twice
        // without touching a destroyed view.
        if (mWebView != null) {
            mWebView.clearHistory();
            // Loading about:blank and stopping replaces the page content so its scripts stop
            // before destroy.
            mWebView.loadUrl("about:blank");
            mWebView.stopLoading();
            // Clearing both clients stops late callbacks from reaching this Activity's hooks after
            // teardown.
            mWebView.setWebViewClient(null);
            mWebView.setWebChromeClient(null);
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
        mWebView.pauseTimers();  //小心这个！！！暂停整个 WebView 所有布局、解析、JS。
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
        // resumeTimers undoes the process-wide pauseTimers from onPause.
        mWebView.resumeTimers();
    }

    /**
     * 添加交互桥梁
     */
    private void addJsBridge() {
        if (mWebView != null) {
            // Registered only once the view exists; the handler is whatever the subclass returns
            // at this moment.
            mWebView.registerHandler(HANDLER_NAME, getBridgeHandler());
        }
    }

    private void setFullScreen() {
        // The subclass's flag picks FullscreenTheme; otherwise the manifest theme stays.
        if (mIsFullScreen()) {
            setTheme(R.style.FullscreenTheme);
        }
    }

    //是否全屏
    protected abstract boolean mIsFullScreen();

    //获取js处理类
    protected abstract com.github.lzyzsd.jsbridge.BridgeHandler getBridgeHandler();

    private class CommonBridgeWebViewClient extends BridgeWebViewClient {

        public CommonBridgeWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        /**
         * Defers to BridgeWebViewClient, so the bridge's own URL handling stays in effect.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The flag is reset after super, at the start of each page, so an error from an
            // earlier load cannot mark this one as failed.
            mLoadError = false;
            onLoadStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // For example, a failing load runs onPageStarted (false), then onReceivedError (true),
            // then here, so only onLoadError is called.
            if (mLoadError) {  //加载出错
                onLoadError(view, url);
            } else {
                onLoadFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only records the failure; the subclass is told once the page finishes.
            mLoadError = true;
        }
    }

    private class CommonWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // 定位: the user answers for the page's origin each time; the answer is not kept
            new BCCommonDialog(BCBaseWebViewActivity.this).builder()
                    .setMsg(getString(R.string.bc_webview_location_prompt, origin))
                    .setPositiveButton("允许", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callback.invoke(origin, true, false);
                        }
                    }).setNegativeButton("拒绝", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callback.invoke(origin, false, false);
                        }
                    }).setCancelable(false).show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 加载进度
            super.onProgressChanged(view, newProgress);
            // newProgress runs from 0 to 100 and is passed on unchanged for the subclass to show.
            onLoadProgressChanged(view, newProgress);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Handing back the same WebView as the transport target makes the popup load into this
            // view instead of a new one.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            // Returning true tells WebView the new-window request was handled once resultMsg has
            // been sent.
            return true;
        }
    }

}
