package com.baidu.travelnew.businesscomponent.log;

import com.baidu.common.klog.core.KLogManager;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.config.KsConfig;
import com.baidu.travelnew.businesscomponent.network.BCHttpClientTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URI;

import server.TravelServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BCBaseApplication.class)
public class StatisticsTest {

    private TravelServer server;

    @Before
    public void setUp() throws Exception {
        server = TravelServer.start(URI.create(KsConfig.getHost()).getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eventIsUploadedToTheServer() throws Exception {
        Statistics.onAppStart();

        KLogManager.getInstance().forceRefreshAndUploadFile();

        BCHttpClientTest.await(() -> {
            for (String line : server.klogLines()) {
                if (line.contains("logAppStart")) {
                    return true;
                }
            }
            return false;
        });
    }
}
