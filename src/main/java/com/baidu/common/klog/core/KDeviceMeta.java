/*
 * Collects device and app metadata once into a process-wide instance whose public fields the
 * workers read. init must run first, because the static helpers read the context that it stores.
 * Each helper that can fail falls back to 0 or "" rather than throwing.
 */
package com.baidu.common.klog.core;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.RandomAccessFile;

public class KDeviceMeta {
    private static KDeviceMeta sInstance;
    private static Context sContext;

    /**
     * 设备屏幕
     */
    public static String getScreenResolution() {
        DisplayMetrics displayMetrics = sContext.getResources().getDisplayMetrics();
        // For example, a 1080 by 1920 display gives "1080*1920".
        return String.format("%d*%d", displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    /**
     * app最大RAM（单位：byte）
     */
    public static long getAppTotalMemory() {
        // Long.MAX_VALUE means the heap has no set limit, so the current heap size is reported
        // instead.
        return Runtime.getRuntime().maxMemory() != Long.MAX_VALUE ? Runtime.getRuntime().maxMemory() : Runtime.getRuntime().totalMemory();
    }

    public static long getPhoneTotalMemory() {
        RandomAccessFile reader = null;
        long mem = 0L;
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            // The first line of /proc/meminfo is MemTotal, in kB, so the second
            // whitespace-separated token is that number. An IOException leaves 0.
            String value = reader.readLine();
            String[] memoryLine = value.split("\\s+");
            mem = Long.parseLong(memoryLine[1]);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return mem;
    }

    public static String getPhoneOperator() {
        String operator = null;
        try {
            TelephonyManager tm = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
            // An exception gives "" instead. A null returned by the call is passed through as is.
            operator = tm.getNetworkOperator();
        } catch (Exception e) {
            e.printStackTrace();
            operator = "";
        }
        return operator;
    }

    private boolean mIsInit = false;

    public String mScreenResolution;
    public long mAppTotalMemory;
    public String mSystemVersion;
    public String mPhoneModel;
    public String mManufacturer;

    public String mPhoneDeviceId;
    public String mAppVersionName;
    public int mAppVersionCode;

    public String mAppChannel;
    public String mPhoneOperator;
    public long mPhoneTotalMemory;

    public static KDeviceMeta getInstance() {
        if (sInstance == null) {
            synchronized (KDeviceMeta.class) {
                if (sInstance == null) {
                    sInstance = new KDeviceMeta();
                }
            }
        }

        return sInstance;
    }

    public void init(Context context, String phoneDeviceId, String appChannel, String appVersionName, int appVersionCode) {
        // Stored first, because getScreenResolution and getPhoneOperator read sContext.
        sContext = context;

        mScreenResolution = getScreenResolution();
        mAppTotalMemory = getAppTotalMemory();
        mAppVersionName = appVersionName;
        mAppVersionCode = appVersionCode;
        mPhoneDeviceId = phoneDeviceId;
        mAppChannel = appChannel;
        mPhoneOperator = getPhoneOperator();
        mPhoneTotalMemory = getPhoneTotalMemory();
        mSystemVersion = android.os.Build.VERSION.RELEASE;
        mPhoneModel = Build.MODEL;
        mManufacturer = Build.MANUFACTURER;
        // Set only after every field is filled, so alreadyInit reports true only when the object
        // is complete.
        mIsInit = true;
    }

    public boolean alreadyInit() {
        return mIsInit;
    }
}
