/*
 * Sends a relation action between two users. The acting uid, the target foruid, an action string
 * and an int relation type go out as four parameters to USER_RELATION.
 */
package com.baidu.travelnew.businesscomponent.gen.request;

import com.baidu.net.GsonRequest;
import com.baidu.net.RequestParams;
import com.baidu.travelnew.businesscomponent.gen.model.UserRelationV1Model;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;

/**
 * @description 用户关系
 */
public class UserRelationV1Request extends GsonRequest<UserRelationV1Model> {
    private String uid;

    /**
     * Sent under the key "forUid" with a capital U, so the field name and the key sent differ.
     */
    private String foruid;

    private String act;

    private int relationType;

    public UserRelationV1Request(String uid, String foruid, String act, int relationType) {
        this.uid = uid;
        this.foruid = foruid;
        this.act = act;
        this.relationType = relationType;
    }

    @Override
    protected String url() {
        return BCHttpParamter.USER_RELATION;
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected RequestParams params() {
        // Keys are put in a different order than the fields are declared (act before forUid), and
        // relationType goes out as an int.
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("act", act);
        params.put("forUid", foruid);
        params.put("relationType", relationType);
        return params;
    }

    @Override
    public boolean needVerify() {
        return true;
    }
}
