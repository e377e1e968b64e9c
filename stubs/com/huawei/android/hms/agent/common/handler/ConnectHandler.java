/*
 * Stand-in for the HMS agent's ConnectHandler: the result of HMSAgent.connect (0 = connected).
 */
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
