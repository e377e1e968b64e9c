/*
 * Parses one entry of a message list into public fields for card type COMMON_MESSAGE_LIST_CARD.
 * The ids, read flag, message type and creation time come from the top level, and the title and
 * content come from the nested "ext" object.
 */
package com.baidu.travelnew.businesscomponent.multicard.entity;

import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.multicard.BCCardType;

import org.json.JSONException;
import org.json.JSONObject;

public class BCCommonMessageListEntity extends BCBaseRecyclerEntity {

    public int id;
    public String uid;
    public String formUid;
    public String headPhoto;
    public String title;
    public String content;
    public int msgType;
    public String createTime;
    public int click;

    @Override
    public int getCardType() {
        return BCCardType.COMMON_MESSAGE_LIST_CARD;
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        if(jsonObject != null){
            // A missing id gives -1 rather than 0.
            this.id = jsonObject.optInt("id", -1);
            this.uid = jsonObject.optString("uid");
            this.formUid = jsonObject.optString("from_uid");
            // The read flag is stored in click, so click reads 1 for is_read 1 and 0 when the key
            // is absent.
            this.click = jsonObject.optInt("is_read");
            this.msgType = jsonObject.optInt("msg_type");
            // The time is kept as a string, so a numeric value such as 1500000000 arrives as
            // "1500000000" with no date parsing.
            this.createTime = jsonObject.optString("create_time");
            JSONObject contentSon = jsonObject.optJSONObject("ext");
            if(contentSon != null){
                this.title = contentSon.optString("title");
                this.content = contentSon.optString("content");
            }
        }
    }
}
