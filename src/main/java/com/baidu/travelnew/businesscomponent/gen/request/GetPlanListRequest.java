/*
 * Loads one page of the user's plans. pn and rn from the constructor are the two parameters sent
 * to the GET_PLAN_LIST endpoint.
 */
package com.baidu.travelnew.businesscomponent.gen.request;

import com.baidu.net.GsonRequest;
import com.baidu.net.RequestParams;
import com.baidu.travelnew.businesscomponent.gen.model.GetPlanListModel;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;

/**
 * @description 我的计划列表
 */
public class GetPlanListRequest extends GsonRequest<GetPlanListModel> {
    private long pn; //页数

    private long rn; //条目数

    public GetPlanListRequest(long pn, long rn) {
        this.pn = pn;
        this.rn = rn;
    }

    @Override
    protected String url() {
        return BCHttpParamter.GET_PLAN_LIST;
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected RequestParams params() {
        // Example: new GetPlanListRequest(1, 20) sends pn=1 and rn=20; this class sends no user
        // id.
        RequestParams params = new RequestParams();
        params.put("pn", pn);
        params.put("rn", rn);
        return params;
    }

    @Override
    public boolean needVerify() {
        return true;
    }
}
