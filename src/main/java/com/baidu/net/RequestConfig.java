/*
 * Per-request settings for socket URL, host URL and file directory. NetRequest creates a fresh
 * instance in doRequest, and NetManager.setupRequestConfig fills it.
 */
package com.baidu.net;

/**
 * 网络请求configuration
 * 1.网络请求时可配置的相关的参数
 * 2.配置参数参数设置
 * 3.http请求参数配置
 * 4.此配置在setupHeader前被调用；
 */
public class RequestConfig {

    protected String mSocketUrl;
    protected String mHostUrl;
    protected String mFileDir;

    public String getSocketUrl() {
        return mSocketUrl;
    }

    public void setSocketUrl(String socketUrl) {
        mSocketUrl = socketUrl;
    }

    public String getHostUrl() {
        return mHostUrl;
    }

    public void setHostUrl(String hostUrl) {
        mHostUrl = hostUrl;
    }

    public String getFileDir() {
        return mFileDir;
    }

    public void setFileDir(String fileDir) {
        mFileDir = fileDir;
    }
}
