/*
 * Holds a pushed message for card type COMMON_PUSH_MESSAGE_CARD. Its title, description, date,
 * URL, package content, id, click, message type and open type are public fields, which toString
 * prints for logging.
 */
package com.baidu.travelnew.businesscomponent.multicard.entity;

import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.multicard.BCCardType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain message card with type 1013.
 */
public class BCCommonMessageEntity extends BCBaseRecyclerEntity {

    public String title;
    public String description;
    public String date;
    public String url;
    public String pkgContent;
    public int id;
    public int click;
    public int msgType;
    public int openType;

    @Override
    public int getCardType() {
        return BCCardType.COMMON_PUSH_MESSAGE_CARD;
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {

    }

    @Override
    public String toString() {
        // StringBuffer appends null Strings as the text null, so unset fields appear as
        // title='null' and so on rather than failing.
        final StringBuffer sb = new StringBuffer("BCCommonMessageEntity{");
        sb.append("title='").append(title).append('\'');
        sb.append("id='").append(id).append('\'');
        sb.append(", description='").append(description).append('\'');
        sb.append(", date='").append(date).append('\'');
        sb.append(", click=").append(click);
        sb.append(", msgType=").append(msgType);
        sb.append(", openType=").append(openType);
        sb.append(", url='").append(url).append('\'');
        sb.append(", pkgContent='").append(pkgContent).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
