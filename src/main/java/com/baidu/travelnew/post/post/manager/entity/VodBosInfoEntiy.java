/*
 * Holds four string values read from a JSON response after the base entity has done its own
 * parsing.
 */
package com.baidu.travelnew.post.post.manager.entity;

import com.baidu.travelnew.businesscomponent.base.BCBaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class VodBosInfoEntiy extends BCBaseEntity {

    public String ak;
    public String sk;
    public String sessionToken;
    public String bucket;

    @Override
    public void parseData(JSONObject json) throws JSONException {
        super.parseData(json);

        // optString gives an empty string, not an exception, when a key is missing.
        ak = json.optString("ak");
        sk = json.optString("sk");
        sessionToken = json.optString("sessionToken");
        bucket = json.optString("bucket");

    }
}
