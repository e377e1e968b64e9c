/*
 * Stand-in for the HMS agent's GetTokenHandler: the result code of HMSAgent.Push.getToken (0 = asked);
 * the token itself reaches the app's PushReceiver.onToken.
 */
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rtnCode);
}
