/*
 * Answers connectivity questions from the active network info. A missing ConnectivityManager or no
 * active network both count as not connected.
 */
package com.baidu.travelnew.corecomponent.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class CCNetWorkUtil {

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isInWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Wi-Fi means connected and of type TYPE_WIFI, so a connected mobile network returns
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
