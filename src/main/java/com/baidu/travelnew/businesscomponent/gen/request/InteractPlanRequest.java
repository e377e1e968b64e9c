/*
 * Records an interaction with a plan. The constructor stores plan_id, status and behavior_type,
 * and params() sends them as three parameters to the host-relative interactplan path.
 */
package com.baidu.travelnew.businesscomponent.gen.request;

import com.baidu.net.GsonRequest;
import com.baidu.net.RequestParams;
import com.baidu.travelnew.businesscomponent.config.KsConfig;
import com.baidu.travelnew.businesscomponent.gen.model.InteractPlanModel;

/**
 * @description 计划互动类型
 */
public class InteractPlanRequest extends GsonRequest<InteractPlanModel> {
    private String plan_id; //计划id

    /**
     * status and behavior_type are plain long codes; this class passes any value through,
     * including zero or negatives.
     */
    private long status; //互动状态

    private long behavior_type; //互动类型

    public InteractPlanRequest(String plan_id, long status, long behavior_type) {
        this.plan_id = plan_id;
        this.status = status;
        this.behavior_type = behavior_type;
    }

    @Override
    protected String url() {
        // Built from KsConfig.getHost() at call time, like AddPlanScanRequest, rather than from a
        // BCHttpParamter constant.
        return KsConfig.getHost() + "/submit/plan/interactplan";
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected RequestParams params() {
        RequestParams params = new RequestParams();
        params.put("plan_id", plan_id);
        params.put("status", status);
        params.put("behavior_type", behavior_type);
        return params;
    }

    @Override
    public boolean needVerify() {
        return true;
    }
}
