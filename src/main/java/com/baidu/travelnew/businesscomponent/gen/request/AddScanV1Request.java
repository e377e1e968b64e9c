/*
 * Reports one more view of a note, sending note_id as the single parameter to the endpoint named
 * by a BCHttpParamter constant.
 */
package com.baidu.travelnew.businesscomponent.gen.request;

import com.baidu.net.GsonRequest;
import com.baidu.net.RequestParams;
import com.baidu.travelnew.businesscomponent.gen.model.AddScanV1Model;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;

/**
 * @description 添加游记浏览数
 */
public class AddScanV1Request extends GsonRequest<AddScanV1Model> {
    private String note_id; //游记id

    public AddScanV1Request(String note_id) {
        this.note_id = note_id;
    }

    @Override
    protected String url() {
        return BCHttpParamter.VIDEO_ADD_SCAN;
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected RequestParams params() {
        // Example: new AddScanV1Request("42") produces one parameter, note_id=42; the id is put
        // exactly as it was passed to the constructor.
        RequestParams params = new RequestParams();
        params.put("note_id", note_id);
        return params;
    }

    @Override
    public boolean needVerify() {
        return true;
    }
}
