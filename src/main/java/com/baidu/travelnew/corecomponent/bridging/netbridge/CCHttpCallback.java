/*
 * Result of an asynchronous request; the builders post either method onto the main thread.
 */
package com.baidu.travelnew.corecomponent.bridging.netbridge;

/**
 * <p>
 * Description: 回调抽象类
 */
public interface CCHttpCallback {

    void onReponse(CCHttpRequest request, CCHttpResponse response);

    void onError(CCHttpRequest request, CCHttpResponse response);

}
