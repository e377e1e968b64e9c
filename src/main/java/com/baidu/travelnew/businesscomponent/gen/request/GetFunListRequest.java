/*
 * Fetches one page of the square list. pn and rn are the only inputs, and the URL is the
 * configured host plus a fixed path.
 */
package com.baidu.travelnew.businesscomponent.gen.request;

import com.baidu.net.GsonRequest;
import com.baidu.net.RequestParams;
import com.baidu.travelnew.businesscomponent.config.KsConfig;
import com.baidu.travelnew.businesscomponent.gen.model.GetFunListModel;

/**
 * @description 获取广场接口
 */
public class GetFunListRequest extends GsonRequest<GetFunListModel> {
    /**
     * pn and rn have no comment of their own, but they are sent under the keys pn and rn, as in
     * the other paged requests here.
     */
    private long pn;

    private long rn;

    public GetFunListRequest(long pn, long rn) {
        this.pn = pn;
        this.rn = rn;
    }

    @Override
    protected String url() {
        return KsConfig.getHost() + "/fun/ajax/getfunlist";
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected RequestParams params() {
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
