/*
 * Maps one activity item of a feed response onto public fields for a recycler card of type
 * COMMON_ACTIVITY_CARD. parse reads everything from the nested "fun" object: the title and ids
 * come from it directly, the cover from its "ext" child and the author name from its "user" child.
 * toString renders the fields for logging.
 */
package com.baidu.travelnew.businesscomponent.multicard.entity;

import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.multicard.BCCardType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动Entity.
 */
public class BCCommonActivityEntity extends BCBaseRecyclerEntity {

    public String title;
    public String coverImg;
    public String authName;
    public String uid;
    public String fid;

    @Override
    public int getCardType() {
        return BCCardType.COMMON_ACTIVITY_CARD;
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        // A null input or a missing "fun" object leaves every field at its previous value, which
        // is null on a fresh instance.
        if(jsonObject != null){
            JSONObject feedNote = jsonObject.optJSONObject("fun");
            if(feedNote != null){
                this.title = feedNote.optString("title");
                JSONObject extJson = feedNote.optJSONObject("ext");
                if(extJson != null){
                    this.coverImg = extJson.optString("cover_url");
                }
                // Unlike the opt calls around it, getJSONObject throws JSONException when "user"
                // is absent or is not an object, so parse stops here and uid and fid are not
                // filled.
                JSONObject userJson = feedNote.getJSONObject("user");
                if(userJson != null){
                    this.authName = userJson.optString("uname");
                }
                this.uid = feedNote.optString("uid");
                this.fid = feedNote.optString("fid");
            }
        }
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BCCommonActivityEntity{");
        sb.append("title='").append(title).append('\'');
        sb.append(", coverImg='").append(coverImg).append('\'');
        sb.append(", authName='").append(authName).append('\'');
        sb.append(", uid='").append(uid).append('\'');
        sb.append(", fid='").append(fid).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
