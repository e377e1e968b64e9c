/*
 * Writes app identification cookies into the WebView cookie store for a given URL, through a
 * lazily created singleton. synCookies sets a URL-encoded terminal id, the version name, the
 * channel and the current time, and adds the login token only while LoginManager reports a login.
 * removeAllCookies clears the store. Both methods fetch the shared CookieManager on first use and
 * keep it in a field.
 */
package com.baidu.travelnew.businesscomponent.cookie;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.config.KsConfig;
import com.baidu.travelnew.businesscomponent.thirdparty.passport.LoginManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BCCookieManager {

    /**
     * volatile lets the double-checked lock in instance() hand other threads a fully built object,
     * never a half-constructed one.
     */
    private static volatile BCCookieManager mInstance = null;

    public static BCCookieManager instance() {
        if (mInstance == null) {
            synchronized (BCCookieManager.class) {
                if (mInstance == null) {
                    mInstance = new BCCookieManager();
                }
            }
        }
        return mInstance;
    }


    private CookieManager cookieManager;

    public void removeAllCookies() {
        if (cookieManager == null) {
            cookieManager = CookieManager.getInstance();
        }
        // This clears the cookies of every site in the WebView store, not just those set by
        // synCookies.
        cookieManager.removeAllCookie();
    }


    @SuppressWarnings("deprecation")
    public void synCookies(final String url) {
        if (cookieManager == null) {
            cookieManager = CookieManager.getInstance();
        }
        // CookieSyncManager.getInstance throws unless createInstance has run first, so this call
        // must come before the sync below.
        CookieSyncManager.createInstance(BCBaseApplication.instance());
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        CookieSyncManager.getInstance().sync();
        // 增加 cuid
        String mCuid = null;
        try {
            // Encoding keeps characters such as ';' or '=' in the cuid from splitting the cookie;
            // UTF-8 is always supported, so the catch does not fire in practice.
            mCuid = URLEncoder.encode(KsConfig.getCuid(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        String cuid = "TERMINAL=android_" + mCuid;
        // Each setCookie call stores one name=value pair, so every value gets its own call.
        cookieManager.setCookie(url, cuid);

        // 增加版本
        String ua = "APP_VERSION=android_" + KsConfig.getVersionName();
        cookieManager.setCookie(url, ua);

        // 增加渠道
        String header_fr = "CHANNEL=" + KsConfig.getChannel();
        cookieManager.setCookie(url, header_fr);

        // 增加时间戳
        long time = System.currentTimeMillis();
        String headerTime = "APP_TIME=" + String.valueOf(time);
        cookieManager.setCookie(url, headerTime);
        if (LoginManager.instance().isLogin()) {
            final String bduss = "BDUSS=" + LoginManager.instance().getBduss();
            cookieManager.setCookie(url, bduss);
        }
    }
}
