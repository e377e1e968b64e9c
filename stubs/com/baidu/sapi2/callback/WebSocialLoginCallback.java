// Stand-in for the Baidu passport SDK (com.baidu.sapi2): the callback for social (WeChat) sign-in messages.
package com.baidu.sapi2.callback;

import android.os.Message;

public interface WebSocialLoginCallback {
    void handleSocialLogin(Message message);
}
