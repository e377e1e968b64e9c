/*
 * Immutable pair holding a user id and an integer relation state, set once in the constructor and
 * read through getters.
 */
package com.baidu.travelnew.businesscomponent.event;

public class FollowChangedEvent {
    private String mForUid;
    private int mStateRelation;

    public FollowChangedEvent(String forUid, int stateRelation) {
        mForUid = forUid;
        mStateRelation = stateRelation;
    }

    public String getForUid() {
        return mForUid;
    }

    public int getStateRelation() {
        return mStateRelation;
    }
}
