/*
 * Requests one page of the information feed for a channel, together with a coordinate string. The
 * four constructor arguments map one-to-one onto the four parameters sent to FEED_LIST.
 */
package com.baidu.travelnew.businesscomponent.gen.request;

import com.baidu.net.GsonRequest;
import com.baidu.net.RequestParams;
import com.baidu.travelnew.businesscomponent.gen.model.FeedlistV1Model;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;

/**
 * @description 信息流列表
 */
public class FeedlistV1Request extends GsonRequest<FeedlistV1Model> {
    private long pn; //页号

    private long rn; //请求条数

    /**
     * A plain String; this class enforces no coordinate format on it.
     */
    private String poi; //bd09格式

    private String channel; //频道

    public FeedlistV1Request(long pn, long rn, String poi, String channel) {
        this.pn = pn;
        this.rn = rn;
        this.poi = poi;
        this.channel = channel;
    }

    @Override
    protected String url() {
        return BCHttpParamter.FEED_LIST;
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected RequestParams params() {
        // Key strings match the field names, but they are separate literals, so renaming a field
        // does not change what is sent unless the key is changed too.
        RequestParams params = new RequestParams();
        params.put("pn", pn);
        params.put("rn", rn);
        params.put("poi", poi);
        params.put("channel", channel);
        return params;
    }

    @Override
    public boolean needVerify() {
        return true;
    }
}
