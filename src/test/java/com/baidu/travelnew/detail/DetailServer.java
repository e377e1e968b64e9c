package com.baidu.travelnew.detail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.net.NetQueue;
import com.baidu.net.NetResponse;
import com.baidu.travelnew.businesscomponent.AppServer;
import com.baidu.travelnew.businesscomponent.gen.model.NoteInfo;
import com.baidu.travelnew.businesscomponent.gen.model.NoteViewV3Model;
import com.baidu.travelnew.businesscomponent.gen.request.NoteViewV3Request;
import com.baidu.travelnew.businesscomponent.network.AntiSpam;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * The server stand-in for a detail screen test, with the signing handshake started afresh against
 * it (the app's start made its own against the configured host); plus waiting and lookups.
 */
public class DetailServer extends AppServer {

    @Override
    protected void before() throws Throwable {
        super.before();
        for (int i = 0; i < 100 && AntiSpam.isSync(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Field sync = AntiSpam.class.getDeclaredField("mIsSync");
        sync.setAccessible(true);
        sync.set(null, false);
        AntiSpam.resetAntiSpam();
        NetQueue.getInstance().cancelRequestsWhileAntispamInitError();
        AntiSpam.syncSign();
        waitFor(() -> AntiSpam.isSuccess());
    }

    /** Runs the main looper until the condition holds; a condition that throws does not hold yet. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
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
        waitFor(() -> note[0] != null);
        return note[0];
    }
}
