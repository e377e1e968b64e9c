// Stand-in for the Baidu UFO feedback SDK (com.baidu.ufosdk): no feedback screens of its own. The FAQ and
// feedback entries are web pages of the app's server stand-in (host = the app's KsConfig.getHost(), read from
// travel.properties at start), opened with ACTION_VIEW: <host>/feedback/faq?channel=&uid=&uname= and
// <host>/feedback/report?uid=&uname= (a form; the server stores what it posts). The user info set here goes along;
// the rest of the settings are accepted and not used (the page, not the app, submits, so the callbacks are never
// called).
package com.baidu.ufosdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.baidu.travelnew.businesscomponent.config.KsConfig;

public class UfoSDK {
    private static String sUserName;
    private static String sUserId;

    /** The stand-in needs no setup: the host is the app's. */
    public static void init(Context context) {
    }

    public static void setLogLevel(int level) {
    }

    public static void openRobotAnswer() {
    }

    public static void setSubmitMessageCallBack(SubmitMessageCallBack callBack) {
    }

    public static void setGetNoticeFlagCallBack(GetNoticeFlagCallBack callBack) {
    }

    /** Nothing is cached by the stand-in. */
    public static void removeAllCache() {
    }

    public static void setReloadTextSize(int size) {
    }

    public static void setCurrentUserIcon(Bitmap icon) {
    }

    public static void setUserName(String userName) {
        sUserName = userName;
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static void setFaceBottomEntrance(int entrance) {
    }

    public static Intent getStartFaqIntent(Context context, int channel, int type) {
        Uri.Builder uri = page("faq").appendQueryParameter("channel", String.valueOf(channel));
        return new Intent(Intent.ACTION_VIEW, withUser(uri).build());
    }

    public static Intent getFeedbackReportIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, withUser(page("report")).build());
    }

    private static Uri.Builder withUser(Uri.Builder uri) {
        if (sUserId != null) {
            uri.appendQueryParameter("uid", sUserId);
        }
        if (sUserName != null) {
            uri.appendQueryParameter("uname", sUserName);
        }
        return uri;
    }

    private static Uri.Builder page(String name) {
        return Uri.parse(KsConfig.getHost()).buildUpon().appendEncodedPath("feedback").appendEncodedPath(name);
    }
}
