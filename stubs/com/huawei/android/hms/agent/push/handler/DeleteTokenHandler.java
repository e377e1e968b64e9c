/*
 * Stand-in for the HMS agent's DeleteTokenHandler: the result code of HMSAgent.Push.deleteToken (0 = deleted).
 */
package com.huawei.android.hms.agent.push.handler;

public interface DeleteTokenHandler {
    void onResult(int rtnCode);
}
