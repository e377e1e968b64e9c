package com.baidu.travelnew.detail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.net.NetResponse;
import com.baidu.travelnew.businesscomponent.config.KsConfig;
import com.baidu.travelnew.businesscomponent.gen.model.NoteInfo;
import com.baidu.travelnew.businesscomponent.gen.model.NoteViewV3Model;
import com.baidu.travelnew.businesscomponent.gen.request.NoteViewV3Request;

import java.net.URI;
import java.util.concurrent.Callable;

import server.TravelServer;

/** Server, waiting and view lookups shared by the detail screen tests. */
public final class DetailTestSupport {

    private DetailTestSupport() {
    }

    public static TravelServer startServer() throws Exception {
        return TravelServer.start(URI.create(KsConfig.getHost()).getPort());
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !holds(condition); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(holds(condition));
    }

    private static boolean holds(Callable<Boolean> condition) {
        try {
            return Boolean.TRUE.equals(condition.call());
        } catch (Exception e) {
            return false;
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The note as the server has it now, read through the app's own request. */
    public static NoteInfo serverNote(String noteId) throws Exception {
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
