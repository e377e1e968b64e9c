/*
 * Base video state message that holds one immutable integer status code, which each subclass fixes
 * through the constructor.
 */
package com.baidu.travelnew.businesscomponent.video.states.data;

public class BCVideoStatusData {

    private final int mStatus;

    public BCVideoStatusData(int status) {
        mStatus = status;
    }

    public int getStatus() {
        return mStatus;
    }
}
