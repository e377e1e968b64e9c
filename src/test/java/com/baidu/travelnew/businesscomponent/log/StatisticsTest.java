/*
 * Checks that the statistics pipeline delivers an app-start event to the local server's log
 * endpoint. The device-meta singleton is cleared by reflection and the application's onCreate is
 * run again. The upload URL must then carry KsConfig's version code, version name, cuid and
 * channel as query parameters v, av, i and c. The log worker is then pointed at the local server,
 * the start event is logged, the log file is forced out, and the lines the server received are
 * polled for logAppStart.
 */
package com.baidu.travelnew.businesscomponent.log;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.baidu.common.klog.KStatWorker;
import com.baidu.common.klog.core.KDeviceMeta;
import com.baidu.common.klog.core.KLogManager;
import com.baidu.travelnew.businesscomponent.AppServer;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.config.KsConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = BCBaseApplication.class)
public class StatisticsTest {

    @Rule
    public AppServer server = new AppServer();

    @Test
    public void eventIsUploadedToTheServer() throws Exception {
        // the device facts are taken once a process, by the first start; this test's start is made the first
        Field meta = KDeviceMeta.class.getDeclaredField("sInstance");
        meta.setAccessible(true);
        // The field is static, so the receiver is null; the onCreate call below then builds the
        // device facts again.
        meta.set(null, null);
        BCBaseApplication.instance().onCreate();
        Uri url = Uri.parse(KStatWorker.getInstance().getUploadUrl());
        // All four values are joined with spaces so that one failed assertion shows every mismatch
        // at once.
        assertEquals(KsConfig.getVersionCode() + " " + KsConfig.getVersionName() + " " + KsConfig.getCuid() + " "
                + KsConfig.getChannel(), url.getQueryParameter("v") + " " + url.getQueryParameter("av") + " "
                + url.getQueryParameter("i") + " " + url.getQueryParameter("c"));

        // the log worker was set up at the start with the configured upload address
        KStatWorker.getInstance().init(BCBaseApplication.instance(), server.host() + "/klog/upload",
                KsConfig.OPERATE_RULE_URL, KsConfig.getCuid(), KsConfig.getChannel(), KsConfig.getVersionName(),
                KsConfig.getVersionCode());

        Statistics.onAppStart();
        // Sends the buffered log at once instead of waiting for the worker's own upload.
        KLogManager.getInstance().forceRefreshAndUploadFile();

        // Passes as soon as any received line names the start event.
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
