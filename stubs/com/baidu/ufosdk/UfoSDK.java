// Stand-in for the Baidu UFO feedback SDK (com.baidu.ufosdk): no feedback screens of its own. The FAQ and
// feedback entries are web pages of the app's server stand-in (host = key host of the asset
// travel.properties), opened with ACTION_VIEW: <host>/feedback/faq?channel=&uid=&uname= and
// <host>/feedback/report?uid=&uname=. The user info set here goes along; the rest of the settings are
// accepted and not used (no feedback is submitted in the app, so the callbacks are never called).
package com.baidu.ufosdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class UfoSDK {
    private static Context sContext;
    private static String sUserName;
    private static String sUserId;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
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
        Uri.Builder uri = page(context, "faq").appendQueryParameter("channel", String.valueOf(channel));
        return new Intent(Intent.ACTION_VIEW, withUser(uri).build());
    }

    public static Intent getFeedbackReportIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, withUser(page(context, "report")).build());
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

    private static Uri.Builder page(Context context, String name) {
        Context ctx = sContext != null ? sContext : context;
        Properties settings = new Properties();
        InputStream in = null;
        try {
            in = ctx.getAssets().open("travel.properties");
            settings.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException ignored) {
            // no settings: a relative uri that nothing opens
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        String host = settings.getProperty("host", "").trim();
        return Uri.parse(host).buildUpon().appendEncodedPath("feedback").appendEncodedPath(name);
    }
}
