/*
 * Lists the four kinds of HTTP request: GET, POST, UPLOAD and DOWNLOAD.
 */
package com.baidu.travelnew.corecomponent.bridging.netbridge.type;

/**
 * HTTP 请求类型。
 */

public enum  CCHttpType {
    GET,
    POST,
    UPLOAD,
    DOWNLOAD
}
