/*
 * Publishes a note. The constructor captures title, body, note type, client type, place and
 * activity id, and params() sends all six to POST_VIDEO in constructor order. Nothing is validated
 * or transformed here, so empty or null values reach params() exactly as passed.
 */
package com.baidu.travelnew.businesscomponent.gen.request;

import com.baidu.net.GsonRequest;
import com.baidu.net.RequestParams;
import com.baidu.travelnew.businesscomponent.gen.model.PublishV1Model;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;

/**
 * @description 游记发布
 */
public class PublishV1Request extends GsonRequest<PublishV1Model> {
    private String title; //游记标题

    private String content; //游记内容

    /**
     * note_type and note_source are Strings rather than numeric codes, and they are sent as they
     * are.
     */
    private String note_type; //游记类型

    private String note_source; //客户端类型

    /**
     * poi is the place as JSON (BCLocationEntity.toJson), passed through unchecked.
     */
    private String poi; //地点JSON（含bd09坐标）

    /**
     * fid holds the activity id, sent under the key "fid".
     */
    private String fid; //活动id

    public PublishV1Request(String title, String content, String note_type, String note_source,
            String poi, String fid) {
        this.title = title;
        this.content = content;
        this.note_type = note_type;
        this.note_source = note_source;
        this.poi = poi;
        this.fid = fid;
    }

    @Override
    protected String url() {
        return BCHttpParamter.POST_VIDEO;
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected RequestParams params() {
        // Example: ("Trip", "text", "1", "2", poiJson, "a1") yields title=Trip, content=text,
        // note_type=1, note_source=2, poi=poiJson, fid=a1.
        RequestParams params = new RequestParams();
        params.put("title", title);
        params.put("content", content);
        params.put("note_type", note_type);
        params.put("note_source", note_source);
        params.put("poi", poi);
        params.put("fid", fid);
        return params;
    }

    @Override
    public boolean needVerify() {
        return true;
    }
}
