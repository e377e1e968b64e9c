/*
 * Holds one selectable item parsed from JSON: parse reads fid and title, with optString giving an
 * empty string for missing keys, and wraps a non-empty title in the bc_activity_card_title format
 * string.
 */
package com.baidu.travelnew.post.fun.entity;

import android.text.TextUtils;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseEntity;
import com.baidu.travelnew.businesscomponent.utils.BCUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FunEntity extends BCBaseEntity implements Serializable {
    public String fid;
    public String title;

    @Override
    public void parse(JSONObject json) throws JSONException {
        if (json != null) {
            fid = json.optString("fid");
            title = json.optString("title");
            // Empty titles skip formatting and stay empty.
            if (!TextUtils.isEmpty(title)) {
                title = String.format(BCUtils.getApp().getString(R.string.bc_activity_card_title), title);
            }
        }
    }
}
