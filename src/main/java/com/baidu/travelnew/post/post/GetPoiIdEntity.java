/*
 * Parses a response whose "data" object holds a poi_id. Base fields are parsed first; a present
 * data object is then mapped onto DataBean via Gson, otherwise data stays null.
 */
package com.baidu.travelnew.post.post;

import com.baidu.travelnew.businesscomponent.base.BCBaseEntity;
import com.baidu.travelnew.corecomponent.utils.CCGsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPoiIdEntity extends BCBaseEntity {

    public DataBean data;

    @Override
    public void parse(JSONObject json) throws JSONException {
        super.parse(json);
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson != null) {
            data = CCGsonUtil.fromJson(dataJson.toString(), DataBean.class);
        }
    }

    public class DataBean {
        public String poi_id;
    }

}
