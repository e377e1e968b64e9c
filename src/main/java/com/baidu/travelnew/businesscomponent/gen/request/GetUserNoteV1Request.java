/*
 * Loads one page of a user's note index, along with a behavior type and a position string. The
 * five constructor arguments map directly onto five parameters sent to USER_NOTES.
 */
package com.baidu.travelnew.businesscomponent.gen.request;

import com.baidu.net.GsonRequest;
import com.baidu.net.RequestParams;
import com.baidu.travelnew.businesscomponent.gen.model.GetUserNoteV1Model;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;

/**
 * @description 获取用户游记索引信息
 */
public class GetUserNoteV1Request extends GsonRequest<GetUserNoteV1Model> {
    private long pn; //页数

    private long rn; //条目数

    private String uid; //用户ID

    /**
     * Held as a String here, whereas InteractV1Request and InteractPlanRequest hold their
     * behavior_type as int and long.
     */
    private String behavior_type; //用户行为类型

    private String poi; //定位坐标

    public GetUserNoteV1Request(long pn, long rn, String uid, String behavior_type, String poi) {
        this.pn = pn;
        this.rn = rn;
        this.uid = uid;
        this.behavior_type = behavior_type;
        this.poi = poi;
    }

    @Override
    protected String url() {
        return BCHttpParamter.USER_NOTES;
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected RequestParams params() {
        // Example: (2, 15, "u1", "x", "y") sends pn=2, rn=15, uid=u1, behavior_type=x, poi=y, each
        // value as given.
        RequestParams params = new RequestParams();
        params.put("pn", pn);
        params.put("rn", rn);
        params.put("uid", uid);
        params.put("behavior_type", behavior_type);
        params.put("poi", poi);
        return params;
    }

    @Override
    public boolean needVerify() {
        return true;
    }
}
