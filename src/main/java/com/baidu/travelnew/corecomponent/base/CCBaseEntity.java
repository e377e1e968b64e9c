/*
 * Base for JSON-backed models: parse(String) wraps the text in a JSONObject and hands it to the
 * subclass parse.
 */
package com.baidu.travelnew.corecomponent.base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description: Entity基类
 */

public abstract class CCBaseEntity {

    public CCBaseEntity() {
    }

    public void parse(String json) {
        try {
            // A JSONException from malformed text or from the subclass is printed and swallowed,
            // and fields already set stay set.
            parse(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public abstract void parse(JSONObject json) throws JSONException;

}
