/*
 * Immutable record of a plan id, a liked flag and an integer repeat value, all fixed by the
 * constructor and read through getters.
 */
package com.baidu.travelnew.businesscomponent.event;

public class PlanLikeChangedEvent {
    private String mPlanId;
    private boolean mIsLike;
    private int mRepeat;

    public PlanLikeChangedEvent(String planId, boolean isLike, int repeat) {
        mPlanId = planId;
        mIsLike = isLike;
        mRepeat = repeat;
    }

    public String getPlanId() {
        return mPlanId;
    }

    public boolean isLike() {
        return mIsLike;
    }

    public int getRepeat() {return mRepeat; }
}
