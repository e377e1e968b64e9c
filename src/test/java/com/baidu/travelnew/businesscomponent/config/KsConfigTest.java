/*
 * Checks that, under Robolectric, the server host and channel are read from the app's assets, and
 * that the URLs KsConfig and BCHttpParamter build from the host start with that host.
 */
package com.baidu.travelnew.businesscomponent.config;

import static org.junit.Assert.assertEquals;

import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BCBaseApplication.class)
public class KsConfigTest {

    @Test
    public void hostAndChannelComeFromTheAssets() {
        assertEquals("http://127.0.0.1:18765", KsConfig.getHost());
        assertEquals("official", KsConfig.getChannel());
        assertEquals("http://127.0.0.1:18765/klog/upload", KsConfig.OPERATE_UPLOAD_URL);
        assertEquals("http://127.0.0.1:18765/feed/ajax/feedlist", BCHttpParamter.FEED_LIST);
    }
}
