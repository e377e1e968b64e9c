package com.baidu.travelnew.businesscomponent.network;

import java.util.Map;

/**
 * A request of BCHttpClient: the URL and its form or query parameters.
 */
public class BCHttpRequest {

    private String mUrl;
    private Map<String, String> mParams;
    private boolean mWithCommonParams = true;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public void setParams(Map<String, String> params) {
        mParams = params;
    }

    /**
     * Whether BCHttpClient adds the common parameters.
     */
    public boolean isWithCommonParams() {
        return mWithCommonParams;
    }
}
