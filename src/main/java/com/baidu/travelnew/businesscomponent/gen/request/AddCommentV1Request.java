/*
 * Builds the request that adds a comment to a note. The constructor captures the note id, comment
 * text and source. url() picks the endpoint constant, and params() turns those three fields into
 * request parameters. needVerify() returns true.
 */
package com.baidu.travelnew.businesscomponent.gen.request;

import com.baidu.net.GsonRequest;
import com.baidu.net.RequestParams;
import com.baidu.travelnew.businesscomponent.gen.model.AddCommentV1Model;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;

/**
 * @description 插入评论
 */
public class AddCommentV1Request extends GsonRequest<AddCommentV1Model> {
    private String note_id; //游记id

    private String content; //评论内容

    private long source; //评论来源平台

    /**
     * Stores the arguments unchanged and checks none of them, so whatever the caller passes is
     * what params() sends.
     */
    public AddCommentV1Request(String note_id, String content, long source) {
        this.note_id = note_id;
        this.content = content;
        this.source = source;
    }

    @Override
    protected String url() {
        return BCHttpParamter.VIDEO_DETAIL_ADD_COMMENT;
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected RequestParams params() {
        // A fresh RequestParams is built on each call, so repeated calls give separate objects,
        // each with the three keys note_id, content and source.
        RequestParams params = new RequestParams();
        params.put("note_id", note_id);
        params.put("content", content);
        params.put("source", source);
        return params;
    }

    @Override
    public boolean needVerify() {
        return true;
    }
}
