// Stand-in for the Baidu passport SDK (com.baidu.sapi2): the callback of PassportSDK.loadAccountCenter.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.AccountCenterResult;

public interface AccountCenterCallback {
    void onFinish(AccountCenterResult result);

    void onSocialBind(String url);
}
