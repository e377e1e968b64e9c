/*
 * Holds a log item's key/value pairs in insertion order and serialises them as a query string.
 * Values are first escaped, then URL-encoded, while names are written as given.
 */
package com.baidu.common.klog.core;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.message.BasicNameValuePair;

public abstract class KBaseItem {

    private KLogKvCache mKvLists;

    private String valueEscapeSpace(String format) {
        // For example, "a b[c]" becomes "a_b(c". Dropping '&' keeps a value from splitting the
        // joined string.
        return format.replace(" ", "_").replace("[", "(").replace("]", "").replace("&", "|");
    }

    public void add(String key, String value) {
        // Pairs with a null or empty key or value are dropped, so they never reach the list.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        if (null == mKvLists) {
            mKvLists = new KLogKvCache();
        }

        mKvLists.add(new BasicNameValuePair(key, value));
    }

    public void add(String... pairs) {
        // When an odd number of arguments is passed, the last one has no partner and is ignored.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            add(pairs[i], pairs[i + 1]);
        }
    }

    @Override
    public String toString() {
        StringBuilder temp = new StringBuilder(100);
        if (null != mKvLists) {
            for (BasicNameValuePair param : mKvLists) {
                if (!TextUtils.isEmpty(param.getName()) && !TextUtils.isEmpty(param.getValue())) {
                    if (temp.length() > 0) {
                        temp.append('&');
                    }
                    temp.append(param.getName());
                    temp.append('=');
                    try {
                        temp.append(URLEncoder.encode(valueEscapeSpace(param.getValue()), "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        temp.append(valueEscapeSpace(param.getValue()));
                    }
                }
            }
        }

        return temp.toString();
    }
}
