/*
 * Reads the LOGIN_USER_INFO reply into a uid and two flags that it derives from numeric codes in
 * the same JSON object.
 */
package com.baidu.travelnew.businesscomponent.user.entity;

import com.baidu.travelnew.businesscomponent.base.BCBaseEntity;
import com.baidu.travelnew.businesscomponent.gen.api.ApiEnum;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user and the user's publishing rights (LOGIN_USER_INFO).
 */
public class BCUserInfoEntity extends BCBaseEntity {

    public String uid;
    /**
     * allow_publish is 1.
     */
    public boolean isAllowPublish;
    /**
     * The user's application for publishing rights is being reviewed (status APPLYING).
     */
    public boolean isAuditing;

    @Override
    public void parseData(JSONObject data) throws JSONException {
        super.parseData(data);
        // optString returns an empty string, not null, when uid is missing.
        uid = data.optString("uid");
        // optInt gives 0 for a missing or non-numeric key, so a missing allow_publish reads as
        // false, and so does any value other than 1, such as 2.
        isAllowPublish = data.optInt("allow_publish") == 1;
        // Only a status equal to APPLYING sets the flag; every other status leaves it false.
        isAuditing = data.optInt("status") == ApiEnum.UserStatus.APPLYING;
    }

    @Override
    public String toString() {
        return "BCUserInfoEntity{uid='" + uid + "', isAllowPublish=" + isAllowPublish
                + ", isAuditing=" + isAuditing + '}';
    }
}
