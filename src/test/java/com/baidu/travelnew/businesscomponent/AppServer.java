package com.baidu.travelnew.businesscomponent;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.travelnew.businesscomponent.config.KsConfig;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

import server.TravelServer;

/**
 * The server stand-in on a free port for one test, with the app's host (KsConfig, and so the URLs
 * of BCHttpParamter) pointed at it; the configured host is put back afterwards.
 */
public class AppServer extends ExternalResource {

    public interface Condition {
        boolean done();
    }

    private TravelServer mServer;
    private String mConfiguredHost;

    public TravelServer server() {
        return mServer;
    }

    public String host() {
        return "http://127.0.0.1:" + mServer.getPort();
    }

    @Override
    protected void before() throws Throwable {
        mServer = TravelServer.start(0);
        mConfiguredHost = KsConfig.getHost();
        setHost(host());
    }

    @Override
    protected void after() {
        try {
            setHost(mConfiguredHost);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            mServer.stop();
        }
    }

    private static void setHost(String host) throws Exception {
        Field field = KsConfig.class.getDeclaredField("sHost");
        field.setAccessible(true);
        field.set(null, host);
        BCHttpParamter.init();
    }

    /**
     * Runs the main looper until the condition holds (at most 10 s).
     */
    public static void await(Condition condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.done(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.done());
    }
}
