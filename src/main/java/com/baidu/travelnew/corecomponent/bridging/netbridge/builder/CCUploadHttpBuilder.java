/*
 * Builds and sends a multipart/form-data POST that carries the request's params as text parts and
 * every file added through addFile as a file part. addFile collects files into mFiles in call
 * order. body() turns them into parts, with params placed before files. The request then goes
 * through the shared CCCoreHttpClient singleton, either blocking or queued. Without any file,
 * body() reports an error and yields no body.
 */
package com.baidu.travelnew.corecomponent.bridging.netbridge.builder;

import com.baidu.travelnew.corecomponent.bridging.netbridge.CCHttpCallback;
import com.baidu.travelnew.corecomponent.bridging.netbridge.CCHttpResponse;
import com.baidu.travelnew.corecomponent.bridging.netbridge.core.CCCoreHttpClient;
import com.baidu.travelnew.corecomponent.bridging.netbridge.entity.CCFileEntity;
import com.baidu.travelnew.corecomponent.bridging.netbridge.util.CCMimeTypeUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Http 上传请求。
 */

public class CCUploadHttpBuilder extends CCBaseHttpBuilder<CCUploadHttpBuilder> {
    /**
     * Grows with each addFile call and is never cleared here, so a reused builder sends its
     * earlier files again.
     */
    private List<CCFileEntity> mFiles = new ArrayList<>();

    @Override
    public CCHttpResponse syncRequest() throws Exception {
        final Response response = CCCoreHttpClient.instance().syncPost(buildRequest());
        // Same rule as a plain POST: a null or non-2xx response throws an IOException carrying the
        // response's toString.
        if (response == null || !response.isSuccessful()) {
            throw new IOException("Unexpected code " + response);
        } else {
            final CCHttpResponse res = new CCHttpResponse();
            res.setStringContent(response.body().string());
            return res;
        }
    }

    @Override
    public void asyncRequest(final CCHttpCallback callback) {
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
    public CCUploadHttpBuilder addFile(String key, String fileName, File file) {
        CCFileEntity entity = new CCFileEntity(key, fileName, file);
        mFiles.add(entity);
        // Returns the builder itself so calls can be chained.
        return this;
    }

    @Override
    protected String url() {
        return mRequest.getUrl();
    }

    @Override
    protected RequestBody body() {
        RequestBody requestBody = null;
        if (mFiles != null && !mFiles.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            appendParams(builder);
            appendData(builder);
            requestBody = builder.build();
        } else {
            // With no files, the error goes to sendErrorMessage and null is returned, so params
            // alone are never sent as multipart.
            sendErrorMessage(new NullPointerException("files is null!"));
        }
        return requestBody;
    }

    /**
     * 为请求体添加参数
     *
     * @param builder form表单对象
     */
    private void appendParams(MultipartBody.Builder builder) {
        if (mRequest.getParams() != null && !mRequest.getParams().isEmpty()) {
            for (String key : mRequest.getParams().keySet()) {
                if (mRequest.getParams().get(key) != null) {
                    builder.addFormDataPart(key, mRequest.getParams().get(key));
                }
            }
        }
    }

    /**
     * 为请求体添加文件
     *
     * @param builder form表单对象
     */
    private void appendData(MultipartBody.Builder builder) {
        if (mFiles != null && mFiles.size() != 0) {
            for (CCFileEntity entity : mFiles) {
                final RequestBody fileBody = RequestBody
                        .create(MediaType.parse(CCMimeTypeUtil.getMimeType(entity.file)), entity.file);
                builder.addFormDataPart(entity.key, entity.fileName, fileBody);
            }
        }
    }
}
