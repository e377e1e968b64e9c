/*
 * Process-wide helper that holds the Application, debug flag, app id, account fields and a cached
 * network type, with utilities for MD5 hex digests, a short per-process tag, connectivity checks
 * and network classification. initializeComponent must run before the context-dependent methods
 * give real answers: until then getProcessNameMd5 returns "Main" and isNetworkConnected returns
 * false. getNetworkTypeByCache recomputes only when its cache is empty or mNeedRefreshNetworkType
 * is set, which KLogManager.notifyNetworkChanged does. KLogManager also writes the account fields
 * directly.
 */
package com.baidu.common.klog.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class KLogHelper {
    public static final String NET_TYPE_2G = "2G";
    public static final String NET_TYPE_3G = "3G";
    public static final String NET_TYPE_4G = "4G";
    public static final String NET_TYPE_WIFI = "wifi";
    public static final String NET_TYPE_UNKNOWN = "Unknown";

    /**
     * Account id and name, set by KLogManager.notifyAccountChanged.
     */
    String mUId = null;
    String mUName = null;
    /**
     * Starts true so the first getNetworkTypeByCache call queries the system.
     */
    boolean mNeedRefreshNetworkType = true;
    private Application mApp;
    private boolean mIsInitializeComponent = false;

    private static KLogHelper mInstance = null;
    /**
     * Lazy double-checked singleton; it locks on KLogManager.class, the same monitor KLogManager's
     * own getInstance uses.
     */
    public static KLogHelper getInstance() {
        if (mInstance == null) {
            synchronized (KLogManager.class) {
                if (mInstance == null)
                    mInstance = new KLogHelper();
            }
        }
        return mInstance;
    }

    private String mPackageName;
    /**
     * Records the package name, which getProcessNameMd5 compares with the process name to
     * recognise the main process; a lookup failure is printed and leaves the name unset.
     */
    private void initPackage(Context context) {
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                        PackageManager.GET_CONFIGURATIONS);
                mPackageName = pi.packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean mIsDebug;
    public boolean isDebug() {
        return mIsDebug;
    }

    private String mAppId;

    /**
     * Only the first call takes effect; later calls are ignored even with another Application or
     * app id. The debug flag comes from the manifest's debuggable bit.
     */
    void initializeComponent(Application application, String appId) {
        if(!mIsInitializeComponent){
            mApp = application;
            mIsInitializeComponent = true;
            mIsDebug = (0 != (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
            mAppId = appId;
        }
    }

    public Application getApplication() {
        return mApp;
    }

    /**
     * Returns the 32-char lowercase hex MD5 of the bytes, or null if the digest fails. Each byte
     * yields two chars: for 0xA7 (-89), (b >>> 4) & 0xf gives 0xa and b & 0xf gives 7, so "a7";
     * the mask removes the sign-extended bits.
     */
    public String getMD5(byte[] source) {
        String md5 = null;
        char hexDigits[] = {'0', '1', '2',
                '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            md.update(source);
            byte digest[] = md.digest();
            char str[] = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte digestByte = digest[i];
                str[k++] = hexDigits[digestByte >>> 4 & 0xf];
                str[k++] = hexDigits[digestByte & 0xf];
            }
            md5 = new String(str);
        } catch (Exception e) {
        }
        return md5;
    }

    private static final String DEFAULT_PROCESS_NAME_MD5 = "Main";
    private String mProcessNameMd5;
    /**
     * Tag that separates processes in file names: "Main" for the process named like the package,
     * otherwise the last 8 hex chars of the MD5 of the process name, and "Main" when the name
     * can't be found. A computed tag is cached and reused, but nothing is cached while no
     * Application is set.
     */
    String getProcessNameMd5(){
        String md5;
        if(mApp == null){
            md5 = DEFAULT_PROCESS_NAME_MD5;
        }else{
            if(!TextUtils.isEmpty(mProcessNameMd5)){
                md5 = mProcessNameMd5;
            }else{
                String processName = null;
                if(TextUtils.isEmpty(mPackageName)){
                    initPackage(mApp);
                }

                // Finds this process's entry by matching its pid among the running app processes.
                ActivityManager activityManager = (ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null) {
                    List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                    if(processes != null){
                        int pid = android.os.Process.myPid();
                        for (int i = 0; i < processes.size(); i++) {
                            if(processes.get(i).pid == pid){
                                processName = processes.get(i).processName;
                                if(!TextUtils.isEmpty(processName)){
                                    if (processName.equals(mPackageName)) {
                                        processName = DEFAULT_PROCESS_NAME_MD5;
                                        break;
                                    }else{
                                        try {
                                            processName = getMD5(processName.getBytes("UTF-8"));
                                            if(!TextUtils.isEmpty(processName) && processName.length() > 8 ){
                                                processName = processName.substring(processName.length() - 8);
                                            }
                                            break;
                                        }catch (UnsupportedEncodingException e){
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                if(TextUtils.isEmpty(processName)){
                    md5 = mProcessNameMd5 = DEFAULT_PROCESS_NAME_MD5;
                }else{
                    md5 = mProcessNameMd5 = processName;
                }
            }
        }

        return md5;
    }

    /**
     * Returns false without an Application, without the connectivity service or with no active
     * network.
     */
    public boolean isNetworkConnected() {
        if(mApp == null){
            return false;
        }
        ConnectivityManager connect = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connect != null) {
            // 查询失败时视为已连接
            try {
                NetworkInfo networkInfo = connect.getActiveNetworkInfo();
                if (networkInfo!=null) {
                    return networkInfo.isConnected();
                }
            } catch (NullPointerException e) {
                return true;
            } catch (ClassCastException e) {
                return true;
            } catch (StringIndexOutOfBoundsException e) {
                return true;
            }
        }
        return false;
    }

    private String mNetType;
    /**
     * Reuses the last result until it is empty or marked stale, avoiding a system query on every
     * upload check.
     */
    public String getNetworkTypeByCache(){
        if(TextUtils.isEmpty(mNetType) || mNeedRefreshNetworkType){
            mNetType = getNetworkType();
            mNeedRefreshNetworkType = false;
        }
        return mNetType;
    }

    /**
     * Wifi and ethernet both map to "wifi"; mobile is classified by subtype into 2G, 3G or 4G.
     * Other transports, unlisted subtypes and any exception, including a missing Application,
     * yield "Unknown".
     */
    public String getNetworkType() {
        try {
            ConnectivityManager manager = (ConnectivityManager)mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(manager == null){
                return NET_TYPE_UNKNOWN;
            }

            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if(networkInfo == null){
                return NET_TYPE_UNKNOWN;
            }

            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI ||
                    networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return NET_TYPE_WIFI;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // The subtype is read from a fresh query for the mobile network, not from the
                // active network info.
                NetworkInfo netInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (netInfo == null) {
                    return NET_TYPE_UNKNOWN;
                }
                switch (netInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return NET_TYPE_2G;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        return NET_TYPE_3G;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        return NET_TYPE_3G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return NET_TYPE_4G;
                }
                return NET_TYPE_UNKNOWN;

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return NET_TYPE_UNKNOWN;
    }

    public String getUid() {
        return mUId;
    }

    public String getUName() {
        return mUName;
    }

    public String getAppId() {
        return mAppId;
    }
}
