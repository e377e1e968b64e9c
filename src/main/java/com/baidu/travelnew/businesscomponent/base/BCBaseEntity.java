package com.baidu.travelnew.businesscomponent.base;

import com.baidu.travelnew.corecomponent.base.CCBaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity of the app's JSON envelope {errno, errmsg, data}. Subclasses read the payload in
 * parseData.
 */
public class BCBaseEntity extends CCBaseEntity {

    /**
     * 0 means success. It stays -1 when the body was not JSON, so such a body counts as an error.
     */
    public int errno = -1;
    public String errmsg;

    @Override
    public void parse(JSONObject json) throws JSONException {
        errno = json.optInt("errno", -1);
        errmsg = json.optString("errmsg");
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            parseData(data);
        }
    }

    /**
     * The "data" object of the envelope.
     */
    public void parseData(JSONObject data) throws JSONException {
    }
}
