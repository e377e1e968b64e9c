/*
 * Reads device facts from android.os.Build and returns the maker string exactly as the system
 * reports it.
 */
package com.baidu.travelnew.businesscomponent.utils;

import android.os.Build;

/**
 * Device facts.
 */
public class BCDeviceUtil {

    /**
     * The maker, e.g. "Xiaomi"; PushManager chooses the push service by it.
     */
    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }
}
