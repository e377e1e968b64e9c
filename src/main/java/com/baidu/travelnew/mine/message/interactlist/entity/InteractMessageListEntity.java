/*
 * Turns an interaction-message response into list items. The response's top-level msg_type picks
 * one entity class (fans, like or comment), and that class is used for every object in the "list"
 * array. Each item parses itself and is appended to recyclerEntityList in array order.
 */
package com.baidu.travelnew.mine.message.interactlist.entity;

import com.baidu.travelnew.businesscomponent.base.BCBaseEntity;
import com.baidu.travelnew.businesscomponent.config.MessageConfig;
import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonMessageCommentEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonMessageFansEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonMessageLikeEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户互动消息列表
 */
public class InteractMessageListEntity extends BCBaseEntity {

    /**
     * Filled by parseData in response order. It stays empty when "list" is missing or empty, or
     * when msg_type matches none of the three types.
     */
    public List<BCBaseRecyclerEntity> recyclerEntityList = new ArrayList<>();

    @Override
    public void parseData(JSONObject data) throws JSONException {
        super.parseData(data);
        JSONArray list = data.optJSONArray("list");
        // optInt yields 0 when msg_type is absent, so such a response produces no items unless one
        // of the type constants is 0.
        int msgType = data.optInt("msg_type");
        if (list != null && list.length() > 0) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so a list of 5 entries containing
                // one string yields at most 4 items.
                if (item != null) {
                    BCBaseRecyclerEntity entity = null;
                    if (msgType == MessageConfig.MESSAGE_MSG_TYPE_FANS) {
                        entity = new BCCommonMessageFansEntity();
                    } else if (msgType == MessageConfig.MESSAGE_MSG_TYPE_LIKE) {
                        entity = new BCCommonMessageLikeEntity();
                    } else if (msgType == MessageConfig.MESSAGE_MSG_TYPE_COMMENT) {
                        entity = new BCCommonMessageCommentEntity();
                    }
                    if (entity != null) {
                        entity.parse(item);
                        recyclerEntityList.add(entity);
                    }
                }
            }
        }
    }

}
