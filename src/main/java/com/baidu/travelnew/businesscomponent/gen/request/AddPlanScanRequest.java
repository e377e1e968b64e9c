/*
 * Reports one more view of a plan. plan_id from the constructor is the only parameter, and the
 * endpoint is the configured host plus a fixed path.
 */
package com.baidu.travelnew.businesscomponent.gen.request;

import com.baidu.net.GsonRequest;
import com.baidu.net.RequestParams;
import com.baidu.travelnew.businesscomponent.config.KsConfig;
import com.baidu.travelnew.businesscomponent.gen.model.AddPlanScanModel;

/**
 * @description 添加计划浏览数 
 */
public class AddPlanScanRequest extends GsonRequest<AddPlanScanModel> {
    private String plan_id; //计划id

    public AddPlanScanRequest(String plan_id) {
        this.plan_id = plan_id;
    }

    @Override
    protected String url() {
        // getHost() is read on every call rather than stored, so the URL follows whatever host
        // KsConfig returns at that moment.
        return KsConfig.getHost() + "/submit/plan/addplanscan";
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected RequestParams params() {
        RequestParams params = new RequestParams();
        params.put("plan_id", plan_id);
        return params;
    }

    @Override
    public boolean needVerify() {
        return true;
    }
}
