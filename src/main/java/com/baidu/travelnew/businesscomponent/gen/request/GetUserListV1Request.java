/*
 * Loads one page of a user's relation list. The constructor captures page number, page size, user
 * id, relation type and action type, and all five are sent as parameters to the
 * USER_FNAS_FOLLOW_LIST endpoint.
 */
package com.baidu.travelnew.businesscomponent.gen.request;

import com.baidu.net.GsonRequest;
import com.baidu.net.RequestParams;
import com.baidu.travelnew.businesscomponent.gen.model.GetUserListV1Model;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;

/**
 * @description 【my】个人中心列表页
 */
public class GetUserListV1Request extends GsonRequest<GetUserListV1Model> {
    private long pn; //页号

    private long rn; //请求条数

    private String uid; //用户id

    /**
     * relationType is a String here, while UserRelationV1Request holds relationType as an int, so
     * callers hold the value differently for the two requests.
     */
    private String relationType; //关系类型

    private String actionType; //行为类型

    public GetUserListV1Request(long pn, long rn, String uid, String relationType, String actionType) {
        this.pn = pn;
        this.rn = rn;
        this.uid = uid;
        this.relationType = relationType;
        this.actionType = actionType;
    }

    @Override
    protected String url() {
        return BCHttpParamter.USER_FNAS_FOLLOW_LIST;
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected RequestParams params() {
        // Example: (1, 10, "u1", "1", "2") sends pn=1, rn=10, uid=u1, relationType=1,
        // actionType=2.
        RequestParams params = new RequestParams();
        params.put("pn", pn);
        params.put("rn", rn);
        params.put("uid", uid);
        params.put("relationType", relationType);
        params.put("actionType", actionType);
        return params;
    }

    @Override
    public boolean needVerify() {
        return true;
    }
}
