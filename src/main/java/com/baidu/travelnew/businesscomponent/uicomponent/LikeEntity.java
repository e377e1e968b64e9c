/*
 * Parses a like response as the base entity fields plus an integer repeat, which stays -1 when the
 * JSON lacks it; toString prints errno and repeat.
 */
package com.baidu.travelnew.businesscomponent.uicomponent;

import com.baidu.travelnew.businesscomponent.base.BCBaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeEntity extends BCBaseEntity  {

    public int repeat = -1;

    @Override
    public void parseData(JSONObject dataJSon) throws JSONException {
        super.parseData(dataJSon);
        repeat = dataJSon.optInt("repeat", -1);
    }

    @Override
    public String toString() {
        return "LikeEntity{" +
                "errno=" + errno +
                ", repeat=" + repeat +
                '}';
    }
}
