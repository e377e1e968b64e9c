// Stand-in for the Baidu UFO feedback SDK (com.baidu.ufosdk): the callback around submitting feedback.
package com.baidu.ufosdk;

public interface SubmitMessageCallBack {
    void onSubmitMessageAfterCallback(String param, String afterContent);

    void onSubmitMessageBeforeCallback(String param, String content);
}
