// Part of the stand-in for the Baidu map SDK (com.baidu.mapapi), not a class of the SDK: GeoCoder and
// PoiSearch answer from the places of the app's server stand-in, at the app's host (KsConfig.getHost(), which
// KsConfig reads from travel.properties at start). Endpoints (GET), both answering
// {errno, errmsg, data:{list:[{uid, name, address, province, city, area, lat, lng, business?, street?, country?}]}}:
//   /poi/ajax/search?city=&keyword=&pn=&rn=   places of a city matching a keyword, page pn (from 0) of rn
//   /poi/ajax/nearby?lat=&lng=&rn=            the rn places nearest to a point, nearest first
// The request runs on OkHttp's threads; the answer is handed over on the main looper. Search is what
// GeoCoder and PoiSearch share: their calls, cancelled by destroy().
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.travelnew.businesscomponent.config.KsConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class PlaceServer {
    /** Receives the answer's data object, or null with the error, on the main looper. */
    public interface Listener {
        void onAnswer(JSONObject data, SearchResult.ERRORNO error);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** A search object's calls: destroy() cancels those still out, and answers after it are dropped. */
    public static class Search {
        private final List<Call> mCalls = new ArrayList<Call>();
        private boolean mDestroyed;

        /** Sends as get() does; false, with nothing sent, once destroyed. */
        protected boolean send(String path, final Listener listener, String... query) {
            if (mDestroyed) {
                return false;
            }
            final Call[] sent = new Call[1];
            sent[0] = get(path, new Listener() {
                @Override
                public void onAnswer(JSONObject data, SearchResult.ERRORNO error) {
                    mCalls.remove(sent[0]);
                    if (!mDestroyed) {
                        listener.onAnswer(data, error);
                    }
                }
            }, query);
            if (sent[0] != null) {
                mCalls.add(sent[0]);
            }
            return true;
        }

        public void destroy() {
            mDestroyed = true;
            for (Call call : mCalls) {
                call.cancel();
            }
            mCalls.clear();
        }
    }

    private PlaceServer() {
    }

    /** Sends GET host+path with the query parameters given as name, value pairs. */
    public static Call get(String path, final Listener listener, String... query) {
        HttpUrl base = HttpUrl.parse(KsConfig.getHost() + path);
        if (base == null) {
            deliver(listener, null, SearchResult.ERRORNO.NETWORK_ERROR);
            return null;
        }
        HttpUrl.Builder url = base.newBuilder();
        for (int i = 0; i + 1 < query.length; i += 2) {
            url.addQueryParameter(query[i], query[i + 1] == null ? "" : query[i + 1]);
        }
        Call call = CLIENT.newCall(new Request.Builder().url(url.build()).get().build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    deliver(listener, null, SearchResult.ERRORNO.NETWORK_ERROR);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject data = null;
                SearchResult.ERRORNO error;
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    if (json.optInt("errno", -1) == 0) {
                        data = json.optJSONObject("data");
                        error = data != null ? SearchResult.ERRORNO.NO_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND;
                    } else {
                        error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                    }
                } catch (IOException | JSONException e) {
                    error = SearchResult.ERRORNO.NETWORK_ERROR;
                } finally {
                    response.close();
                }
                if (!call.isCanceled()) {
                    deliver(listener, data, error);
                }
            }
        });
        return call;
    }

    /** The places of an answer's list. */
    public static List<PoiInfo> places(JSONArray list) {
        List<PoiInfo> places = new ArrayList<PoiInfo>(list.length());
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null) {
                places.add(toPoiInfo(item));
            }
        }
        return places;
    }

    private static PoiInfo toPoiInfo(JSONObject item) {
        PoiInfo info = new PoiInfo();
        info.uid = item.optString("uid", null);
        info.name = item.optString("name", null);
        info.address = item.optString("address", null);
        info.province = item.optString("province", null);
        info.city = item.optString("city", null);
        info.area = item.optString("area", null);
        if (item.has("lat") && item.has("lng")) {
            info.location = new LatLng(item.optDouble("lat"), item.optDouble("lng"));
        }
        return info;
    }

    public static JSONArray list(JSONObject data) {
        JSONArray list = data == null ? null : data.optJSONArray("list");
        return list != null ? list : new JSONArray();
    }

    private static void deliver(final Listener listener, final JSONObject data, final SearchResult.ERRORNO error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onAnswer(data, error);
            }
        });
    }
}
