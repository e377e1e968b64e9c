// Stand-in for com.baidubce.BceClientException of the Baidu Cloud (BCE) Java SDK, which can't be had here.
package com.baidubce;

/** The request could not be made or its answer not read. */
public class BceClientException extends RuntimeException {
    public BceClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
