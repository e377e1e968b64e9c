/*
 * Turns a flat user-profile JSON object into public fields for the fans/follow card. Counts of
 * notes, likes, follows and fans, the self flag, the relation code and the update times come from
 * the top level, while the head photo, weibo and the identify block sit under "ext". parse fills
 * the fields in one pass, and toString lists them for logging.
 */
package com.baidu.travelnew.businesscomponent.multicard.entity;

import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.multicard.BCCardType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 粉丝、关注数、点赞数、收藏数 Entity
 */
public class BCCommonFansFollowEntity extends BCBaseRecyclerEntity {

    public String uid;
    public String lvId;
    public String uName;
    public String sign;
    public int notes;
    public int love;
    public int follow;
    public int fans;
    public String headPhoto;
    public String weiBo;
    public int beLiked;
    public boolean isSelf;
    public int relationR;
    public long fromUpdateTime;
    public long toUpdateTime;
    public int isShowTime;

    public int normalNotes;
    public int identifyType;
    public String identifySign;

    @Override
    public int getCardType() {
        return BCCardType.COMMON_FANS_FOLLOW_CARD;
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        // A null input leaves all fields untouched. Missing keys give 0 for numbers and an empty
        // string for text, except where a default is passed.
        if(jsonObject != null){
            this.uid = jsonObject.optString("uid");
            this.lvId = jsonObject.optString("lv_id");
            this.uName = jsonObject.optString("uname");
            this.sign = jsonObject.optString("sign");
            this.notes = jsonObject.optInt("notes");
            this.love = jsonObject.optInt("love");
            this.follow = jsonObject.optInt("follow");
            this.fans = jsonObject.optInt("fans");
            this.beLiked = jsonObject.optInt("be_liked");
            // Only the value 1 means true; 0, 2 or a missing key all give false.
            this.isSelf = jsonObject.optInt("is_self") == 1;
            // The -1 default keeps an absent relation_r apart from a real relation code of 0.
            this.relationR = jsonObject.optInt("relation_r", -1);
            // These two keys are read in camelCase, unlike the snake_case keys around them.
            this.fromUpdateTime = jsonObject.optLong("fromUpdateTime");
            this.toUpdateTime = jsonObject.optLong("toUpdateTime");
            this.isShowTime = jsonObject.optInt("is_show_time");
            this.normalNotes = jsonObject.optInt("normal_notes");
            // When "ext" is absent, headPhoto, weiBo, identifyType and identifySign keep their
            // prior values, which are null or 0 on a fresh instance.
            JSONObject extJson = jsonObject.optJSONObject("ext");
            if(extJson != null){
                this.headPhoto = extJson.optString("head_photo");
                this.weiBo = extJson.optString("weibo");

                // The identify block is looked up inside ext, so an identify object at the top
                // level would leave identifyType at 0.
                JSONObject identifyJson = extJson.optJSONObject("identify");
                if(identifyJson != null){
                    this.identifyType = identifyJson.optInt("type");
                    this.identifySign = identifyJson.optString("sign");
                }
            }

        }
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BCCommonFansFollowEntity{");
        sb.append(", uid='").append(uid).append('\'');
        sb.append(", lvId='").append(lvId).append('\'');
        sb.append(", uName='").append(uName).append('\'');
        sb.append(", sign='").append(sign).append('\'');
        sb.append(", notes=").append(notes);
        sb.append(", love=").append(love);
        sb.append(", follow=").append(follow);
        sb.append(", fans=").append(fans);
        sb.append(", headPhoto='").append(headPhoto).append('\'');
        sb.append(", weiBo='").append(weiBo).append('\'');
        sb.append(", beLiked=").append(beLiked);
        sb.append(", isSelf=").append(isSelf);
        sb.append(", relationR=").append(relationR);
        sb.append(", fromUpdateTime=").append(fromUpdateTime);
        sb.append(", toUpdateTime=").append(toUpdateTime);
        sb.append(", isShowTime=").append(isShowTime);
        sb.append(", identifyType=").append(identifyType);
        sb.append(", identifySign='").append(identifySign).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
