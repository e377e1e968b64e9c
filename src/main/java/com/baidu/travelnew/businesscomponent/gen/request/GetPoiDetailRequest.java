/*
 * Fetches details for one POI. poi_id is the single parameter, and the URL is the configured host
 * plus the getpoidetail path.
 */
package com.baidu.travelnew.businesscomponent.gen.request;

import com.baidu.net.GsonRequest;
import com.baidu.net.RequestParams;
import com.baidu.travelnew.businesscomponent.config.KsConfig;
import com.baidu.travelnew.businesscomponent.gen.model.GetPoiDetailModel;

/**
 * @description POI详情
 */
public class GetPoiDetailRequest extends GsonRequest<GetPoiDetailModel> {
    private String poi_id; //poi_id

    public GetPoiDetailRequest(String poi_id) {
        this.poi_id = poi_id;
    }

    @Override
    protected String url() {
        // The host is read from KsConfig on each call, so the full URL is not fixed when the
        // request is built.
        return KsConfig.getHost() + "/poi/ajax/getpoidetail";
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected RequestParams params() {
        RequestParams params = new RequestParams();
        params.put("poi_id", poi_id);
        return params;
    }

    @Override
    public boolean needVerify() {
        return true;
    }
}
