/*
 * Holds one place's point-of-interest data and coordinates and converts it to and from JSON. parse
 * and toJson use the same keys and shape: city, district, uid, name, business, poi_id, and lat/lng
 * nested under "location". Because of this, toJson output can be fed back to parse. address,
 * country, province and street are not handled by parse or toJson and appear only in toString.
 */
package com.baidu.travelnew.businesscomponent.location.entity;

import com.baidu.travelnew.businesscomponent.base.BCBaseEntity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 获取的位置信息
 */
public class BCLocationEntity extends BCBaseEntity implements Serializable {
    /**
     * 兴趣点名称
     */
    public String poiName;
    /**
     * 兴趣点id
     */
    public String uid;
    /**
     * 兴趣点商圈信息
     */
    public String business = "";
    /**
     * 地址信息
     */
    public String address;
    /**
     * 国家
     */
    public String country;
    /**
     * 省
     */
    public String province;
    /**
     * 城市
     */
    public String city;
    /**
     * 区县
     */
    public String district = "";
    /**
     * 街道
     */
    public String street;

    /**
     * 纬度
     */
    public double latitude;
    /**
     * 经度
     */
    public double longitude;

    public String poi_id;

    @Override
    public void parse(JSONObject json) throws JSONException {
        super.parse(json);

        if (json != null) {
            // optString gives "" for a missing key, so these fields end up as empty strings rather
            // than null. The "" defaults of business and district are overwritten either way.
            city = json.optString("city");
            district = json.optString("district");
            uid = json.optString("uid");
            poiName = json.optString("name");
            business = json.optString("business");
            poi_id = json.optString("poi_id");

            // 经纬度位于 location 子对象中，与 toJson 的结构一致
            JSONObject latiLong = json.optJSONObject("location");
            // Without a location object the coordinates keep their previous values; inside it, a
            // missing or non-numeric lat or lng becomes 0.
            if (latiLong != null) {
                latitude = latiLong.optDouble("lat", 0);
                longitude = latiLong.optDouble("lng", 0);
            }

        }

    }

    public String toJson() {
        String jsonStr = "";
        try {
            JSONObject json = new JSONObject();
            // put with a null value removes the key, so null fields are left out of the output.
            json.put("city", city);
            json.put("district", district);
            json.put("uid", uid);
            json.put("name", poiName);
            json.put("business", business);
            json.put("poi_id", poi_id);

            JSONObject latiLong = new JSONObject();
            // E.g. 39.9 and 116.4 give "location":{"lat":39.9,"lng":116.4}. A NaN or infinite
            // coordinate makes put throw, and toJson then returns "".
            latiLong.put("lat", latitude);
            latiLong.put("lng", longitude);
            json.put("location", latiLong);

            jsonStr = json.toString();
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return jsonStr;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BCLocationEntity{");
        sb.append("poiName='").append(poiName).append('\'');
        sb.append(", uid='").append(uid).append('\'');
        sb.append(", business='").append(business).append('\'');
        sb.append(", address='").append(address).append('\'');
        sb.append(", country='").append(country).append('\'');
        sb.append(", province='").append(province).append('\'');
        sb.append(", city='").append(city).append('\'');
        sb.append(", district='").append(district).append('\'');
        sb.append(", street='").append(street).append('\'');
        sb.append(", latitude=").append(latitude);
        sb.append(", longitude=").append(longitude);
        sb.append('}');
        return sb.toString();
    }
}
