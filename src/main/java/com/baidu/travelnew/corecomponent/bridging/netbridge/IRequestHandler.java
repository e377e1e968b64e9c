package com.baidu.travelnew.corecomponent.bridging.netbridge;

/**
 * <p>
 * Description: 请求信息接口
 */

public interface IRequestHandler {

    /**
     * Sent as the Cookie header on every request built by the builders.
     */
    String getCookie();

}
