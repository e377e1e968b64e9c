/*
 * Receives the outcome of BCHttpClient.asyncRequest: onReponse for a parsed success and onError
 * otherwise.
 */
package com.baidu.travelnew.businesscomponent.network;

/**
 * network callback
 */

public interface BCHttpCallback {

    void onReponse(BCHttpRequest request, BCHttpResponse response);

    void onError(BCHttpRequest request, BCHttpResponse response);

}
