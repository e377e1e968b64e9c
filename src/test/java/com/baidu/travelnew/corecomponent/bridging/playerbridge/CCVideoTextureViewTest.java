/*
 * Plays a local video through CCVideoTextureView under Robolectric's ShadowMediaPlayer and checks
 * the callback order and the final state. video() registers media info for the file's URI, builds
 * the view and attaches a Recorder that appends event names to a list the test owns.
 * awaitCompletions then pumps the main looper until that list holds enough completion events.
 * Playback needs both a surface and a start call, and the second test gives them in the opposite
 * order.
 */
package com.baidu.travelnew.corecomponent.bridging.playerbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CCVideoTextureViewTest {

    @Test
    public void localVideoPreparesPlaysAndCompletes() throws Exception {
        final List<String> events = new ArrayList<>();
        CCVideoTextureView view = video(events);
        view.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        view.start();

        // With a 1000 ms clip and 100 ms of looper time per round, completion needs about ten
        // rounds.
        awaitCompletions(events, 1);
        assertEquals("prepared", events.get(0));
        assertTrue(events.toString(), events.contains("playing") && events.contains("completion"));
        assertEquals(CCVideoTextureView.STATE_COMPLETED, view.getCurrentState());
    }

    @Test
    public void aStartBeforeTheSurfacePlaysOnceItComesAndAStartAfterTheEndPlaysAgain() throws Exception {
        final List<String> events = new ArrayList<>();
        CCVideoTextureView view = video(events);
        // start() comes while no surface exists; the test expects playback to begin only once
        // onSurfaceTextureAvailable arrives.
        view.start();
        view.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        awaitCompletions(events, 1);

        // A start after completion must replay the clip, adding a second completion to the same
        // list.
        view.start();
        awaitCompletions(events, 2);
    }

    private static CCVideoTextureView video(List<String> events) {
        // The file is never written: ShadowMediaPlayer answers for the data source registered
        // below, here a 1000 ms clip with no preparation delay.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.mp4");
        Uri uri = Uri.fromFile(video);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        CCVideoTextureView view = new CCVideoTextureView(RuntimeEnvironment.getApplication());
        // Without looping, each start gives exactly one completion, which the counts in
        // awaitCompletions rely on.
        view.setLooping(false);
        view.setMediaPlayerCallback(new Recorder(events));
        view.setVideoURI(uri);
        return view;
    }

    private static void awaitCompletions(List<String> events, int count) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Each round sleeps 20 ms of real time and advances the main looper by 100 ms; the loop
        // ends once count completions are seen or after 10 s of wall-clock time.
        while (Collections.frequency(events, "completion") < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The exact count is checked, so an extra completion fails too; the event list serves as
        // the failure message.
        assertEquals(events.toString(), count, Collections.frequency(events, "completion"));
    }

    private static class Recorder implements CCVideoTextureView.MediaPlayerCallback {
        private final List<String> events;

        Recorder(List<String> events) {
            this.events = events;
        }

        @Override public void onPrepared() { events.add("prepared"); }
        @Override public void onCompletion() { events.add("completion"); }
        @Override public void onBufferingUpdate(int percent) { }
        @Override public void onVideoSizeChanged(int width, int height) { }
        @Override public boolean onInfo(int what, int extra) { return true; }
        /**
         * Errors are recorded as well, so they show up in the failure message rather than passing
         * unseen.
         */
        @Override public boolean onError(int framework_err, int impl_err) { events.add("error"); return true; }
        @Override public void onProgressUpdate(long currentPosition, long totalDuration) { }
        /**
         * Recorded once only, since the tests only ask whether playing happened at all.
         */
        @Override public void onPlaying() { if (!events.contains("playing")) events.add("playing"); }
    }
}
