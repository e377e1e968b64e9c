/*
 * Parses a chat-session summary into public fields for card type COMMON_SESSION_MESSAGE_CARD. The
 * session uid, read flag, message type and update time come from the top level, and the title and
 * content from "ext". The partner's name, head photo and identify type come from "userInfo" and
 * its nested "ext.identify". toString lists the result for logging.
 */
package com.baidu.travelnew.businesscomponent.multicard.entity;

import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.multicard.BCCardType;

import org.json.JSONException;
import org.json.JSONObject;

public class BCCommonSessionEntity extends BCBaseRecyclerEntity {

    public int id;
    public String sessUid;
    public int click;
    public int msgType;
    public String updateTime;
    public String title;
    public String content;
    public String uName;
    public String headPhoto;
    public int identifyType;

    @Override
    public int getCardType() {
        return BCCardType.COMMON_SESSION_MESSAGE_CARD;
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        if(jsonObject != null){
            // id, is_read and msg_type default to -1 when absent, so a value of -1 marks a missing
            // key rather than 0.
            this.id = jsonObject.optInt("id", -1);
            this.sessUid = jsonObject.optString("sess_uid");
            this.click = jsonObject.optInt("is_read", -1);
            this.msgType = jsonObject.optInt("msg_type", -1);
            // The update time is stored as the string it arrives as, with no date parsing.
            this.updateTime = jsonObject.optString("update_time");
            JSONObject contentSon = jsonObject.optJSONObject("ext");
            if(contentSon != null){
                this.title = contentSon.optString("title");
                this.content = contentSon.optString("content");
            }
            // A missing userInfo leaves uName, headPhoto and identifyType unset. Each nested level
            // is checked for null before it is read.
            JSONObject userInfoSon = jsonObject.optJSONObject("userInfo");
            if(userInfoSon != null){
                this.uName = userInfoSon.optString("uname");
                JSONObject extSon = userInfoSon.optJSONObject("ext");
                if(extSon != null){
                    this.headPhoto = extSon.optString("head_photo");
                    JSONObject identifySon = extSon.optJSONObject("identify");
                    if(identifySon != null){
                        // identifyType ends as -1 only when identify exists without a type. When
                        // identify or any level above it is missing, identifyType stays 0 on a
                        // fresh instance; for example, a userInfo with no ext gives 0.
                        this.identifyType = identifySon.optInt("type", -1);
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BCCommonSessionEntity{");
        sb.append("id=").append(id);
        sb.append(", sessUid='").append(sessUid).append('\'');
        sb.append(", click=").append(click);
        sb.append(", msgType=").append(msgType);
        sb.append(", updateTime=").append(updateTime);
        sb.append(", title='").append(title).append('\'');
        sb.append(", content='").append(content).append('\'');
        sb.append(", uName='").append(uName).append('\'');
        sb.append(", headPhoto='").append(headPhoto).append('\'');
        sb.append(", identifyType=").append(identifyType);
        sb.append('}');
        return sb.toString();
    }
}
