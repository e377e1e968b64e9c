/*
 * Holds the fields of a JSON message payload: its type, how it opens, a URL, a package content
 * string and an sid. parse fills them with defaults for absent keys, and toString prints all five.
 */
package com.baidu.travelnew.businesscomponent.event;

import com.baidu.travelnew.corecomponent.base.CCBaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomContentEvent extends CCBaseEntity {

    public int msgType;
    public int openType;
    public String url;
    public String pkgContent;
    public String sid;

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // Missing or non-numeric type values become -1. optString without a fallback gives ""
            // for an absent url or pkg_content. A null object leaves every field unchanged.
            msgType = jsonObject.optInt("msg_type", -1);
            openType = jsonObject.optInt("open_type", -1);
            url = jsonObject.optString("url");
            pkgContent = jsonObject.optString("pkg_content");
            sid = jsonObject.optString("sid", "");
        }
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("CustomContentEvent{");
        sb.append("msgType=").append(msgType);
        sb.append(", openType=").append(openType);
        sb.append(", url='").append(url).append('\'');
        sb.append(", pkgContent='").append(pkgContent).append('\'');
        sb.append(", sid='").append(sid).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
