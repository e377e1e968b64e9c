/*
 * Parses the main message list response. It first reads the current user's head photo from
 * userInfo.ext.head_photo. It then creates one BCCommonMessageListEntity per entry of the "list"
 * array, copies that photo into it and lets it parse the entry.
 */
package com.baidu.travelnew.mine.message.messagelist.entity;

import com.baidu.travelnew.businesscomponent.base.BCBaseEntity;
import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonMessageListEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 互动消息主列表
 */
public class MessageEntity extends BCBaseEntity {

    /**
     * Stays null when userInfo or ext is absent; optString gives an empty string when only
     * head_photo is missing.
     */
    public String headPhoto;

    public List<BCBaseRecyclerEntity> recyclerEntityList = new ArrayList<>();

    @Override
    public void parseData(JSONObject data) throws JSONException {
        super.parseData(data);
        JSONObject userInfo = data.optJSONObject("userInfo");
        if (userInfo != null) {
            JSONObject ext = userInfo.optJSONObject("ext");
            if (ext != null) {
                headPhoto = ext.optString("head_photo");
            }
        }
        JSONArray jsonArray = data.optJSONArray("list");
        if (jsonArray!= null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                BCCommonMessageListEntity entity = new BCCommonMessageListEntity();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // Assigned before parse, so every item starts with the same photo taken from the
                // response's user info.
                entity.headPhoto = headPhoto;
                entity.parse(jsonObject);
                recyclerEntityList.add(entity);
            }
        }
    }
}
