package com.baidu.travelnew.businesscomponent.base;

import com.baidu.common.klog.KLog;

/**
 * Event counting of the mobile statistics service. The service's SDK is not part of the app, so
 * events go to KLog.d; the app registers no KLog strategy, so they go nowhere.
 */
public class BCMTJDelegate {

    private static final String TAG = "BCMTJDelegate";

    private static final BCMTJDelegate sInstance = new BCMTJDelegate();

    public static BCMTJDelegate instance() {
        return sInstance;
    }

    public void onEvent(String eventId) {
        KLog.d(TAG, "event %s", eventId);
    }
}
