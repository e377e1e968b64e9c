// Stand-in for the Baidu map SDK (com.baidu.mapapi): place search answered by the app's server stand-in,
// GET <host>/poi/ajax/search?city=&keyword=&pn=&rn= (see search.core.PlaceServer for the answer's shape).
// The result arrives on the main looper.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PlaceServer;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PoiSearch {
    private OnGetPoiSearchResultListener mListener;
    private final List<Call> mCalls = new ArrayList<Call>();
    private boolean mDestroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (mDestroyed || option == null) {
            return false;
        }
        final Call[] sent = new Call[1];
        sent[0] = PlaceServer.get("/poi/ajax/search", new PlaceServer.Listener() {
            @Override
            public void onAnswer(JSONObject data, SearchResult.ERRORNO error) {
                mCalls.remove(sent[0]);
                if (mDestroyed || mListener == null) {
                    return;
                }
                PoiResult result = new PoiResult();
                result.error = error;
                if (error == SearchResult.ERRORNO.NO_ERROR) {
                    JSONArray list = PlaceServer.list(data);
                    result.allPoi = new ArrayList<PoiInfo>(list.length());
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.optJSONObject(i);
                        if (item != null) {
                            result.allPoi.add(PlaceServer.toPoiInfo(item));
                        }
                    }
                }
                mListener.onGetPoiResult(result);
            }
        }, "city", option.city, "keyword", option.keyword, "pn", String.valueOf(option.pageNum),
                "rn", String.valueOf(option.pageCapacity));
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
}
