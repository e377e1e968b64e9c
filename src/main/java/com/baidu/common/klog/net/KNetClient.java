/*
 * Performs one blocking HTTP request described by a KNetRequest with HttpURLConnection. It returns
 * the status code and full body as a KNetResponse, or null when an IOException or AssertionError
 * occurs.
 */
package com.baidu.common.klog.net;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

public class KNetClient {
    public static final long CONNECT_TIME_OUT = 40000;
    public static final long READ_TIME_OUT = 60000;

    public static KNetResponse call(KNetRequest request) {
        KNetResponse response = null;
        try {
            URL url = new URL(request.getUrl());
            HttpURLConnection connection = null;
            Proxy proxy = request.getProxy();
            if (proxy == null) {
                connection = (HttpURLConnection) url.openConnection();
            } else {
                connection = (HttpURLConnection) url.openConnection(proxy);
            }
            // Timeouts are 40 s to connect and 60 s per read, so a stalled server can hold the
            // calling thread for up to a minute on each read.
            connection.setConnectTimeout((int) CONNECT_TIME_OUT);
            connection.setReadTimeout((int) READ_TIME_OUT);
            // Only POST enables output, which writing the body below requires.
            if ("POST".equals(request.getMethod())) {
                connection.setDoOutput(true);
            }

            Map<String, String> headers = request.getHeaders();
            Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }

            // Redirects are not followed, so a 3xx comes back as that status code, and callers
            // that require 200 treat it as a failure.
            connection.setInstanceFollowRedirects(false);
            connection.setUseCaches(request.isCache());

            connection.connect();

            byte[] postByte = request.getData();

            if (postByte != null) {
                DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                dos.write(postByte);
                dos.flush();
                dos.close();
            }

            InputStream in = null;
            // A 200 reads the normal stream; any other status reads the error stream so the
            // server's error body is still captured.
            if (connection.getResponseCode() == 200) {
                in = connection.getInputStream();
            } else {
                in = connection.getErrorStream();
            }

            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            BufferedInputStream bis = new BufferedInputStream(in);
            // The body is copied in 1 KB chunks into memory, so the whole response is held at
            // once.
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = bis.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }

            connection.disconnect();

            outStream.close();
            bis.close();

            response = new KNetResponse(connection.getResponseCode(), outStream.toByteArray());
        } catch (IOException e) {
        } catch (AssertionError e) {

        }
        return response;
    }
}
