/*
 * Reads start-page settings from a server JSON object. parseData first saves the share switch to
 * shared preferences, then copies the first entry of the screens array into the public fields.
 * Fields keep their defaults until parseData runs, and a missing key stops parsing partway with a
 * JSONException.
 */
package com.baidu.travelnew.main.splash.entity;

import com.baidu.travelnew.businesscomponent.base.BCBaseEntity;
import com.baidu.travelnew.businesscomponent.utils.BCSPUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 引导页面实体类
 *
 */
public class StartPageFunEntity extends BCBaseEntity {


    public int mType;
    public String mD5;         //文件MD5
    public String uRl;
    public long startTime;
    public long endTime;
    /**
     * Stays -1 until a screens array has been read, so -1 means not parsed and 0 means an empty
     * array.
     */
    public int sourceSize = -1;
    public String h5Link; //点击后的h5 跳转地址
    public int openType;

    /**
     * parse special data for fun
     *
     * @param data original data
     * @throws org.json.JSONException
     */
    @Override
    public void parseData(JSONObject data) throws JSONException {
        super.parseData(data);

        //for mini app
        parseMiniAppSwitch(data);

        // getJSONArray throws a JSONException when screens is absent, and by then the share switch
        // has already been saved.
        JSONArray jsonArray = data.getJSONArray("screens");
        //解析字段
        if (jsonArray != null) {
            sourceSize = jsonArray.length();
            if (sourceSize == 0) {
                return;
            } else if (sourceSize > 0) {
                // Only index 0 is read, so a three-item array still fills just one set of fields.
                JSONObject obj = jsonArray.getJSONObject(0);
                mType = obj.getInt("type");
                startTime = obj.getLong("start_time");
                endTime = obj.getLong("end_time");
                mD5 = obj.getString("md5val");
                uRl = obj.getString("source");
                h5Link = obj.getString("openlink");
                openType = obj.getInt("opentype");
            }
        }
    }

    private void parseMiniAppSwitch(JSONObject data) throws JSONException {
        // for mini app
        JSONObject miniSwitch = data.getJSONObject("share");
        if (miniSwitch != null) {
            // Stores true only for exactly 1; 0, 2 or any other number stores false.
            int miniSwitchValue = miniSwitch.getInt("funVote");
            BCSPUtils.getInstance().put(BCSPUtils.KEY_MINIAPP_SWITCH,
                    miniSwitchValue == 1 ? true : false);
        }
    }
}
