// Stand-in for the Baidu map SDK (com.baidu.mapapi): reverse geocoding answered by the app's server stand-in,
// GET <host>/poi/ajax/nearby?lat=&lng=&rn= (see search.core.PlaceServer for the answer's shape). The
// places come nearest first; the business circle (key business, else area) and the address (country,
// area, street) are those of the nearest place. The result arrives on the main looper.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PlaceServer;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GeoCoder {
    private OnGetGeoCoderResultListener mListener;
    private final List<Call> mCalls = new ArrayList<Call>();
    private boolean mDestroyed;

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
        if (mDestroyed || option == null || option.location == null) {
            return false;
        }
        final Call[] sent = new Call[1];
        sent[0] = PlaceServer.get("/poi/ajax/nearby", new PlaceServer.Listener() {
            @Override
            public void onAnswer(JSONObject data, SearchResult.ERRORNO error) {
                mCalls.remove(sent[0]);
                if (mDestroyed || mListener == null) {
                    return;
                }
                mListener.onGetReverseGeoCodeResult(toResult(data, error));
            }
        }, "lat", String.valueOf(option.location.latitude), "lng", String.valueOf(option.location.longitude),
                "rn", String.valueOf(option.pageSize));
        if (sent[0] != null) {
            mCalls.add(sent[0]);
        }
        return true;
    }

    public void destroy() {
        mDestroyed = true;
        mListener = null;
        for (Call call : mCalls) {
            call.cancel();
        }
        mCalls.clear();
    }

    private static ReverseGeoCodeResult toResult(JSONObject data, SearchResult.ERRORNO error) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.error = error;
        if (error != SearchResult.ERRORNO.NO_ERROR) {
            return result;
        }
        JSONArray list = PlaceServer.list(data);
        result.poiList = new ArrayList<PoiInfo>(list.length());
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null) {
                result.poiList.add(PlaceServer.toPoiInfo(item));
            }
        }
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
