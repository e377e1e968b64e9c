/*
 * Requests one page of the video feed. Only the page number pn and page size rn are sent, with no
 * location or channel, unlike FeedlistV1Request.
 */
package com.baidu.travelnew.businesscomponent.gen.request;

import com.baidu.net.GsonRequest;
import com.baidu.net.RequestParams;
import com.baidu.travelnew.businesscomponent.gen.model.VideoListV2Model;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;

/**
 * @description 信息流列表
 */
public class VideoListV2Request extends GsonRequest<VideoListV2Model> {
    private long pn; //信息流pn

    private long rn; //每页显示条数

    public VideoListV2Request(long pn, long rn) {
        this.pn = pn;
        this.rn = rn;
    }

    @Override
    protected String url() {
        return BCHttpParamter.VIDEO_LIST;
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected RequestParams params() {
        // Example: new VideoListV2Request(3, 10) sends pn=3 and rn=10 to the VIDEO_LIST endpoint.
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
