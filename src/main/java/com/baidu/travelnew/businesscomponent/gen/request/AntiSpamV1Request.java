/*
 * Queries risk status for one key. The constructor stores the key, params() sends it under the
 * name "key", and url() uses the ANTI_SPAM constant.
 */
package com.baidu.travelnew.businesscomponent.gen.request;

import com.baidu.net.GsonRequest;
import com.baidu.net.RequestParams;
import com.baidu.travelnew.businesscomponent.gen.model.AntiSpamV1Model;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;

/**
 * @description 风险查询
 */
public class AntiSpamV1Request extends GsonRequest<AntiSpamV1Model> {
    private String key; //风险查询key

    public AntiSpamV1Request(String key) {
        this.key = key;
    }

    @Override
    protected String url() {
        return BCHttpParamter.ANTI_SPAM;
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected RequestParams params() {
        RequestParams params = new RequestParams();
        params.put("key", key);
        return params;
    }

    /**
     * Unlike every other request in this package, this one returns false here.
     */
    @Override
    public boolean needVerify() {
        return false;
    }
}
