/*
 * Immutable pair holding a note id and a liked flag, fixed by the constructor and read through
 * getters.
 */
package com.baidu.travelnew.businesscomponent.event;

public class LikeChangedEvent {
    private String mNoteId;
    private boolean mIsLike;

    public LikeChangedEvent(String noteId, boolean isLike) {
        mNoteId = noteId;
        mIsLike = isLike;
    }

    public String getNoteId() {
        return mNoteId;
    }

    public boolean isLike() {
        return mIsLike;
    }
}
