/*
 * Carries a note type, a note id and an action as public fields. PLAY_CODE is static and not
 * final, so all instances share one value that can be reassigned.
 */
package com.baidu.travelnew.businesscomponent.event;

public class PlayCodeActionEvent {

    public static int PLAY_CODE = 0;

    public int mNoteType;
    public int mAction;
    public String mNoteId;

    public PlayCodeActionEvent(int noteType, String noteId, int action) {
        mNoteType = noteType;
        mNoteId = noteId;
        mAction = action;
    }

}
