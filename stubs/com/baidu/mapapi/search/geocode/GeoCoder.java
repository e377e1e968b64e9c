// Stand-in for the Baidu map SDK (com.baidu.mapapi): reverse geocoding answered by the app's server stand-in,
// GET <host>/poi/ajax/nearby?lat=&lng=&rn= (see search.core.PlaceServer for the answer's shape). The
// places come nearest first; the business circle (key business, else area) and the address (country,
// area, street) are those of the nearest place. The result arrives on the main looper.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PlaceServer;
import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeoCoder extends PlaceServer.Search {
    private OnGetGeoCoderResultListener mListener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    /** The listener set last receives every later result, including those of requests already sent. */
    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        return send("/poi/ajax/nearby", new PlaceServer.Listener() {
            @Override
            public void onAnswer(JSONObject data, SearchResult.ERRORNO error) {
                if (mListener != null) {
                    mListener.onGetReverseGeoCodeResult(toResult(data, error));
                }
            }
        }, "lat", String.valueOf(option.location.latitude), "lng", String.valueOf(option.location.longitude),
                "rn", String.valueOf(option.pageSize));
    }

    @Override
    public void destroy() {
        super.destroy();
        mListener = null;
    }

    private static ReverseGeoCodeResult toResult(JSONObject data, SearchResult.ERRORNO error) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.error = error;
        if (error != SearchResult.ERRORNO.NO_ERROR) {
            return result;
        }
        JSONArray list = PlaceServer.list(data);
        result.poiList = PlaceServer.places(list);
        JSONObject nearest = list.optJSONObject(0);
        if (nearest != null) {
            result.businessCircle = nearest.optString("business", nearest.optString("area", ""));
            ReverseGeoCodeResult.AddressComponent address = new ReverseGeoCodeResult.AddressComponent();
            address.countryName = nearest.optString("country", null);
            address.district = nearest.optString("area", null);
            address.street = nearest.optString("street", null);
            result.addressDetail = address;
        }
        return result;
    }
}
