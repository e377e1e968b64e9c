/*
 * Test helpers that read view text and call the server directly as any seeded user. rows gathers
 * the text of every TextView in a list's attached rows, walking nested ViewGroups in depth-first
 * order. post sends a signed form POST and returns the whole response body as one string.
 */
package com.baidu.travelnew.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.travelnew.businesscomponent.config.KsConfig;
import com.baidu.travelnew.businesscomponent.network.AntiSpam;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** A few look-ups and calls to the server as another user. */
public final class MineTestSupport {

    private MineTestSupport() {
    }

    public static String text(View root, int id) {
        // The id must name a TextView under root. Any other view type throws ClassCastException,
        // and a missing id throws NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of all TextViews in the list's shown rows, joined. */
    public static String rows(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        // Only attached children are read, so rows the RecyclerView has not laid out are not in
        // the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), sb);
        }
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view instanceof TextView) {
            // Each text is followed by a '|', so "a" and "b" give "a|b|". A TextView is not
            // searched further, even if it is a subclass.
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
        // The base URL comes from KsConfig, the same host the app is configured with.
        HttpURLConnection c = (HttpURLConnection) new URL(KsConfig.getHost() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", "BDUSS=" + bduss);
        // The Sign header is computed over the exact form string written below, so the server's
        // check sees the same text.
        c.setRequestProperty("Sign", AntiSpam.getSign(form));
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The "\\A" delimiter makes the whole stream a single token. An empty body makes
            // next() throw instead of returning "".
            return s.useDelimiter("\\A").next();
        }
    }
}
