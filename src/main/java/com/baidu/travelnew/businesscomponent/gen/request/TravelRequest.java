/*
 * Asks for travel destinations with no inputs. The class declares no fields or constructor, so it
 * is created through the default constructor and always sends an empty parameter set to
 * PLAN_TRAVEL.
 */
package com.baidu.travelnew.businesscomponent.gen.request;

import com.baidu.net.GsonRequest;
import com.baidu.net.RequestParams;
import com.baidu.travelnew.businesscomponent.gen.model.TravelModel;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;

/**
 * @description 去哪儿请求
 */
public class TravelRequest extends GsonRequest<TravelModel> {

    @Override
    protected String url() {
        return BCHttpParamter.PLAN_TRAVEL;
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected RequestParams params() {
        // An empty RequestParams is still returned rather than null.
        RequestParams params = new RequestParams();
        return params;
    }

    @Override
    public boolean needVerify() {
        return true;
    }
}
