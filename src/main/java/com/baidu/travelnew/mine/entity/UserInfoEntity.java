/*
 * Holds one user's profile as parsed from a JSON object by parseData, which fills the public
 * fields after the base class has parsed its part. Top-level keys supply name, ids, signature and
 * counters, while the optional ext object supplies avatar, weibo and identification data. toString
 * renders most fields as one line of text.
 */
package com.baidu.travelnew.mine.entity;

import android.text.TextUtils;

import com.baidu.travelnew.businesscomponent.base.BCBaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息实体类
 */

public class UserInfoEntity extends BCBaseEntity {
    public String unName; // 昵称
    public String lvId; // id
    public String uId; // 用户id
    public String sign; // 签名
    public int notes;//笔记条数
    public int love;
    public int follow;//关注他人
    public int fans;//粉丝
    public int beLiked;//获赞
    public String headPhoto;//头像
    public String weiBo;//微博
    public int identifyType;//身份认证类型
    public int isSelf;//是否为自己
    public int relationR;//关系 (关注和粉丝标识)
    public int normalNotes;//达标笔记

    @Override
    public void parseData(JSONObject jsonObject) throws JSONException {
        super.parseData(jsonObject);
        unName = jsonObject.optString("uname");
        lvId = jsonObject.optString("lv_id");
        // The prefix is always added, so a missing lv_id still yields the text "ID:" rather than
        // an empty string.
        lvId="ID:"+lvId;
        uId = jsonObject.optString("uid");
        sign = jsonObject.optString("sign");
        notes = jsonObject.optInt("notes");
        love = jsonObject.optInt("love");
        follow = jsonObject.optInt("follow");
        fans = jsonObject.optInt("fans");
        beLiked = jsonObject.optInt("be_liked");

        JSONObject extObject = jsonObject.optJSONObject("ext");
        if (extObject != null) {
            headPhoto = extObject.optString("head_photo");
            weiBo = extObject.optString("weibo");

            JSONObject identifyObject = extObject.optJSONObject("identify");
            if (identifyObject != null) {
                identifyType = identifyObject.optInt("type");
                // For identification type 2 or 3, the signature from the identify object replaces
                // the top-level one even when it is empty; that empty case is then caught by the
                // placeholder check below.
                if (identifyType == 2 || identifyType == 3) {
                    sign = identifyObject.optString("sign");
                }
            }
        }
        if (TextUtils.isEmpty(sign)) {
            sign = "本宝宝暂时没有签名";
        }
        // These three default to -1 when the key is absent, unlike the counters above which
        // default to 0, so callers can tell a missing value from a real zero.
        isSelf = jsonObject.optInt("is_self",-1);
        relationR = jsonObject.optInt("relation_r",-1);
        normalNotes = jsonObject.optInt("normal_notes",-1);
    }

    @Override
    public String toString() {
        return "BCUserInfoEntity{" +
                "unName='" + unName + '\'' +
                ", lvId='" + lvId + '\'' +
                ", uId='" + uId + '\'' +
                ", sign='" + sign + '\'' +
                ", notes='" + notes + '\'' +
                ", love='" + love + '\'' +
                ", follow='" + follow + '\'' +
                ", fans='" + fans + '\'' +
                ", beLiked='" + beLiked + '\'' +
                ", headPhoto='" + headPhoto + '\'' +
                ", weiBo='" + weiBo + '\'' +
                ", isSelf='" + isSelf + '\'' +
                ", relationR='" + relationR + '\'' +
                '}';
    }
}
