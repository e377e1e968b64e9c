/*
 * Checks that EventCenter.notifyAll calls the named method, with the given arguments, on a handler
 * registered for an event interface. It also checks that a handler no longer receives calls once
 * it has unregistered.
 */
package com.baidu.common.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventCenterTest {

    /**
     * The event interface the center dispatches on. The method name and arguments given to
     * notifyAll must fit onLike.
     */
    public interface EventLike extends Event {
        void onLike(String noteId, Integer count);
    }

    public static class LikeHandler extends EventHandler implements EventLike {
        String mNoteId;
        int mCount;

        public LikeHandler(Context context) {
            super(context);
        }

        @Override
        public void onLike(String noteId, Integer count) {
            mNoteId = noteId;
            mCount = count;
        }
    }

    @Test
    public void notifyAllReachesRegisteredHandler() {
        LikeHandler handler = new LikeHandler(RuntimeEnvironment.getApplication());
        handler.register();
        EventCenter.getInstance().notifyAll(EventLike.class, "onLike", "n1", 3);
        // The asserts run only after the main looper is idled, because the test expects delivery
        // to happen there and not inside notifyAll.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("n1", handler.mNoteId);
        assertEquals(3, handler.mCount);

        handler.unregister();
        EventCenter.getInstance().notifyAll(EventLike.class, "onLike", "n2", 4);
        shadowOf(Looper.getMainLooper()).idle();
        // The value is still "n1", so the second notify, sent after unregister, never reached the
        // handler.
        assertEquals("n1", handler.mNoteId);
    }
}
