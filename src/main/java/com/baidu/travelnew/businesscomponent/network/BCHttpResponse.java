package com.baidu.travelnew.businesscomponent.network;

import com.baidu.travelnew.businesscomponent.base.BCBaseEntity;

/**
 * The result of a BCHttpClient request: the parsed entity, or the exception of a failed call.
 */
public class BCHttpResponse {

    private BCBaseEntity mEntity;
    private Exception mException;

    public BCBaseEntity getEntity() {
        return mEntity;
    }

    public void setEntity(BCBaseEntity entity) {
        mEntity = entity;
    }

    public Exception getException() {
        return mException;
    }

    public void setException(Exception exception) {
        mException = exception;
    }

    @Override
    public String toString() {
        return "BCHttpResponse{entity=" + mEntity
                + (mEntity != null ? ", errno=" + mEntity.errno + ", errmsg=" + mEntity.errmsg : "")
                + ", exception=" + mException + '}';
    }
}
