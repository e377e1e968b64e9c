/*
 * Fetches one page of comments on a note. The constructor stores the note id plus page number pn
 * and page size rn, and params() sends them as three parameters.
 */
package com.baidu.travelnew.businesscomponent.gen.request;

import com.baidu.net.GsonRequest;
import com.baidu.net.RequestParams;
import com.baidu.travelnew.businesscomponent.gen.model.CommentV1Model;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;

/**
 * @description 获取评论列表
 */
public class CommentV1Request extends GsonRequest<CommentV1Model> {
    private String note_id; //游记id

    private long pn; //页数

    private long rn; //评论条数

    public CommentV1Request(String note_id, long pn, long rn) {
        this.note_id = note_id;
        this.pn = pn;
        this.rn = rn;
    }

    @Override
    protected String url() {
        return BCHttpParamter.VIDEO_DETAIL_COMMENTS_LIST;
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected RequestParams params() {
        // Example: new CommentV1Request("n1", 2, 10) yields note_id=n1, pn=2, rn=10. pn and rn are
        // passed as long values with no range check.
        RequestParams params = new RequestParams();
        params.put("note_id", note_id);
        params.put("pn", pn);
        params.put("rn", rn);
        return params;
    }

    @Override
    public boolean needVerify() {
        return true;
    }
}
