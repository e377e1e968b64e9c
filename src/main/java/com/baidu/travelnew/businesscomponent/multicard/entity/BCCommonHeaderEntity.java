/*
 * Holds three click counters for the header card of type COMMON_HEADER_CARD as public int fields,
 * which start at 0. toString prints them together with the response status.
 */
package com.baidu.travelnew.businesscomponent.multicard.entity;

import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.multicard.BCCardType;

import org.json.JSONException;
import org.json.JSONObject;

public class BCCommonHeaderEntity extends BCBaseRecyclerEntity {

    public int fansClick;
    public int likeClick;
    public int commentClick;

    @Override
    public int getCardType() {
        return BCCardType.COMMON_HEADER_CARD;
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
    }


    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BCCommonHeaderEntity{");
        sb.append("fansClick=").append(fansClick);
        sb.append(", likeClick=").append(likeClick);
        sb.append(", commentClick=").append(commentClick);
        // errno and errmsg are not declared in this class; they are inherited from
        // BCBaseRecyclerEntity and are printed alongside the counters.
        sb.append(", errno=").append(errno);
        sb.append(", errmsg='").append(errmsg).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
