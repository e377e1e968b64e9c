/*
 * Holds the WebView user-agent string, built once from KsConfig's version name and channel when
 * the class loads.
 */
package com.baidu.travelnew.businesscomponent.config;

/**
 * 该类主要存放一些配置类的常量配置
 */
public class CommonConfig {
    public static final String WEBVIEW_UA = "Tripnote-Android-" + KsConfig.getVersionName() + "-" + KsConfig.getChannel();
}
