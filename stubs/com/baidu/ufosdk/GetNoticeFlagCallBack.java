// Stand-in for the Baidu UFO feedback SDK (com.baidu.ufosdk): the callback for the "new reply" notice flag.
package com.baidu.ufosdk;

public interface GetNoticeFlagCallBack {
    void getNoticeFlagResult(String flag);
}
