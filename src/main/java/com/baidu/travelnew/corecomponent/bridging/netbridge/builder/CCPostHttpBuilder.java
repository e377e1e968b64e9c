/*
 * Sends a POST whose body is a URL-encoded form built from the request's params, either blocking
 * or through OkHttp's queue. Both paths take the request from the inherited buildRequest() and
 * send it through the shared CCCoreHttpClient singleton. The async path passes failures to
 * sendErrorMessage and responses to handleResponse.
 */
package com.baidu.travelnew.corecomponent.bridging.netbridge.builder;

import com.baidu.travelnew.corecomponent.bridging.netbridge.CCHttpCallback;
import com.baidu.travelnew.corecomponent.bridging.netbridge.CCHttpResponse;
import com.baidu.travelnew.corecomponent.bridging.netbridge.core.CCCoreHttpClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Http POST 请求，包含同步和异步。
 */

public class CCPostHttpBuilder extends CCBaseHttpBuilder<CCPostHttpBuilder> {

    @Override
    public CCHttpResponse syncRequest() throws Exception {
        final Response response = CCCoreHttpClient.instance().syncPost(buildRequest());
        // A null or non-2xx response becomes an IOException whose message holds the response's
        // toString, or "null".
        if (response == null || !response.isSuccessful()) {
            throw new IOException("Unexpected code " + response);
        } else {
            final CCHttpResponse res = new CCHttpResponse();
            // string() reads the whole body in one go, and this response's body cannot be read
            // again afterwards.
            res.setStringContent(response.body().string());
            return res;
        }
    }

    @Override
    public void asyncRequest(final CCHttpCallback callback) {
        // OkHttp runs these callbacks on its own worker thread, not on the caller's.
        CCCoreHttpClient.instance().asyncPost(buildRequest(), new Callback() {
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
    public String url() {
        return mRequest.getUrl();
    }

    @Override
    protected RequestBody body() {
        FormBody.Builder builder = new FormBody.Builder();
        appendParams(builder);
        return builder.build();
    }

    /**
     * 为请求体添加参数
     *
     * @param builder form表单对象
     * @return 是否成功添加参数
     */
    private boolean appendParams(FormBody.Builder builder) {
        boolean hasParams = false;
        // Entries with null values are skipped, yet hasParams is still true: a map of {a=null}
        // adds no field and returns true. body() ignores the result.
        if (mRequest.getParams() != null && !mRequest.getParams().isEmpty()) {
            for (String key : mRequest.getParams().keySet()) {
                if (mRequest.getParams().get(key) != null) {
                    builder.add(key, mRequest.getParams().get(key));
                }
            }
            hasParams = true;
        }
        return hasParams;
    }
}
