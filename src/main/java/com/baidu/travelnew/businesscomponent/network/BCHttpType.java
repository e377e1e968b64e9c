package com.baidu.travelnew.businesscomponent.network;

/**
 * BCHttpClient.convertHttpType maps each value onto CCHttpType.
 */
public enum BCHttpType {
    GET,
    POST,
    UPLOAD,
    DOWNLOAD
}
