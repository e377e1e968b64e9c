/*
 * Wraps a log upload as a WebSocket request through GsonRequest, holding a fixed URL and a raw
 * byte body that params() exposes. The uploader sets md5 and length as public fields before
 * sending; the response is logged with its request id and then reduced to an empty string.
 */
package com.baidu.common.klog.net;

import com.baidu.common.helper.LogHelper;
import com.baidu.net.GsonRequest;
import com.baidu.net.RequestParams;
import com.baidu.net.WsNetworkResponse;

public class WsLogRequest extends GsonRequest<String> {
    public String length;
    public String md5;

    private String mUrl;

    private RequestParams mRequestParams;

    public WsLogRequest(String url) {
        mUrl = url;
    }

    /**
     * Creates the params lazily, so the body can be set before or after params() is first called.
     */
    public void setRequestParamsBody(byte[] body) {
        if (mRequestParams == null) {
           mRequestParams = new RequestParams();
        }
        mRequestParams.setBody(body);
    }

    @Override
    protected RequestParams params() {
        if (mRequestParams == null) {
            mRequestParams = new RequestParams();
        }
        return mRequestParams;
    }

    @Override
    protected String url() {
        return mUrl;
    }

    @Override
    protected int method() {
        return 1;
    }

    @Override
    public boolean needVerify() {
        return false;
    }

    @Override
    public boolean isUseWebSocket() {
        return true;
    }

    @Override
    public boolean isWebSocketRequest() {
        return true;
    }

    @Override
    public String parseWsResponse(WsNetworkResponse response) {
        LogHelper.d("klog[" + getRequestId() + "]", "parse-ws-log-response");
        return "";
    }
}
