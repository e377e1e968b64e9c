/*
 * Turns the "list" array of a JSON response into typed feed-card entities, after the base class
 * parses its own fields. Each element's feedType picks an image, video or activity entity, which
 * then parses that same element itself. Elements that are not objects, or whose type matches none
 * of the three, are skipped.
 */
package com.baidu.travelnew.discovery.channel.entity;

import com.baidu.travelnew.businesscomponent.base.BCBaseEntity;
import com.baidu.travelnew.businesscomponent.gen.api.ApiEnum;
import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonActivityEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonImageEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonVideoEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelEntity extends BCBaseEntity{

    /**
     * Results accumulate here in array order; parseData appends and never clears it, so parsing
     * twice keeps both sets of entries.
     */
    public List<BCBaseRecyclerEntity> recyclerEntityList = new ArrayList<>();
    /**
     * Copied onto image and video entities during parsing, so it must be set before parseData
     * runs; activity entities do not receive it.
     */
    public String listType;

    @Override
    public void parseData(JSONObject dataObject) throws JSONException {
        super.parseData(dataObject);
        JSONArray dataArray = dataObject.optJSONArray("list");
        if (dataArray != null && dataArray.length() > 0) {
            BCBaseRecyclerEntity recyclerEntity;
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject feedObj = dataArray.optJSONObject(i);
                if (feedObj == null) continue;
                int feedType = feedObj.optInt("feedType");
                // Reset on each pass so an unrecognized feedType cannot re-add the previous
                // element's entity.
                recyclerEntity = null;
                if (feedType == ApiEnum.FeedItemType.NOTEPIC) { // 图文
                    recyclerEntity = new BCCommonImageEntity();
                    recyclerEntity.listType = listType;
                } else if (feedType == ApiEnum.FeedItemType.NOTEVIDEO) { //视频
                    recyclerEntity = new BCCommonVideoEntity();
                    recyclerEntity.listType = listType;
                } else if (feedType == ApiEnum.FeedItemType.FUN) { // 活动
                    recyclerEntity = new BCCommonActivityEntity();
                }
                if (recyclerEntity != null) {
                    recyclerEntity.parse(dataArray.optJSONObject(i));
                    recyclerEntityList.add(recyclerEntity);
                }
            }
        }
    }
}
