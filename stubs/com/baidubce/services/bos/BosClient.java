// Stand-in for com.baidubce.services.bos.BosClient of the Baidu Cloud (BCE) Java SDK, which can't be had here.
package com.baidubce.services.bos;

import com.baidubce.BceClientConfiguration;
import com.baidubce.BceClientException;
import com.baidubce.BceServiceException;
import com.baidubce.services.bos.model.PutObjectResponse;
import com.baidu.travelnew.businesscomponent.config.KsConfig;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Object storage client. Instead of Baidu Cloud it stores objects on the app's own server (the host
 * KsConfig read from travel.properties): PUT {host}/upload/{bucket}/{key} with the file as body,
 * served back at {host}/media/{bucket}/{key}.
 */
public class BosClient {
    private final BceClientConfiguration config;

    public BosClient(BceClientConfiguration config) {
        this.config = config;
    }

    public PutObjectResponse putObject(String bucketName, String key, File file) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(config.getConnectionTimeoutInMillis(), TimeUnit.MILLISECONDS).build();
        // Unlike the BCE SDK, which signs each request with the configured credentials, this PUT
        // goes out unsigned, so the credentials are never used.
        Request request = new Request.Builder().url(KsConfig.getHost() + "/upload/" + bucketName + "/" + key)
                .put(RequestBody.create(MediaType.parse("application/octet-stream"), file)).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new BceServiceException("put " + bucketName + "/" + key + ": HTTP " + response.code());
            }
            String eTag = response.header("ETag");
            return new PutObjectResponse(eTag == null ? null : eTag.replace("\"", ""));
        } catch (IOException e) {
            throw new BceClientException("put " + bucketName + "/" + key + " failed", e);
        }
    }
}
