/*
 * Reports whether the device has a connected network and sorts the active connection into a coarse
 * class, all through the ConnectivityManager reached from ContextHelper.sContext. The class lookup
 * is cached in two volatile statics, the value and the time it was taken, and only
 * getMobileNetworkClassCache reads or writes them.
 */
package com.baidu.common.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态
 */
public class NetHelper {
    /** Network classes: 0 unknown, 1 wifi, 2 2G, 3 3G, 4 4G. */
    private static final int NETWORK_CLASS_UNKNOWN = 0;
    private static final int NETWORK_CLASS_WIFI = 1;
    private static final int NETWORK_CLASS_2G = 2;
    private static final int NETWORK_CLASS_3G = 3;
    private static final int NETWORK_CLASS_4G = 4;

    /**
     * The cache lives 60 000 ms, so a stored class is reused while no more than this has passed
     * since it was taken.
     */
    private static final long CACHE_TIME_MS = 60 * 1000;
    private static volatile int sNetworkClass = NETWORK_CLASS_UNKNOWN;
    /**
     * Zero means nothing is cached yet, which forces the first call to compute.
     */
    private static volatile long sNetworkClassTime = 0;

    /**
     * Returns null when no global context is set, the service is missing or no network is active,
     * and callers treat all three as disconnected.
     */
    private static NetworkInfo getActiveNetworkInfo() {
        Context context = ContextHelper.sContext;
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The network class, recomputed at most once a minute.
     */
    public static int getMobileNetworkClassCache() {
        long now = System.currentTimeMillis();
        // Example: a class taken at t=100 000 is reused by a call at 150 000 (50 000 ≤ 60 000),
        // while a call at 160 001 recomputes it.
        if (sNetworkClassTime == 0 || now - sNetworkClassTime > CACHE_TIME_MS) {
            sNetworkClass = getMobileNetworkClass();
            sNetworkClassTime = now;
        }
        return sNetworkClass;
    }

    private static int getMobileNetworkClass() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_CLASS_UNKNOWN;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_CLASS_WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_CLASS_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_CLASS_4G;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return NETWORK_CLASS_UNKNOWN;
            // Every subtype that is not listed above, whatever it is, counts as 3G.
            default:
                return NETWORK_CLASS_3G;
        }
    }
}
