/*
 * Fetches one plan's details along with the user's location. plan_id, longitude and latitude are
 * stored and sent as three parameters to PLAN_VIEW.
 */
package com.baidu.travelnew.businesscomponent.gen.request;

import com.baidu.net.GsonRequest;
import com.baidu.net.RequestParams;
import com.baidu.travelnew.businesscomponent.gen.model.PlanViewV1Model;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;

/**
 * @description 计划详情接口
 */
public class PlanViewV1Request extends GsonRequest<PlanViewV1Model> {
    private String plan_id; //plan_id

    /**
     * Longitude and latitude are Strings sent as given, with no numeric parsing or range check.
     * They go out as two separate keys rather than one combined poi string as in the feed
     * requests.
     */
    private String lng; //用户定位经度

    private String lat; //用户定位纬度

    public PlanViewV1Request(String plan_id, String lng, String lat) {
        this.plan_id = plan_id;
        this.lng = lng;
        this.lat = lat;
    }

    @Override
    protected String url() {
        return BCHttpParamter.PLAN_VIEW;
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected RequestParams params() {
        RequestParams params = new RequestParams();
        params.put("plan_id", plan_id);
        params.put("lng", lng);
        params.put("lat", lat);
        return params;
    }

    @Override
    public boolean needVerify() {
        return true;
    }
}
