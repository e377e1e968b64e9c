/*
 * A singleton entry point that takes a configuration once and hands GID work to background
 * threads. setConfig validates and stores the config, creates the event service, schedules
 * background init to run 3 s later, and posts main-thread init that in turn starts a GidReporter
 * on the thread pool. The instance methods, directly or through getGID, throw
 * IllegalStateException until setConfig has run. getGID returns the locally stored token at once
 * and may trigger a report in the background. The cookie builders wrap that token with an expiry
 * 30 years ahead.
 */
package com.baidu.pass.gid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.pass.gid.base.utils.CommonUtils;
import com.baidu.pass.gid.service.EventService;
import com.baidu.pass.gid.utils.Event;
import com.baidu.pass.gid.utils.GIDEvent;
import com.baidu.pass.ndid.BaiduNDIDManager;
import com.baidu.pass.ndid.base.utils.BaiduPassDomain;
import com.baidu.pass.ndid.base.utils.CookieUtils;
import com.baidu.pass.ndid.base.utils.LogUtil;
import com.baidu.pass.ndid.base.utils.TaskRunnable;
import com.baidu.pass.ndid.base.utils.ThreadPoolService;

import java.util.Calendar;
import java.util.Date;

import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * 百度gid入口，负责gid初始化，获取
 */
public final class BaiduGIDManager {

    /**
     * GID cookie 名称
     */
    public static final String KEY_GID_COOKIE_DEFAULT_NAME = "GID";
    /**
     * BDPP_GID cookie 名称
     */
    public static final String KEY_GID_COOKIE_NAME_BDPP_GID = "BDPP_GID";
    /**
     * GID cookie domain
     */
    public static final String KEY_GID_COOKIE_DEFAULT_DOMAIN = ".gid.example";

    public static final String VERSION_NAME = "1.0.8";

    /**
     * 模块标识
     */
    public static String TAG = BaiduGIDManager.class.getSimpleName();

    /**
     * config is static and shared by every caller. setConfig and checkInitialized both treat a
     * non-null value as "already initialized".
     */
    private static BaiduGIDManager instance;
    private static BaiduGIDConfig config;

    private BaiduGIDManager() {
    }

    /**
     * 获取 gid 实例
     *
     * @return {@link com.baidu.pass.gid.BaiduGIDManager}
     */
    public static synchronized BaiduGIDManager getInstance() {
        // Created lazily under the class lock. The instance holds no state of its own because
        // config is static.
        if (instance == null) instance = new BaiduGIDManager();
        return instance;
    }

    /**
     * 设置 gid 配置信息
     *
     * @param gidConfig {@link com.baidu.pass.gid.BaiduGIDConfig}
     */
    public static synchronized void setConfig(final BaiduGIDConfig gidConfig) {
        // Only the first call takes effect. Later calls return without touching the stored config,
        // even when they pass a different one.
        if (config != null) return;
        initConfig(gidConfig);
        EventService.getInstance(gidConfig.getApplication());
        scheduleInit(gidConfig.getApplication());
        // The pool task is submitted from inside this posted runnable, so
        // CommonUtils.initOnMainThread always finishes before the reporter starts.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                CommonUtils.initOnMainThread(gidConfig.getApplication());
                ThreadPoolService.getInstance().execute(new TaskRunnable(new Runnable() {
                    @Override
                    public void run() {
                        new GidReporter(gidConfig).start();
                        EventService.getInstance(gidConfig.getApplication())
                                .onEvent(GIDEvent.BUSINESS_APP_PROCESS_START, new Object[0]);
                    }
                }));
            }
        });
    }

    /**
     * 初始化 gid 配置信息
     *
     * @param gidConfig {@link com.baidu.pass.gid.BaiduGIDConfig}
     */
    private static void initConfig(BaiduGIDConfig gidConfig) {
        // A null config, an empty appId or tpl, or a missing application makes this throw
        // IllegalArgumentException, so setConfig stops before any scheduling.
        config = gidConfig;
        // 必须输入适用对象
        if (config == null
                || TextUtils.isEmpty(config.getAppId())
                || TextUtils.isEmpty(config.getTpl())
                || config.getApplication() == null) {
            throw new IllegalArgumentException(
                    "tpl, appId, application can not be null, please use BaiduGIDConfig(Application application,"
                            + " String tpl, String appId)to initialize them.");
        }
        BaiduNDIDManager.getInstance().getConfiguration();
        // When no environment is given, the online domain is used.
        if (config.getEnvironment() == null) {
            config.setRuntimeEnvironment(BaiduPassDomain.DOMAIN_ONLINE);
        }
        LogUtil.enable(gidConfig.isDebug());
    }

    /**
     * Guards every method that reads config; setConfig is the only place it is set.
     */
    private void checkInitialized() {
        if (config == null) {
            throw new IllegalStateException(getClass().getSimpleName() + " have not been initialized");
        }
    }

    /**
     * 获取 gid 配置信息
     *
     * @return {@link com.baidu.pass.gid.BaiduGIDConfig}
     */
    public BaiduGIDConfig getConfig() {
        checkInitialized();
        return config;
    }

    /**
     * 获取gid
     * <p/>
     * 距上次上报超过上报间隔（分钟）时，会触发一次 getgid 统计上报
     *
     * @return gidToken
     */
    public String getGID() {
        checkInitialized();
        ThreadPoolService.getInstance().execute(new TaskRunnable(new Runnable() {
            @Override
            public void run() {
                // A report is sent only after the stored interval, in minutes, has passed since
                // the last report. With the default of 30 the threshold is 30 * 60 * 1000 =
                // 1,800,000 ms. The stored last report time defaults to 0, so the first call after
                // install passes this check.
                if (System.currentTimeMillis() - GidStorage.getInstance(config.getApplication()).getLastReportTime()
                        > GidStorage.getInstance(config.getApplication()).getConfig().getGidRepInterval() * 60 * 1000) {
                    new GidReporter(config).check(GIDEvent.BUSINESS_GET_GID);
                }
            }
        }));
        // Returned without waiting for the background task, so the caller gets whatever token is
        // stored at this moment. GidStorage turns a missing token into the empty string.
        return GidStorage.getInstance(config.getApplication()).getGidToken();
    }

    /**
     * 事件上报校验
     *
     * @param event {@link Event}
     */
    public void check(final Event event) {
        checkInitialized();
        // Checked on the caller's thread, so a null event fails at once instead of inside the pool
        // task.
        if (event == null) {
            throw new IllegalArgumentException(Event.class.getSimpleName() + " can't be null");
        }
        ThreadPoolService.getInstance().execute(new TaskRunnable(new Runnable() {
            @Override
            public void run() {
                new GidReporter(config).check(event);
            }
        }));
    }

    /**
     * 获取gid的cookie，使用默认的cookie名称和domain
     *
     * @return cookie字符串
     */
    public String getGIDCookie() {
        return getGIDCookie(KEY_GID_COOKIE_DEFAULT_NAME, KEY_GID_COOKIE_DEFAULT_DOMAIN);
    }

    /**
     * 获取gid的cookie，使用自定义的cookie名称和domain
     *
     * @param cookieName 自定义的cookie名称
     * @param cookieDomain 自定义的domain
     * @return cookie字符串
     */
    public String getGIDCookie(String cookieName, String cookieDomain) {
        // Calling getGID here also schedules its interval check as a side effect. The result stays
        // empty when no GID is stored.
        String gid = getGID();
        String result = "";
        if (!TextUtils.isEmpty(gid)) {
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            // Inside this branch gid is never empty, so the expiry is always 30 years from now.
            // The two getBasicGIDCookie overloads compute it the same way.
            c.add(Calendar.YEAR, TextUtils.isEmpty(gid) ? -30 : 30);
            result = CookieUtils.buildCookie(cookieName, gid, cookieDomain, c.getTime());
        }
        return result;
    }

    /**
     * 获取gid的 BasicClientCookie
     * <p/>
     * 使用默认的cookie名称和domain
     *
     * @return BasicClientCookie
     */
    public BasicClientCookie getBasicGIDCookie() {
        String gid = getGID();
        // Returns null, not an empty cookie, when no GID is stored.
        BasicClientCookie clientCookie = null;
        if (!TextUtils.isEmpty(gid)) {
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            c.add(Calendar.YEAR, TextUtils.isEmpty(gid) ? -30 : 30);
            clientCookie = CookieUtils.buildBasicCookie(KEY_GID_COOKIE_DEFAULT_NAME, gid, KEY_GID_COOKIE_DEFAULT_DOMAIN, c.getTime());
        }
        return clientCookie;
    }

    /**
     * 获取gid BasicClientCookie
     *
     * @param cookieName 自定义的cookie名称
     * @param cookieDomain 自定义的domain
     * @return BasicClientCookie
     */
    public BasicClientCookie getBasicGIDCookie(String cookieName, String cookieDomain) {
        // Same as the default overload, except that the caller chooses the cookie name and domain.
        BasicClientCookie clientCookie = null;
        String gid = getGID();
        if (!TextUtils.isEmpty(gid)) {
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            c.add(Calendar.YEAR, TextUtils.isEmpty(gid) ? -30 : 30);
            clientCookie = CookieUtils.buildBasicCookie(cookieName, gid, cookieDomain, c.getTime());
        }
        return clientCookie;
    }

    /**
     * Defers the background part of initialization. 3,000 ms after the call the main thread hands
     * CommonUtils.initInBackground to the thread pool, so setConfig returns without waiting for
     * it.
     */
    private static void scheduleInit(final Context context) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ThreadPoolService.getInstance().execute(new TaskRunnable(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.initInBackground(context);
                    }
                }));
            }
        }, 3000);
    }

}
