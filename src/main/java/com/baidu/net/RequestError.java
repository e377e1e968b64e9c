/*
 * Exception for failed requests that carries an integer error code alongside the usual message and
 * cause. A static registry maps codes to messages. RequestError(int) looks its message up at
 * construction, so codes must be registered first, and an unregistered code yields a null message.
 * Constructors without a code store Integer.MIN_VALUE.
 */
package com.baidu.net;

import android.util.SparseArray;

import com.baidu.common.helper.CommonHelper;

/**
 * Web错误Error
 */
public class RequestError extends Exception {

    // 错误码
    private final int mErrorNo;
    /**
     * Shared by all instances and filled through registerError; SparseArray.append replaces the
     * message when a code is registered again.
     */
    private static final SparseArray<String> mErrorMapping = new SparseArray<String>();

    /**
     * 注册异常
     * @param errNo
     * @param errMsg
     */
    public static void registerError(int errNo, String errMsg) {
        mErrorMapping.append(errNo, errMsg);
    }

    public static String getMessage(int errNo) {
        return mErrorMapping.get(errNo);
    }

    public RequestError() {
        super();
        mErrorNo = Integer.MIN_VALUE;
    }

    public RequestError(int errNo) {
        super(mErrorMapping.get(errNo));
        mErrorNo = errNo;
    }

    public RequestError(int errNo, String errMsg) {
        super(errMsg);
        mErrorNo = errNo;
    }

    public RequestError(int errNo , String errMsg, Throwable throwable) {
        super(errMsg, throwable);
        mErrorNo = errNo;
    }

    public RequestError(String errMsg) {
        super(errMsg);
        mErrorNo = Integer.MIN_VALUE;
    }

    public RequestError(String errMsg, Throwable throwable) {
        super(errMsg, throwable);
        mErrorNo = Integer.MIN_VALUE;
    }

    public RequestError(Throwable throwable) {
        super(throwable);
        mErrorNo = Integer.MIN_VALUE;
    }

    public int getErrorNo() {
        return mErrorNo;
    }

    /**
     * debug模式下返回错误码和详细信息，否则只返回错误信息
     *
     * @return
     */
    @Override
    public String toString() {
        // In debug, code 1001 with message "timeout" prints as
        // 错误码[1001],详细信息[com.baidu.net.RequestError: timeout]; otherwise only the message is
        // returned, which may be null.
        return CommonHelper.isDebug() ?  String.format("错误码[%d],详细信息[%s]", mErrorNo, super.toString()) : getMessage() ;
    }
}
