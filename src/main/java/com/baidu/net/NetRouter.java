/*
 * Holds a mutable flag, set at construction and changeable later, that selects WebSocket over HTTP
 * for routing.
 */
package com.baidu.net;

/**
 * 网络请求路由分发控制器
 * 1.根据外部特定环境，进行网络请求对象的分发，是使用WebSocket还是Http继续请求；
 *
 */
public class NetRouter {
    private boolean mIsUserWebSocket;
    public NetRouter(boolean isWebSocket) {
        mIsUserWebSocket = isWebSocket;
    }
    public boolean isUserWebSocket() {
        return mIsUserWebSocket;
    }
    public void setIsUserWebSocket(boolean isWebSocket) {
        mIsUserWebSocket = isWebSocket;
    }
}
