/*
 * Keeps one process-wide copy of the signed-in user's info and refreshes it from the network. sync
 * sends a POST for LOGIN_USER_INFO and, on success, stores the parsed entity through setUserInfo.
 * Readers call getUserInfo and get null until a reply has arrived. The field is volatile, so a
 * value written by whichever thread runs the callback is visible to every other thread.
 */
package com.baidu.travelnew.businesscomponent.user;

import com.baidu.travelnew.businesscomponent.network.BCCacheType;
import com.baidu.travelnew.businesscomponent.network.BCHttpCallback;
import com.baidu.travelnew.businesscomponent.network.BCHttpClient;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;
import com.baidu.travelnew.businesscomponent.network.BCHttpRequest;
import com.baidu.travelnew.businesscomponent.network.BCHttpResponse;
import com.baidu.travelnew.businesscomponent.network.BCHttpType;
import com.baidu.travelnew.businesscomponent.user.entity.BCUserInfoEntity;

/**
 * Keeps the signed-in user's info as the server last gave it; null until the first answer.
 */
public class BCUserInfoManager {

    /**
     * Created eagerly when the class loads, so instance() needs no locking and always returns the
     * same object.
     */
    private static final BCUserInfoManager sInstance = new BCUserInfoManager();

    private volatile BCUserInfoEntity mUserInfo;

    public static BCUserInfoManager instance() {
        return sInstance;
    }

    public BCUserInfoEntity getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(BCUserInfoEntity userInfo) {
        mUserInfo = userInfo;
    }

    /**
     * Asks the server for the signed-in user's info and keeps it; a failed request keeps the old
     * one.
     */
    public void sync() {
        BCHttpRequest request = new BCHttpRequest();
        request.setUrl(BCHttpParamter.LOGIN_USER_INFO);
        BCHttpClient.instance().asyncRequest(BCHttpType.POST, BCCacheType.ONLY_NETWORK, request, new BCHttpCallback() {
            @Override
            public void onReponse(BCHttpRequest request, BCHttpResponse response) {
                // A successful reply replaces the stored entity wholesale; the previous object is
                // not updated in place.
                setUserInfo((BCUserInfoEntity) response.getEntity());
            }

            // Errors leave mUserInfo unchanged, so it keeps the previous value, or null if no sync
            // has succeeded yet.
            @Override
            public void onError(BCHttpRequest request, BCHttpResponse response) {
            }
        }, new BCUserInfoEntity());
    }
}
