/*
 * Adapts business-layer HTTP calls to the core CCHttpClient. It maps the request, method and cache
 * enums to their core forms, runs the request, and parses the response body into the caller's
 * entity. syncRequest returns a BCHttpResponse holding that entity, or null. asyncRequest reports
 * through BCHttpCallback, sending failures through handleError. In both paths, an entity whose
 * errno is non-zero after parsing counts as a failure.
 */
package com.baidu.travelnew.businesscomponent.network;

import com.baidu.travelnew.businesscomponent.base.BCBaseEntity;
import com.baidu.travelnew.corecomponent.bridging.netbridge.CCHttpCallback;
import com.baidu.travelnew.corecomponent.bridging.netbridge.CCHttpClient;
import com.baidu.travelnew.corecomponent.bridging.netbridge.CCHttpRequest;
import com.baidu.travelnew.corecomponent.bridging.netbridge.CCHttpResponse;
import com.baidu.travelnew.corecomponent.bridging.netbridge.type.CCCacheType;
import com.baidu.travelnew.corecomponent.bridging.netbridge.type.CCHttpType;

import java.util.Map;

public class BCHttpClient {

    /**
     * Volatile, so the double-checked lock in instance() hands other threads a fully built client.
     */
    private static volatile BCHttpClient mInstance;

    private BCHttpClient() {

    }

    public static BCHttpClient instance() {
        if (mInstance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (CCHttpClient.class) {
                if (mInstance == null) {
                    mInstance = new BCHttpClient();
                }
            }
        }
        return mInstance;
    }


    //request with sync
    public BCHttpResponse syncRequest(BCHttpType httpType, BCCacheType cacheType,
                                      BCHttpRequest request, BCBaseEntity entity) throws Exception {
        // Without an entity there is nothing to parse into, so no request is sent and null is
        // returned.
        if (entity == null) return null;
        CCHttpResponse response = CCHttpClient.instance().prepare(convertHttpType(httpType))
                .cacheType(convertCacheType(cacheType))
                .request(convertHttpRequest(request))
                .execute();
        if (response != null) {
            BCHttpResponse bcResponse = new BCHttpResponse();
            // The caller's entity is filled in place and then wrapped, so results can be read from
            // either object.
            entity.parse(response.getStringContent());
            // Any non-zero errno, for example 1, returns null, which is the same result as a null
            // response.
            if (entity.errno != 0) {
                return null;
            }
            bcResponse.setEntity(entity);
            return bcResponse;
        }
        return null;
    }

    //request with async
    public void asyncRequest(BCHttpType httpType, BCCacheType cacheType, final BCHttpRequest httpRequest,
                             final BCHttpCallback httpCallback, final BCBaseEntity entity) {
        // With no callback or no entity, the request is dropped and nothing is reported.
        if (httpCallback == null || entity == null) return;
        CCHttpCallback callback = new CCHttpCallback() {
            @Override
            public void onReponse(CCHttpRequest request, CCHttpResponse response) {
                // A null response is reported through onError with no exception.
                if (response == null) {
                    handleError(httpCallback, httpRequest, null, entity);
                    return;
                }

                BCHttpResponse bcResponse = new BCHttpResponse();
                entity.parse(response.getStringContent());
                if (entity.errno != 0) {
                    // A response that parses but has a non-zero errno goes to onError with a null
                    // exception and the parsed entity attached, so the caller can read errno.
                    handleError(httpCallback, httpRequest, null, entity);
                    return;
                }
                bcResponse.setEntity(entity);
                httpCallback.onReponse(httpRequest, bcResponse);
            }

            @Override
            public void onError(CCHttpRequest request, CCHttpResponse response) {
                if (response == null) {
                    handleError(httpCallback, httpRequest, null, entity);
                } else {
                    handleError(httpCallback, httpRequest, response.getException(), entity);
                }
            }
        };
        CCHttpClient.instance().prepare(convertHttpType(httpType))
                .cacheType(convertCacheType(cacheType))
                .request(convertHttpRequest(httpRequest))
                .execute(callback);
    }

    private void handleError(BCHttpCallback httpCallback, BCHttpRequest httpRequest, Exception e, BCBaseEntity entity) {
        BCHttpResponse bcResponse = new BCHttpResponse();
        // When no parse happened, the attached entity is the object the caller passed in.
        bcResponse.setException(e);
        bcResponse.setEntity(entity);
        httpCallback.onError(httpRequest, bcResponse);
    }

    //convert bccomponent http to cc http
    private CCHttpType convertHttpType(BCHttpType type) {
        CCHttpType ccType;
        // Switching on a null type throws NullPointerException. Any value without a case falls
        // back to GET.
        switch (type) {
            case GET:
                ccType = CCHttpType.GET;
                break;
            case POST:
                ccType = CCHttpType.POST;
                break;
            case UPLOAD:
                ccType = CCHttpType.UPLOAD;
                break;
            case DOWNLOAD:
                ccType = CCHttpType.DOWNLOAD;
                break;
            default:
                ccType = CCHttpType.GET;
                break;
        }
        return ccType;
    }

    //convert bccomponent cache to cc cache
    private CCCacheType convertCacheType(BCCacheType type) {
        CCCacheType ccType;
        // A null type throws NullPointerException here as well. Any value without a case falls
        // back to ONLY_NETWORK.
        switch (type) {
            case ONLY_NETWORK:
                ccType = CCCacheType.ONLY_NETWORK;
                break;
            case ONLY_CACHE:
                ccType = CCCacheType.ONLY_CACHE;
                break;
            case CACHE_ELSE_NETWORK:
                ccType = CCCacheType.CACHE_ELSE_NETWORK;
                break;
            case NETWORK_ELSE_CACHE:
                ccType = CCCacheType.NETWORK_ELSE_CACHE;
                break;
            default:
                ccType = CCCacheType.ONLY_NETWORK;
                break;
        }
        return ccType;
    }

    //convert bccomponent request to cc request
    private CCHttpRequest convertHttpRequest(BCHttpRequest request) {
        CCHttpRequest ccRequest = new CCHttpRequest();
        ccRequest.setUrl(request.getUrl());
        //可以handler http的公共请求参数
        if (request.isWithCommonParams()) {
            ccRequest.setParams(buildCommonParams(request.getParams()));
        } else {
            ccRequest.setParams(request.getParams());
        }
        return ccRequest;
    }

    private Map<String, String> buildCommonParams(Map<String, String> originParams) {
        return originParams;
    }

}
