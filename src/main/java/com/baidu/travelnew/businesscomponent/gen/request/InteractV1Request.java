/*
 * Records a user's interaction with a note. The note id, user id and an int behavior type go out
 * as three parameters to the INTERACT endpoint.
 */
package com.baidu.travelnew.businesscomponent.gen.request;

import com.baidu.net.GsonRequest;
import com.baidu.net.RequestParams;
import com.baidu.travelnew.businesscomponent.gen.model.InteractV1Model;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;

/**
 * @description 游记互动
 */
public class InteractV1Request extends GsonRequest<InteractV1Model> {
    private String note_id; //游记id

    private String uid; //用户ID

    /**
     * Stored as an int, so params() puts an int value here, unlike the long codes in
     * InteractPlanRequest.
     */
    private int behavior_type; //用户行为类型

    public InteractV1Request(String note_id, String uid, int behavior_type) {
        this.note_id = note_id;
        this.uid = uid;
        this.behavior_type = behavior_type;
    }

    @Override
    protected String url() {
        return BCHttpParamter.INTERACT;
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected RequestParams params() {
        // Example: ("n1", "u1", 1) sends note_id=n1, uid=u1, behavior_type=1.
        RequestParams params = new RequestParams();
        params.put("note_id", note_id);
        params.put("uid", uid);
        params.put("behavior_type", behavior_type);
        return params;
    }

    @Override
    public boolean needVerify() {
        return true;
    }
}
