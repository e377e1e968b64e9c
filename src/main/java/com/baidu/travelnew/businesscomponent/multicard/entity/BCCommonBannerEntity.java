/*
 * Carries a banner card's redirect URL, description and picture URL as public fields for a
 * recycler list of type COMMON_BANNER_CARD, and toString prints them for logging.
 */
package com.baidu.travelnew.businesscomponent.multicard.entity;

import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.multicard.BCCardType;

import org.json.JSONException;
import org.json.JSONObject;

public class BCCommonBannerEntity extends BCBaseRecyclerEntity {

    public String redirectUrl;
    public String desc;
    public String picUrl;

    @Override
    public int getCardType() {
        return BCCardType.COMMON_BANNER_CARD;
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {

    }

    @Override
    public String toString() {
        // Unassigned fields print as the text null, because StringBuffer appends a null String
        // that way instead of failing.
        final StringBuffer sb = new StringBuffer("BCCommonBannerEntity{");
        sb.append("redirectUrl='").append(redirectUrl).append('\'');
        sb.append(", desc='").append(desc).append('\'');
        sb.append(", picUrl='").append(picUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
