/*
 * Result holder: success sets the string content, which for downloads is the saved file's absolute
 * path; failure sets only the exception.
 */
package com.baidu.travelnew.corecomponent.bridging.netbridge;

/**
 * <p>
 * Description: 请求返回结果
 */

public class CCHttpResponse {
    private String mStringContent;
    private Exception mException;

    public String getStringContent() {
        return mStringContent;
    }

    public void setStringContent(String mStringContent) {
        this.mStringContent = mStringContent;
    }

    public Exception getException() {
        return mException;
    }

    public void setException(Exception mException) {
        this.mException = mException;
    }
}
