/*
 * Holds one POI of the search-result listing page, with cnName, adress, poiType, cover and poiId
 * in public fields, and reports card type COMMON_LISTING_PAGE_POI_CARD.
 */
package com.baidu.travelnew.businesscomponent.multicard.entity;

import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.multicard.BCCardType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果POI最终页.
 */
public class BCCommonListingPoiEntity extends BCBaseRecyclerEntity {
    public String cnName;
    public String adress;
    public String poiType;
    public String cover;
    public String poiId;

    /**
     * Card type 1017, a value of its own.
     */
    @Override
    public int getCardType() {
        return BCCardType.COMMON_LISTING_PAGE_POI_CARD;
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {

    }
}
