// Stand-in for the Baidu passport SDK (com.baidu.sapi2): the listener of PassportSDK.startLogin.
package com.baidu.sapi2.shell.listener;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.shell.result.WebAuthResult;

public abstract class WebAuthListener {
    /** Called with the account before its session is stored. */
    public void beforeSuccess(SapiAccount account) {
    }

    public abstract void onSuccess(WebAuthResult result);

    public abstract void onFailure(WebAuthResult result);
}
