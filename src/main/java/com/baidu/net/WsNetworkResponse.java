/*
 * A mutable holder for a socket reply; its fields are public so that later steps can change them
 * in place.
 */
package com.baidu.net;

/**
 * WebSocket响应：状态码、ETag和数据（data可被替换，如304时换成缓存数据）
 */
public class WsNetworkResponse {
    public int statusCode;
    public String eTag;
    public byte[] data;

    public WsNetworkResponse(int statusCode, String eTag, byte[] data) {
        this.statusCode = statusCode;
        this.eTag = eTag;
        this.data = data;
    }
}
