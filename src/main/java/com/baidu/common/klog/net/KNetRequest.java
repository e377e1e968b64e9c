/*
 * Describes one log upload request, assembled through Builder: the URL, method, body bytes and
 * headers. Every request reports getProxy as null and isCache as false.
 */
package com.baidu.common.klog.net;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * 日志网络请求
 */
public class KNetRequest {
    private final String mUrl;
    private final String mMethod;
    private final byte[] mData;
    private final Map<String, String> mHeaders;

    private KNetRequest(Builder builder) {
        mUrl = builder.mUrl;
        mMethod = builder.mMethod;
        mData = builder.mData;
        // The built request keeps the builder's own header map rather than a copy, so headers
        // added to the builder afterwards also appear here.
        mHeaders = builder.mHeaders;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getMethod() {
        return mMethod;
    }

    public byte[] getData() {
        return mData;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    /** No proxy: a direct connection. */
    public Proxy getProxy() {
        return null;
    }

    public boolean isCache() {
        return false;
    }

    public static class Builder {
        private String mUrl;
        /**
         * The method is GET unless method is called; build checks none of the fields, so the URL
         * and body stay null when they are never set.
         */
        private String mMethod = "GET";
        private byte[] mData;
        private final Map<String, String> mHeaders = new HashMap<>();

        public Builder url(String url) {
            mUrl = url;
            return this;
        }

        public Builder method(String method) {
            mMethod = method;
            return this;
        }

        public Builder data(byte[] data) {
            mData = data;
            return this;
        }

        public Builder header(String key, String value) {
            mHeaders.put(key, value);
            return this;
        }

        public KNetRequest build() {
            return new KNetRequest(this);
        }
    }
}
