/*
 * Loads one page of notes for a POI, with a source code, a sort code and the caller's map
 * coordinate. The six constructor arguments become six parameters, sent to a URL built from the
 * configured host.
 */
package com.baidu.travelnew.businesscomponent.gen.request;

import com.baidu.net.GsonRequest;
import com.baidu.net.RequestParams;
import com.baidu.travelnew.businesscomponent.config.KsConfig;
import com.baidu.travelnew.businesscomponent.gen.model.GetPoiNoteListModel;

/**
 * @description POI游记列表
 */
public class GetPoiNoteListRequest extends GsonRequest<GetPoiNoteListModel> {
    /**
     * Sent under the camelCase key "poiId", unlike the poi_id key that GetPoiDetailRequest uses
     * for the same kind of id.
     */
    private String poiId; //poi_id

    private long source; //来源

    private long sort; //排序方式

    private long pn; //页码

    private long rn; //请求条数

    private String poi; //百度地图坐标

    public GetPoiNoteListRequest(String poiId, long source, long sort, long pn, long rn, String poi) {
        this.poiId = poiId;
        this.source = source;
        this.sort = sort;
        this.pn = pn;
        this.rn = rn;
        this.poi = poi;
    }

    @Override
    protected String url() {
        return KsConfig.getHost() + "/poi/ajax/getpoinotelist";
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    protected RequestParams params() {
        // Parameters are put in the same order as the constructor arguments. source and sort are
        // raw long codes whose values this class does not check.
        RequestParams params = new RequestParams();
        params.put("poiId", poiId);
        params.put("source", source);
        params.put("sort", sort);
        params.put("pn", pn);
        params.put("rn", rn);
        params.put("poi", poi);
        return params;
    }

    @Override
    public boolean needVerify() {
        return true;
    }
}
