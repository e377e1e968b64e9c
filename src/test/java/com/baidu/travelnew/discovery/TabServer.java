/*
 * JUnit rule shared by the tab tests. It runs the handshake for each new rule and signs out after
 * each test. It can also open MainActivity on a given tab, and fetch a server endpoint directly as
 * JSON so tests can compare the screen with what the server sends.
 */
package com.baidu.travelnew.discovery;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.AppServer;
import com.baidu.travelnew.businesscomponent.config.KsConfig;
import com.baidu.travelnew.businesscomponent.network.AntiSpam;
import com.baidu.travelnew.businesscomponent.thirdparty.passport.LoginManager;
import com.baidu.travelnew.main.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * The server stand-in for a tab test, with the signing handshake made afresh against it; plus the
 * tabs of MainActivity and a look at what the server answers.
 */
public class TabServer extends AppServer {

    @Override
    protected void after() {
        // Signing out comes before the base after(), so the shared LoginManager is cleared for the
        // next test.
        LoginManager.instance().logout();
        super.after();
    }

    public TabServer() {
        handshake();
    }

    /** MainActivity as the app starts it, turned to the tab at index (0 discovery, 1 fun, 2 journey). */
    public static MainActivity showTab(int index, boolean signedIn) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (signedIn) {
            LoginManager.instance().login(activity);
        }
        ((ViewPager) activity.findViewById(R.id.main_view_pager)).setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The data of the server's answer to a GET of pathAndQuery (no user signed in), signed as the app signs. */
    public static JsonObject data(String pathAndQuery) throws Exception {
        URL url = new URL(KsConfig.getHost() + pathAndQuery);
        URLConnection c = url.openConnection();
        // The sign covers only the query string, or the empty string when the URL has none, as
        // with /plan/ajax/travel.
        c.setRequestProperty("Sign", AntiSpam.getSign(url.getQuery() == null ? "" : url.getQuery()));
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), "UTF-8")) {
            // Only the data object of the answer is returned; try-with-resources closes the
            // reader.
            return new JsonParser().parse(in).getAsJsonObject().getAsJsonObject("data");
        }
    }
}
