package com.baidu.travelnew.businesscomponent.log;

import android.os.Build;

import com.baidu.common.klog.KStatWorker;
import com.baidu.common.klog.core.KLogManager;
import com.baidu.travelnew.businesscomponent.AppServer;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.config.KsConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BCBaseApplication.class)
public class StatisticsTest {

    @Rule
    public AppServer server = new AppServer();

    @Test
    public void eventIsUploadedToTheServer() throws Exception {
        // the log worker was set up at the start with the configured upload address
        KStatWorker.getInstance().init(BCBaseApplication.instance(), server.host() + "/klog/upload",
                KsConfig.OPERATE_RULE_URL, KsConfig.getVersionName(), Build.MODEL, KsConfig.getCuid(), 0);

        Statistics.onAppStart();
        KLogManager.getInstance().forceRefreshAndUploadFile();

        AppServer.await(() -> {
            for (String line : server.server().klogLines()) {
                if (line.contains("logAppStart")) {
                    return true;
                }
            }
            return false;
        });
    }
}
