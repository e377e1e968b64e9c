/*
 * Represents the loading-state row of a recycler list as card type COMMON_LOADING_CARD, with the
 * state kept in the public int mLoadingState.
 */
package com.baidu.travelnew.businesscomponent.multicard.entity;

import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.multicard.BCCardType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * loading状态View.
 */
public class BCCommonLoadingEntity extends BCBaseRecyclerEntity {

    public int mLoadingState;

    @Override
    public int getCardType() {
        return BCCardType.COMMON_LOADING_CARD;
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {

    }
}
