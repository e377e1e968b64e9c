/*
 * GET request builder: the URL is the request URL with its params appended as query parameters,
 * and there is no body. syncRequest returns the body text or throws; asyncRequest routes results
 * through the base class's handleResponse and sendErrorMessage.
 */
package com.baidu.travelnew.corecomponent.bridging.netbridge.builder;

import android.net.Uri;

import com.baidu.travelnew.corecomponent.bridging.netbridge.CCHttpCallback;
import com.baidu.travelnew.corecomponent.bridging.netbridge.CCHttpResponse;
import com.baidu.travelnew.corecomponent.bridging.netbridge.core.CCCoreHttpClient;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * <p>
 * Description: 生成get请求
 */

public class CCGetHttpBuilder extends CCBaseHttpBuilder<CCGetHttpBuilder> {

    @Override
    public CCHttpResponse syncRequest() throws Exception {
        Response response = CCCoreHttpClient.instance().syncGet(buildRequest());

        // A missing or non-2xx response throws IOException, so callers of execute() get an
        // exception rather than a response; for a null response the message reads Unexpected code
        // null.
        if (response == null || !response.isSuccessful()) {
            throw new IOException("Unexpected code " + response);
        }

        CCHttpResponse baseResponse;
        baseResponse = new CCHttpResponse();
        baseResponse.setStringContent(response.body().string());

        return baseResponse;
    }

    @Override
    public void asyncRequest(CCHttpCallback callback) {
        CCCoreHttpClient.instance().asyncGet(buildRequest(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendErrorMessage(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleResponse(response);
            }
        });
    }

    @Override
    protected String url() {
        return appendParams(mRequest.getUrl(), mRequest.getParams());
    }

    @Override
    protected RequestBody body() {
        return null;
    }

    /**
     * An empty or null map leaves the URL unchanged. Otherwise Uri.Builder encodes each pair and
     * adds it after any existing query, so ?a=1 with b set to "x y" gives ?a=1&b=x%20y.
     */
    private String appendParams(String url, Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (String key : params.keySet()) {
                builder.appendQueryParameter(key, params.get(key));
            }
            url = builder.build().toString();
        }
        return url;
    }

}
