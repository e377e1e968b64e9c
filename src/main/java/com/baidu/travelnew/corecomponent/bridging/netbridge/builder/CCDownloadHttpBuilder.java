/*
 * Asynchronous file download. downloadFile sets the target directory and name, and asyncRequest
 * checks them and the callback type. It then sends a request built from the URL plus query
 * parameters. saveFile streams the response to disk and posts throttled onProcess events. On
 * success the callback gets the file's absolute path; on any failure it gets an error.
 */
package com.baidu.travelnew.corecomponent.bridging.netbridge.builder;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.travelnew.corecomponent.bridging.netbridge.CCHttpCallback;
import com.baidu.travelnew.corecomponent.bridging.netbridge.CCHttpDownloadCallback;
import com.baidu.travelnew.corecomponent.bridging.netbridge.CCHttpResponse;
import com.baidu.travelnew.corecomponent.bridging.netbridge.core.CCCoreHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * <p>
 * Description: 下载
 */

public class CCDownloadHttpBuilder extends CCBaseHttpBuilder<CCDownloadHttpBuilder> {
    private String mDestFileDir;
    private String mDestFileName;
    /**
     * Time of the last posted progress event, used to allow at most one update per
     * PROGRESS_TIME_INTERVAL.
     */
    private long lastProgressTime;

    private static final int PROGRESS_TIME_INTERVAL = 500;// ms

    @Override
    public CCHttpResponse syncRequest() throws Exception {
        // todo:只支持异步请求下载
        return null;
    }

    @Override
    public void asyncRequest(CCHttpCallback callback) {
        if (TextUtils.isEmpty(mDestFileDir) || TextUtils.isEmpty(mDestFileName)) {
            sendErrorMessage(new NullPointerException("destFileDir or destFileName is null!"));
            return;
        }

        // Progress needs a CCHttpDownloadCallback, so a plain CCHttpCallback is refused; a null
        // callback never gets here because preExecute rejects it.
        if (!(callback instanceof CCHttpDownloadCallback)) {
            sendErrorMessage(new NullPointerException("CCHttpDownloadCallback is null!"));
            return;
        }

        CCCoreHttpClient.instance().asyncPost(buildRequest(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendErrorMessage(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleDownloadResponse(response);
            }
        });
    }

    @Override
    public CCDownloadHttpBuilder downloadFile(String fileDir, String savedName) {
        mDestFileDir = fileDir;
        mDestFileName = savedName;
        return this;
    }

    @Override
    protected String url() {
        return appendParams(mRequest.getUrl(), mRequest.getParams());
    }

    @Override
    protected RequestBody body() {
        return null;
    }

    protected void handleDownloadResponse(Response response) {
        File destFile = null;

        try {
            // A non-2xx response closes its body and becomes an IOException, so it takes the same
            // error path as a failed write.
            if (!response.isSuccessful()) {
                response.body().close();
                throw new IOException("Unexpected code " + response.code());
            }
            destFile = saveFile(response);
        } catch (IOException e) {
            sendErrorMessage(e);
        }

        // After an error, destFile is null, so the caller gets only onError.
        if (destFile != null && destFile.exists()) {
            CCHttpResponse baseResponse = new CCHttpResponse();
            baseResponse.setStringContent(destFile.getAbsolutePath());

            sendResponseMessage(baseResponse);
        }
    }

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

    private File saveFile(Response response) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len;
        FileOutputStream fos = null;

        try {
            is = response.body().byteStream();
            // Each chunk's progress is sum / total; for example, 4096 of 8192 bytes gives 0.5.
            final long total = response.body().contentLength();
            long sum = 0;

            File dir = new File(mDestFileDir);// 使用path,并非带文件名的路径
            // The result of mkdirs is not checked; if the directory cannot be made,
            // FileOutputStream throws an IOException instead.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, mDestFileName);
            fos = new FileOutputStream(file);

            // Copies in 2048-byte chunks, offering a progress event after each one.
            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);

                final long finalSum = sum;
                final float process = finalSum * 1.0f / total;
                sendProgressMessage(total, process);
            }
            fos.flush();

            return file;
        } finally {
            // The body and both streams are closed whether the copy succeeded or threw; close
            // errors are ignored so they do not replace the original outcome.
            try {
                response.body().close();
                if (is != null) is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
            }
        }
    }

    private void sendProgressMessage(final long total, final float process) {
        // An event within 500 ms of the last one is dropped unless the fraction is exactly 1.0, so
        // the final full chunk is always posted. For example, after a send at 0 ms, chunks at 200
        // and 450 ms are skipped and one at 520 ms is posted.
        if (process != 1.0f && (System.currentTimeMillis() - lastProgressTime) < PROGRESS_TIME_INTERVAL) {
            return;
        }

        lastProgressTime = System.currentTimeMillis();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ((CCHttpDownloadCallback) mCallback).onProcess(mRequest, total, process);
            }
        });
    }

}
