/*
 * Looks up one string value by key in the application's own manifest meta-data, read through
 * PackageManager with GET_META_DATA; any missing piece yields null.
 */
package com.baidu.travelnew.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class MetaDataUtil {
    private static final String TAG = "pushUtils";

    public static String logStringCache = "";

    /**
     * 获取meta名称所对应的值
     */
    public static String getMetaValue(Context context, String metaKey) {
        Bundle metaData = null;
        String apiKey = null;
        // A null context or key returns null without calling PackageManager.
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                // Bundle.getString returns null when the key is absent or its value is not a
                // String, such as an integer meta-data entry.
                apiKey = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "error " + e.getMessage());
        }
        return apiKey;
    }
}
