/*
 * Parses a like notification into public fields for card type 1009, the same literal that the
 * comment and fans message entities return. It reads the ids, comment id, read flag, time, message
 * and feed type from the top level, the sender from "from_user", the identify type from
 * "identify", and finally the cover URL.
 */
package com.baidu.travelnew.businesscomponent.multicard.entity;

import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息点赞
 */
public class BCCommonMessageLikeEntity extends BCBaseRecyclerEntity {

    public String noteId;
    public String fromUid;
    public String uid;
    public String cover;
    public int isRead;
    public int id;
    public Long createTime;
    public String message;
    public String uName;
    public String headPhoto;
    public int identifyType;
    public String commentId;
    public int feedType;

    @Override
    public int getCardType() {
        return 1009;
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        // A null input leaves every field unchanged. This includes createTime, which then stays
        // null because it is a boxed Long.
        if(jsonObject != null){
            this.id = jsonObject.optInt("id");
            this.uid = jsonObject.optString("uid");
            this.fromUid = jsonObject.optString("from_uid");
            this.noteId = jsonObject.optString("note_id");
            this.commentId= jsonObject.optString("comment_id");
            this.isRead = jsonObject.optInt("is_read");
            this.createTime = jsonObject.optLong("create_time");
            this.message = jsonObject.optString("message");
            this.feedType = jsonObject.optInt("feed_type");
            JSONObject fromUserJson = jsonObject.optJSONObject("from_user");
            if(fromUserJson != null){
                this.uName = fromUserJson.optString("uname");
                // uname "abc" becomes "@abc", and a missing uname still yields "@".
                this.uName = "@" + uName;
                this.headPhoto = fromUserJson.optString("head_photo");
            }
            JSONObject identifyJson = jsonObject.optJSONObject("identify");
            if(identifyJson != null){
                this.identifyType = identifyJson.optInt("type");
            }
            this.cover = jsonObject.optString("cover");
        }
    }
}
