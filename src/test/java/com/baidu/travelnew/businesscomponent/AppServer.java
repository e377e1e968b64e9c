package com.baidu.travelnew.businesscomponent;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.net.NetQueue;
import com.baidu.travelnew.businesscomponent.config.KsConfig;
import com.baidu.travelnew.businesscomponent.network.AntiSpam;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;
import com.baidu.travelnew.businesscomponent.thirdparty.passport.LoginManager;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

import server.TravelServer;

/**
 * The server stand-in on a free port for one test, with the app's host (KsConfig, and so the URLs
 * of BCHttpParamter) pointed at it; the configured host is put back afterwards. With handshake(),
 * the signing handshake is made afresh against it (the app's start made its own against the
 * configured host); with signedIn(), the passport stand-in's user is also signed in, and out after.
 */
public class AppServer extends ExternalResource {

    public interface Condition {
        boolean done() throws Exception;
    }

    private TravelServer mServer;
    private String mConfiguredHost;
    private boolean mHandshake;
    private boolean mSignedIn;

    public AppServer handshake() {
        mHandshake = true;
        return this;
    }

    public AppServer signedIn() {
        mSignedIn = true;
        return handshake();
    }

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
        if (mHandshake) {
            resetHandshake();
            AntiSpam.syncSign();
            await(AntiSpam::isSuccess);
        }
        if (mSignedIn) {
            LoginManager.instance().login(null);
        }
    }

    @Override
    protected void after() {
        try {
            if (mSignedIn) {
                LoginManager.instance().logout();
            }
            setHost(mConfiguredHost);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            mServer.stop();
        }
    }

    /** Points the app's host, and so the URLs of BCHttpParamter, at host. */
    public static void setHost(String host) throws Exception {
        Field field = KsConfig.class.getDeclaredField("sHost");
        field.setAccessible(true);
        field.set(null, host);
        BCHttpParamter.init();
    }

    /** No signs yet and the verified requests waiting, as on a first start. */
    public static void resetHandshake() throws Exception {
        // the start's own handshake went to the configured host; let it end
        for (int i = 0; i < 100 && AntiSpam.isSync(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // an earlier test's app may have left its handshake unanswered when it ended
        Field sync = AntiSpam.class.getDeclaredField("mIsSync");
        sync.setAccessible(true);
        sync.set(null, false);
        AntiSpam.resetAntiSpam();
        NetQueue.getInstance().cancelRequestsWhileAntispamInitError();
    }

    /**
     * Runs the main looper until the condition holds (at most 10 s); a condition that throws does
     * not hold yet.
     */
    public static void await(Condition condition) throws Exception {
        for (int i = 0; i < 500 && !holds(condition); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(holds(condition));
    }

    private static boolean holds(Condition condition) {
        try {
            return condition.done();
        } catch (Exception e) {
            return false;
        }
    }
}
