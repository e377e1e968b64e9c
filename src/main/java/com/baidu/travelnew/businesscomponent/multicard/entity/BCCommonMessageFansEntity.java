/*
 * Parses a new-follower notification into public fields. The id, uids, read flag, creation time,
 * relation code and message come from the top level, the sender name and head photo from
 * "from_user", and the identify type from "identify". Its card type is the literal 1009, shared
 * with the comment and like message entities.
 */
package com.baidu.travelnew.businesscomponent.multicard.entity;

import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息加粉
 */
public class BCCommonMessageFansEntity extends BCBaseRecyclerEntity {

    public int id;
    public String uid;
    public String fromUid;
    public int isRead;
    public long createTime;
    public String uName;
    public String headPhoto;
    public int identifyType;
    public int relationR;
    public String message;

    @Override
    public int getCardType() {
        return 1009;
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        if(jsonObject != null){
            this.id = jsonObject.optInt("id");
            this.uid = jsonObject.optString("uid");
            this.fromUid = jsonObject.optString("from_uid");
            this.isRead = jsonObject.optInt("is_read");
            this.createTime = jsonObject.optLong("create_time");
            // With no default given, a missing relation_r reads as 0, whereas the fans/follow card
            // defaults the same key to -1.
            this.relationR = jsonObject.optInt("relation_r");
            this.message = jsonObject.optString("message");
            JSONObject fromUserJson = jsonObject.optJSONObject("from_user");
            if(fromUserJson != null){
                this.uName = fromUserJson.optString("uname");
                // The name is prefixed for display, so uname "abc" becomes "@abc", and an empty
                // uname gives "@".
                this.uName = "@" + uName;
                this.headPhoto = fromUserJson.optString("head_photo");
            }
            JSONObject identifyJson = jsonObject.optJSONObject("identify");
            if(identifyJson != null){
                this.identifyType = identifyJson.optInt("type");
            }
        }

    }
}
