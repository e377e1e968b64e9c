package com.baidu.travelnew.businesscomponent.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.baidu.common.klog.KStatWorker;
import com.baidu.common.klog.core.KLogManager;
import com.baidu.net.NetManager;
import com.baidu.net.NetRequest;
import com.baidu.net.RequestHeader;
import com.baidu.travelnew.businesscomponent.config.KsConfig;
import com.baidu.travelnew.businesscomponent.network.AntiSpam;
import com.baidu.travelnew.businesscomponent.thirdparty.passport.LoginManager;
import com.baidu.travelnew.businesscomponent.utils.RequestHandler;
import com.baidu.travelnew.corecomponent.bridging.netbridge.config.CCHttpConfig;

/**
 * The application of the business layer: holds the instance and sets up configuration, sign-in,
 * the HTTP cookie handler and headers, anti-spam signing and the statistics log when the process
 * starts.
 */
public class BCBaseApplication extends Application {

    private static final String LOG_APP_ID = "travel";

    private static BCBaseApplication sInstance;

    public static BCBaseApplication instance() {
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // set as soon as the context is there: manifest receivers may be made before onCreate
        sInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        boolean isMainProcess = isMainProcess();
        KsConfig.init(this);
        // the app has no WeChat entry screen of its own
        LoginManager.instance().initSapiAccountManager(this, null);
        CCHttpConfig.initRequestHandler(new RequestHandler());
        NetManager.registerHook(0, new NetManager.NetHook() {
            @Override
            public void setupHttpHeader(RequestHeader header, NetRequest request) {
                // the same headers as the requests of BCHttpClient, and the signed body
                header.addHttpHeader("Cookie", CCHttpConfig.sRequestHandler.getCookie());
                header.addHttpHeader("X-Wap-Proxy-Cookie", "none");
                if (request.needVerify()) {
                    header.addHttpHeader("Sign", AntiSpam.getSign(request.getUrlParams()));
                }
            }
        });
        AntiSpam.init(this, isMainProcess);
        KStatWorker.getInstance().init(this, KsConfig.OPERATE_UPLOAD_URL, KsConfig.OPERATE_RULE_URL,
                KsConfig.getCuid(), KsConfig.getChannel(), KsConfig.getVersionName(), KsConfig.getVersionCode());
        KLogManager.getInstance().register(KStatWorker.getInstance()).build(this, LOG_APP_ID, isMainProcess);
        if (isMainProcess) {
            AntiSpam.syncSign();
        }
    }

    public String getResString(int resId) {
        return getResources().getString(resId);
    }

    private boolean isMainProcess() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return getPackageName().equals(info.processName);
                }
            }
        }
        return true;
    }
}
