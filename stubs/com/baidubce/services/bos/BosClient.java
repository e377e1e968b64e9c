// Stand-in for com.baidubce.services.bos.BosClient of the Baidu Cloud (BCE) Java SDK, which can't be had here.
package com.baidubce.services.bos;

import com.baidubce.BceClientConfiguration;
import com.baidubce.BceClientException;
import com.baidubce.BceServiceException;
import com.baidubce.services.bos.model.PutObjectResponse;
import com.baidu.travelnew.businesscomponent.config.KsConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(KsConfig.getHost() + "/upload/" + bucketName + "/" + key)
                    .openConnection();
            connection.setConnectTimeout(config.getConnectionTimeoutInMillis());
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setFixedLengthStreamingMode(file.length());
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                throw new BceServiceException("put " + bucketName + "/" + key + ": HTTP " + status);
            }
            String eTag = connection.getHeaderField("ETag");
            return new PutObjectResponse(eTag == null ? null : eTag.replace("\"", ""));
        } catch (IOException e) {
            throw new BceClientException("put " + bucketName + "/" + key + " failed", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
