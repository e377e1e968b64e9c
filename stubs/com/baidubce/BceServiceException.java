// Stand-in for com.baidubce.BceServiceException of the Baidu Cloud (BCE) Java SDK, which can't be had here.
package com.baidubce;

/** The service answered with an error. */
public class BceServiceException extends BceClientException {
    public BceServiceException(String message) {
        super(message, null);
    }
}
