// Stand-in for com.baidubce.services.vod.VodClient of the Baidu Cloud (BCE) Java SDK, which can't be had here.
package com.baidubce.services.vod;

import com.baidubce.BceClientConfiguration;
import com.baidubce.BceClientException;
import com.baidubce.BceServiceException;
import com.baidubce.services.vod.model.GenerateMediaIdResponse;
import com.baidubce.services.vod.model.ProcessMediaRequest;
import com.baidubce.services.vod.model.ProcessMediaResponse;
import com.baidu.travelnew.businesscomponent.config.KsConfig;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Video-on-demand client over the app's own server (the host KsConfig read from travel.properties)
 * instead of Baidu Cloud. applyMedia hands out a new media id whose source goes to bucket "vod" under
 * that id; processMedia starts on a media only once its source is stored on the server
 * ({host}/media/vod/{key}), and answers with its id, under which the server publishes it.
 */
public class VodClient {
    private static final String SOURCE_BUCKET = "vod";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final BceClientConfiguration config;
    private final Map<String, String> sources = new HashMap<>();

    public VodClient(BceClientConfiguration config) {
        this.config = config;
    }

    public GenerateMediaIdResponse applyMedia() {
        StringBuilder mediaId = new StringBuilder("mda-");
        for (int i = 0; i < 16; i++) {
            mediaId.append(Character.forDigit(RANDOM.nextInt(16), 16));
        }
        String id = mediaId.toString();
        sources.put(id, SOURCE_BUCKET + "/" + id);
        return new GenerateMediaIdResponse(id, SOURCE_BUCKET, id);
    }

    public ProcessMediaResponse processMedia(ProcessMediaRequest request) {
        String source = sources.get(request.getMediaId());
        if (source == null) {
            throw new BceServiceException("unknown media " + request.getMediaId());
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(config.getConnectionTimeoutInMillis(), TimeUnit.MILLISECONDS).build();
        Request get = new Request.Builder().url(KsConfig.getHost() + "/media/" + source).build();
        try (Response response = client.newCall(get).execute()) {
            if (response.code() != 200) {
                throw new BceServiceException("media " + request.getMediaId() + " has no source: HTTP " + response.code());
            }
            return new ProcessMediaResponse(request.getMediaId());
        } catch (IOException e) {
            throw new BceClientException("process " + request.getMediaId() + " failed", e);
        }
    }
}
