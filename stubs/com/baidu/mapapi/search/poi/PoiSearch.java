// Stand-in for the Baidu map SDK (com.baidu.mapapi): place search answered by the app's server stand-in,
// GET <host>/poi/ajax/search?city=&keyword=&pn=&rn= (see search.core.PlaceServer for the answer's shape).
// The result arrives on the main looper.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PlaceServer;
import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONObject;

public class PoiSearch extends PlaceServer.Search {
    private OnGetPoiSearchResultListener mListener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null) {
            return false;
        }
        return send("/poi/ajax/search", new PlaceServer.Listener() {
            @Override
            public void onAnswer(JSONObject data, SearchResult.ERRORNO error) {
                if (mListener == null) {
                    return;
                }
                PoiResult result = new PoiResult();
                result.error = error;
                if (error == SearchResult.ERRORNO.NO_ERROR) {
                    result.allPoi = PlaceServer.places(PlaceServer.list(data));
                }
                mListener.onGetPoiResult(result);
            }
        }, "city", option.city, "keyword", option.keyword, "pn", String.valueOf(option.pageNum),
                "rn", String.valueOf(option.pageCapacity));
    }

    @Override
    public void destroy() {
        super.destroy();
        mListener = null;
    }
}
