/*
 * Holds process-wide app configuration in static fields. The version name and code come from the
 * package manager and the device id is passed in. The channel is read from a bundled asset and
 * remembered in preferences, and the host and statistics URLs come from a bundled properties file.
 * init(Context) fills these once and then initialises the HTTP parameter helper. The getters only
 * read the fields and return an empty string for an unset version name or channel, so callers
 * should run after init to see loaded values.
 */
package com.baidu.travelnew.businesscomponent.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.baidu.android.common.util.CommonParam;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;
import com.baidu.travelnew.businesscomponent.utils.BCSPUtils;
import com.baidu.travelnew.corecomponent.utils.CCLogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * 应用配置
 */
public class KsConfig {

    private static String sVersionName;
    private static int sVersionCode;

    /**
     * 应用渠道
     */
    private static String sChannel = null;
    /**
     * Empty until init stores the id passed to it.
     */
    public static String sCuidId = "";

    /**
     * 应用环境域名
     */
    private static String sHost;

    /**
     * Stored by init so getBdChannel can open the channel asset; getBdChannel must not run before
     * that.
     */
    private static Context sContext;

    /**
     * 统计sdk地址配置
     **/
    public static String OPERATE_UPLOAD_URL = "https://stats.example/ctj/travel";
    /**
     * This rule URL and the upload URL above are defaults; init replaces them when
     * travel.properties has non-empty nlog_rule_path or nlog_report_path values.
     */
    public static String OPERATE_RULE_URL = "https://stats.example/rule/travel.rule";

    public static void init(Context context) {
        // BCHttpParamter.init runs after the fields are loaded, and it runs on every call even
        // when the two-argument init returns early.
        init(context, CommonParam.getCUID(context));
        BCHttpParamter.init();
    }

    public static String getCuid() {
        return sCuidId;
    }

    /**
     * Prefixes the device id: an id abc gives android_abc, and before init the result is just
     * android_.
     */
    public static String getTermainal(){
        return "android_" + getCuid();
    }

    /**
     * 获得应用版本名称，如：1.0.0
     */
    public static String getVersionName() {
        // Replaces a null name with an empty string and stores it, so callers never get null.
        if (sVersionName == null) {
            sVersionName = "";
        }
        return sVersionName;
    }

    /**
     * 获得版本号
     */
    public static int getVersionCode() {
        return sVersionCode;
    }

    /**
     * 应用渠道
     */
    public static String getChannel() {
        // Storing the empty string makes sChannel non-null, so if this runs before init, init
        // later returns at once without loading anything.
        if (sChannel == null) {
            sChannel = "";
        }
        return sChannel;
    }

    public static String getHost() {
        return sHost;
    }

    /**
     * Reads the whole channel asset as UTF-8 in 1024-char chunks and trims it. It returns null
     * when the asset cannot be opened or read.
     */
    private static String getBdChannel() {
        String channel = null;
        Reader reader = null;
        try {
            reader = new InputStreamReader(sContext.getAssets().open("channel"), "utf-8");
            StringBuilder builder = new StringBuilder();
            char[] buffer = new char[1024];
            while (true) {
                int read = reader.read(buffer);
                if (read < 0) {
                    break;
                }

                builder.append(buffer, 0, read);
            }

            channel = builder.toString().trim();
            return channel;

        } catch (IOException ignored) {
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ignored) {
            }
        }
        return channel;
    }


    /**
     * 初始化
     */
    public static void init(Context context, String cuid) {
        // A non-null sChannel marks that init has already run. Later calls return at once and keep
        // the version, device id and host from the first call.
        if (sChannel != null) {
            return;
        }

        sContext = context;

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                // A missing package leaves the version name null and the code 0, and
                // getVersionName turns the null into an empty string.
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                sVersionName = packageInfo.versionName;
                sVersionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        sCuidId = cuid;

        InputStream propertiesInputStream = null;
        Properties properties;

        try {

            sChannel = getBdChannel();
            // The asset value update defers to the saved channel, and any other value is saved
            // only when nothing is saved yet. For example, nothing saved with asset store saves
            // store; saved store with asset update yields store; nothing saved with asset update
            // keeps update.
            if (TextUtils.isEmpty(BCSPUtils.getInstance().getChannel()) && !"update".equals(sChannel)) {
                BCSPUtils.getInstance().saveChannel(sChannel);
            } else if (!TextUtils.isEmpty(BCSPUtils.getInstance().getChannel()) && "update".equals(sChannel)) {
                sChannel = BCSPUtils.getInstance().getChannel();
            }

            propertiesInputStream = context.getAssets().open("travel.properties", AssetManager.ACCESS_BUFFER);

            properties = new Properties();
            properties.load(propertiesInputStream);

            // The default applies when the key is absent. A trailing slash is then removed, so h/
            // becomes h.
            sHost = properties.getProperty("host", "http://travel.example/");
            if (sHost == null) {
                throw new NullPointerException("host can not be null, please check travel.properties");
            }

            if (sHost.endsWith("/")) {
                sHost = sHost.substring(0, sHost.length() - 1);
            }

            String nlogRulePath = properties.getProperty("nlog_rule_path", "");

            // Empty values keep the default URLs.
            if (nlogRulePath != null && !"".equals(nlogRulePath)) {
                OPERATE_RULE_URL = nlogRulePath;
            }

            String nlogReportPath = properties.getProperty("nlog_report_path", "");

            if (nlogReportPath != null && !"".equals(nlogReportPath)) {
                OPERATE_UPLOAD_URL = nlogReportPath;
            }

            propertiesInputStream.close();

        } catch (IOException e) {
            // An IO failure is only logged. Fields set before the failure keep their values, and
            // the rest stay at their defaults, with sHost possibly null.
            CCLogUtil.e("配置信息加载失败");
        } finally {
            try {

                if (propertiesInputStream != null) {
                    propertiesInputStream.close();
                }
            } catch (IOException e) {
                CCLogUtil.e("配置文件关闭失败");
            }
        }
    }
}
