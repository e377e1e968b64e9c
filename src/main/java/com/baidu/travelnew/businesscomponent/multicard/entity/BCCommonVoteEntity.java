/*
 * Holds the fields of a vote card in public members and tells the list it is a COMMON_VOTE_CARD.
 * toString joins every field into one line for logging, including the nested ext and user objects
 * through their own toString. Counters and times are kept as long values.
 */
package com.baidu.travelnew.businesscomponent.multicard.entity;

import com.baidu.travelnew.businesscomponent.gen.model.FunExt;
import com.baidu.travelnew.businesscomponent.gen.model.UserInfo;
import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.multicard.BCCardType;

import org.json.JSONException;
import org.json.JSONObject;

public class BCCommonVoteEntity extends BCBaseRecyclerEntity {
    public long uid;
    public String fid;
    public String title;
    public String sub_title;
    public String content;
    public long create_time;
    public long start_time;
    public long end_time;
    public long love;
    public long attend;
    public long bitpack;
    public FunExt ext;
    public long status;
    /**
     * Kept as a number rather than a boolean, so any non-zero value has to be read by the caller.
     */
    public long active; // 是否正在进行中
    public UserInfo user;

    @Override
    public int getCardType() {
        return BCCardType.COMMON_VOTE_CARD;
    }

    @Override
    public void parse(JSONObject data) throws JSONException {

    }

    @Override
    public String toString() {
        // Every value is wrapped in single quotes, numbers included. A null fid, title, ext or
        // user prints as the text null.
        final StringBuffer sb = new StringBuffer("BCCommonVoteEntity{");
        sb.append("uid='").append(uid).append('\'');
        sb.append(", fid='").append(fid).append('\'');
        sb.append(", title='").append(title).append('\'');
        sb.append(", sub_title='").append(sub_title).append('\'');
        sb.append(", content='").append(content).append('\'');
        sb.append(", create_time='").append(create_time).append('\'');
        sb.append(", start_time='").append(start_time).append('\'');
        sb.append(", end_time='").append(end_time).append('\'');
        sb.append(", love='").append(love).append('\'');
        sb.append(", attend='").append(attend).append('\'');
        sb.append(", bitpack='").append(bitpack).append('\'');
        sb.append(", ext='").append(ext).append('\'');
        sb.append(", status='").append(status).append('\'');
        sb.append(", active='").append(active).append('\'');
        sb.append(", user='").append(user).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
