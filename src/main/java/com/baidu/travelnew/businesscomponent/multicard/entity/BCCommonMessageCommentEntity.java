/*
 * Parses one comment or like notification into public fields for a message card. parse copies ids,
 * text, the read flag, the time and the feed type from the top level. It takes the sender's name
 * and photo from "from_user" and the identify type from a top-level "identify" object. The card
 * type is the literal 1009, which the fans and like message entities also return, so card type
 * alone does not tell these three apart.
 */
package com.baidu.travelnew.businesscomponent.multicard.entity;

import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息评论；消息点赞
 */
public class BCCommonMessageCommentEntity extends BCBaseRecyclerEntity {

    public int id;
    public String uid;
    public String fromUid;
    public String noteId;
    public String message;
    public String cover;
    public int isRead;
    public Long createTime;
    public String uName;
    public String headPhoto;
    public int identifyType;
    public String commentId;
    public int feedType;
    public String content;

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
            this.noteId = jsonObject.optString("note_id");
            this.message = jsonObject.optString("message");
            this.content = jsonObject.optString("content");
            this.commentId= jsonObject.optString("comment_id");
            this.cover = jsonObject.optString("cover");
            this.isRead = jsonObject.optInt("is_read");
            // optLong yields 0 for a missing create_time, and that value is boxed into the Long
            // field, so createTime is non-null once parse reaches this line.
            this.createTime = jsonObject.optLong("create_time");
            this.feedType = jsonObject.optInt("feed_type");
            JSONObject fromUserJson = jsonObject.optJSONObject("from_user");
            if(fromUserJson != null){
                this.uName = fromUserJson.optString("uname");
                // Prefixes the sender name for display: uname "abc" becomes "@abc", and a missing
                // uname still yields "@".
                this.uName = "@" + uName;
                this.headPhoto = fromUserJson.optString("head_photo");
            }
            // identify is looked up on the top-level object, not inside from_user. When it is
            // absent, identifyType stays at 0.
            JSONObject identifyJson = jsonObject.optJSONObject("identify");
            if(identifyJson != null){
                this.identifyType = identifyJson.optInt("type");
            }
        }
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BCCommonMessageCommentEntity{");
        sb.append("id=").append(id);
        sb.append(", uid='").append(uid).append('\'');
        sb.append(", fromUid='").append(fromUid).append('\'');
        sb.append(", noteId=").append(noteId);
        sb.append(", message='").append(message).append('\'');
        sb.append(", cover='").append(cover).append('\'');
        sb.append(", isRead=").append(isRead);
        sb.append(", updateTime=").append(createTime);
        sb.append(", uName='").append(uName).append('\'');
        sb.append(", headPhoto='").append(headPhoto).append('\'');
        sb.append(", identifyType=").append(identifyType);
        sb.append('}');
        return sb.toString();
    }
}
