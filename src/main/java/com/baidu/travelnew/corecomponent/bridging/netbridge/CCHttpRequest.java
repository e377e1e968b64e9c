/*
 * Plain holder for a request's URL and its string parameter map. The setter keeps the given map
 * reference itself, so later changes to that map show through getParams.
 */
package com.baidu.travelnew.corecomponent.bridging.netbridge;

import java.util.Map;

/**
 * <p>
 * Description: 请求信息
 */
public class CCHttpRequest {
    private String mUrl;
    /**
     * May stay null: builders skip the parameters then.
     */
    private Map<String, String> mParams;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public void setParams(Map<String, String> params) {
        this.mParams = params;
    }
}
