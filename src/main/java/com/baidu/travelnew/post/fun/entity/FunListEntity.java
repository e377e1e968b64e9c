/*
 * Turns the fun_list array of a response's data object into FunEntity items, after the base class
 * has parsed the data.
 */
package com.baidu.travelnew.post.fun.entity;

import com.baidu.travelnew.businesscomponent.base.BCBaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunListEntity extends BCBaseEntity{
    public List<FunEntity> funList;

    @Override
    public void parseData(JSONObject data) throws JSONException {
        super.parseData(data);
        JSONArray jsonArray = data.optJSONArray("fun_list");
        // When the array is missing or empty, funList stays null rather than becoming an empty
        // list.
        if (jsonArray != null && jsonArray.length() > 0) {
            funList = new ArrayList<FunEntity>(jsonArray.length());
            for (int index = 0; index < jsonArray.length(); index++) {
                FunEntity funEntity = new FunEntity();
                // A non-object entry gives null, which parse skips, so an item with null fields is
                // still added.
                funEntity.parse(jsonArray.optJSONObject(index));
                funList.add(funEntity);
            }
        }
    }
}
