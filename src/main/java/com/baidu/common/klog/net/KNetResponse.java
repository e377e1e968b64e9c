/*
 * Holds an HTTP status code and body bytes from a log upload exactly as given, with no checks on
 * either.
 */
package com.baidu.common.klog.net;

/**
 * 日志网络响应：Http状态码和数据
 */
public class KNetResponse {
    private final int mResult;
    private final byte[] mData;

    public KNetResponse(int httpCode, byte[] body) {
        mResult = httpCode;
        mData = body;
    }

    public int getResult() {
        return mResult;
    }

    public byte[] getData() {
        return mData;
    }
}
