package com.baidu.travelnew.mine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.travelnew.businesscomponent.config.KsConfig;
import com.baidu.travelnew.businesscomponent.network.AntiSpam;
import com.baidu.travelnew.businesscomponent.thirdparty.passport.LoginManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Sign-in, waiting on the main looper, a few look-ups and calls to the server as another user. */
public final class MineTestSupport {

    private MineTestSupport() {
    }

    /** Signs the passport stand-in's user in, once the signed requests can go (the app asked for the sign at start). */
    public static void signIn() throws Exception {
        await(AntiSpam::syncSign);
        LoginManager.instance().login(null);
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !holds(condition); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(holds(condition));
    }

    private static boolean holds(Callable<Boolean> condition) {
        try {
            return Boolean.TRUE.equals(condition.call());
        } catch (Exception e) {
            return false;
        }
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of all TextViews in the list's shown rows, joined. */
    public static String rows(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), sb);
        }
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('|');
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** A call to the server as another seeded user (Cookie BDUSS), the JSON answer as text. */
    public static String post(String path, String form, String bduss) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(KsConfig.getHost() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", "BDUSS=" + bduss);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }
}
