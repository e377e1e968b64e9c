package com.baidu.travelnew.corecomponent.bridging.netbridge.config;

import com.baidu.travelnew.corecomponent.bridging.netbridge.IRequestHandler;

/**
 * HttpClient 配置文件
 */

public class CCHttpConfig {
    /**
     * 请求处理工具，在初始化框架的时候设置
     */
    public static IRequestHandler sRequestHandler;

    /**
     * Http Read Timeout
     */
    public static final int READ_TIMEOUT = 15;
    /**
     * Http Connect Timeout
     */
    public static final int CONNECT_TIMEOUT = 60;
    /**
     * Http Write Timeout
     */
    public static final int WRITE_TIMEOUT = 30;

    /**
     * init Http Config
     *
     * @param handler 请求处理工具
     */
    public static void initRequestHandler(IRequestHandler handler) {
        // The handler stays null until this runs at framework start-up. A later call replaces it
        // for every user of the static field.
        sRequestHandler = handler;
    }
}
