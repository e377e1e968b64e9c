/*
 * Turns the "list" array of a response into fans/follow card entities and appends them to
 * recyclerEntityList. The base class parses its own fields first.
 */
package com.baidu.travelnew.mine.fansfollow.entity;

import com.baidu.travelnew.businesscomponent.base.BCBaseEntity;
import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonFansFollowEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注和粉丝列表
 * Each "list" entry becomes a fans/follow card (1006).
 */
public class FansFollowEntity extends BCBaseEntity {

    /**
     * This list is only ever appended to, so parsing twice into the same instance keeps the first
     * batch and adds the second after it.
     */
    public List<BCBaseRecyclerEntity> recyclerEntityList = new ArrayList<>();

    @Override
    public void parseData(JSONObject data) throws JSONException {
        super.parseData(data);
        JSONArray list = data.optJSONArray("list");
        // A missing or empty "list" leaves recyclerEntityList unchanged and raises no error.
        if (list != null && list.length() > 0) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject userObj = list.optJSONObject(i);
                // Entries that are not JSON objects are skipped.
                if (userObj != null) {
                    BCCommonFansFollowEntity entity = new BCCommonFansFollowEntity();
                    entity.parse(userObj);
                    recyclerEntityList.add(entity);
                }
            }
        }
    }
}
