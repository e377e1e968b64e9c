/*
 * Fetches one note's details; the note id is the only input, sent to NOTE_VIEW.
 */
package com.baidu.travelnew.businesscomponent.gen.request;

import com.baidu.net.GsonRequest;
import com.baidu.net.RequestParams;
import com.baidu.travelnew.businesscomponent.gen.model.NoteViewV3Model;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;

/**
 * @description 游记详情接口
 */
public class NoteViewV3Request extends GsonRequest<NoteViewV3Model> {
    private String id; //note_id

    public NoteViewV3Request(String id) {
        this.id = id;
    }

    @Override
    protected String url() {
        return BCHttpParamter.NOTE_VIEW;
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected RequestParams params() {
        RequestParams params = new RequestParams();
        // The key is "id", not "note_id" as in the comment and scan requests, so parameter code
        // copied from those requests would send a different key name.
        params.put("id", id);
        return params;
    }

    @Override
    public boolean needVerify() {
        return true;
    }
}
