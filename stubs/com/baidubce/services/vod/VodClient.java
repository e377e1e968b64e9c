// Stand-in for com.baidubce.services.vod.VodClient of the Baidu Cloud (BCE) Java SDK, which can't be had here.
package com.baidubce.services.vod;

import com.baidubce.BceClientConfiguration;
import com.baidubce.BceClientException;
import com.baidubce.BceServiceException;
import com.baidubce.services.vod.model.GenerateMediaIdResponse;
import com.baidubce.services.vod.model.ProcessMediaRequest;
import com.baidubce.services.vod.model.ProcessMediaResponse;
import com.baidu.travelnew.businesscomponent.config.KsConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Video-on-demand client over the app's own server (the host KsConfig read from travel.properties)
 * instead of Baidu Cloud: POST {host}/vod/apply gives a media id and the bucket and key its source is
 * uploaded to; POST {host}/vod/process starts on an uploaded media and answers with its id.
 */
public class VodClient {
    private final BceClientConfiguration config;

    public VodClient(BceClientConfiguration config) {
        this.config = config;
    }

    public GenerateMediaIdResponse applyMedia() {
        JSONObject data = post("/vod/apply", new FormBody.Builder().build());
        return new GenerateMediaIdResponse(data.optString("mediaId"), data.optString("sourceBucket"),
                data.optString("sourceKey"));
    }

    public ProcessMediaResponse processMedia(ProcessMediaRequest request) {
        // Only the media id is posted; the title, description, source extension and preset group
        // set on the request are dropped, while the BCE SDK sends them to the service.
        JSONObject data = post("/vod/process", new FormBody.Builder()
                .add("mediaId", request.getMediaId()).build());
        return new ProcessMediaResponse(data.optString("mediaId"));
    }

    /** The data of the server's answer; its errors as BceServiceException. */
    private JSONObject post(String path, FormBody body) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(config.getConnectionTimeoutInMillis(), TimeUnit.MILLISECONDS).build();
        Request request = new Request.Builder().url(KsConfig.getHost() + path).post(body).build();
        try (Response response = client.newCall(request).execute()) {
            JSONObject answer = new JSONObject(response.body().string());
            if (!response.isSuccessful() || answer.optInt("errno", -1) != 0) {
                throw new BceServiceException(path + ": " + answer.optString("errmsg"));
            }
            return answer.getJSONObject("data");
        } catch (IOException | JSONException e) {
            throw new BceClientException(path + " failed", e);
        }
    }
}
