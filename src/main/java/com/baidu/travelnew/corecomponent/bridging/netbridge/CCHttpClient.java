/*
 * Singleton entry point for HTTP calls. prepare returns a fresh builder for the chosen request
 * type. The caller fills it with a request and options, then runs it with execute.
 */
package com.baidu.travelnew.corecomponent.bridging.netbridge;

import com.baidu.travelnew.corecomponent.bridging.netbridge.builder.CCBaseHttpBuilder;
import com.baidu.travelnew.corecomponent.bridging.netbridge.builder.CCDownloadHttpBuilder;
import com.baidu.travelnew.corecomponent.bridging.netbridge.builder.CCGetHttpBuilder;
import com.baidu.travelnew.corecomponent.bridging.netbridge.builder.CCPostHttpBuilder;
import com.baidu.travelnew.corecomponent.bridging.netbridge.builder.CCUploadHttpBuilder;
import com.baidu.travelnew.corecomponent.bridging.netbridge.type.CCHttpType;

/**
 * <p>
 * Description: 网络请求客户端
 */

public class CCHttpClient {
    private static volatile CCHttpClient mInstance;

    /**
     * Double-checked locking on the volatile field, so concurrent first calls create a single
     * instance.
     */
    public static CCHttpClient instance() {
        if (mInstance == null) {
            synchronized (CCHttpClient.class) {
                if (mInstance == null) {
                    mInstance = new CCHttpClient();
                }
            }
        }
        return mInstance;
    }

    private CCHttpClient() {
    }

    /**
     * A new builder per call keeps request, callback and progress state from leaking between
     * requests. A null httpType throws NullPointerException at the switch instead of reaching
     * default.
     */
    public CCBaseHttpBuilder prepare(CCHttpType httpType) {
        CCBaseHttpBuilder builder;
        switch (httpType) {
            case POST:
                builder = new CCPostHttpBuilder();
                break;
            case UPLOAD:
                builder = new CCUploadHttpBuilder();
                break;
            case DOWNLOAD:
                builder = new CCDownloadHttpBuilder();
                break;
            case GET:
            default:
                // 默认是GET请求方式
                builder = new CCGetHttpBuilder();
                break;
        }
        return builder;
    }

}
