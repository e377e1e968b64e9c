/*
 * Test rule for the detail screens. Its constructor runs the inherited handshake for each new
 * rule, and two static helpers read a TextView's text and fetch a note from the server through
 * NoteViewV3Request.
 */
package com.baidu.travelnew.detail;

import android.app.Activity;
import android.widget.TextView;

import com.baidu.net.NetResponse;
import com.baidu.travelnew.businesscomponent.AppServer;
import com.baidu.travelnew.businesscomponent.gen.model.NoteInfo;
import com.baidu.travelnew.businesscomponent.gen.model.NoteViewV3Model;
import com.baidu.travelnew.businesscomponent.gen.request.NoteViewV3Request;

/**
 * The server stand-in for a detail screen test, with the signing handshake made afresh against it;
 * plus lookups.
 */
public class DetailServer extends AppServer {

    public DetailServer() {
        // JUnit builds a new test instance, and so a new rule, for each test method, so every test
        // gets its own handshake.
        handshake();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The note as the server has it now, read through the app's own request. */
    public static NoteInfo serverNote(String noteId) throws Exception {
        // A one-element array lets the anonymous listener write the result back; await then polls
        // until it is set.
        final NoteInfo[] note = new NoteInfo[1];
        new NoteViewV3Request(noteId).sendAsync(new NetResponse.Listener<NoteViewV3Model>() {
            @Override
            public void onResponse(NetResponse<NoteViewV3Model> response) {
                note[0] = response.result.data.info;
            }
        });
        await(() -> note[0] != null);
        return note[0];
    }
}
