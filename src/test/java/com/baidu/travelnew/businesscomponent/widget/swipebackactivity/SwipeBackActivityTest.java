/*
 * Simulates a drag from the left edge of a SwipeBackActivity's layout and checks that the activity
 * finishes only after the release. The finish comes once the settling has been stepped by hand,
 * since Robolectric does not draw frames.
 */
package com.baidu.travelnew.businesscomponent.widget.swipebackactivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SwipeBackActivityTest {

    @Test
    public void dragFromTheLeftEdgeFinishesTheActivity() {
        SwipeBackActivity activity = Robolectric.buildActivity(SwipeBackActivity.class).setup().get();
        SwipeBackLayout layout = activity.getSwipeBackLayout();
        int width = layout.getWidth();
        // setup() lays the view out; a zero width would put every move at x = 0.
        assertTrue(width > 0);

        long t = SystemClock.uptimeMillis();
        float y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves in steps of 12% reach 0.6 × width at t+500 ms, for example 60, 120, 180,
            // 240 and 300 on a 500-pixel layout.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, width * 0.12f * i, y, 0));
        }
        // Dragging alone must not finish the activity; only the release may.
        assertFalse(activity.isFinishing());
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, width * 0.6f, y, 0));
        // the release slides the content out; step the settling as drawing would
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            layout.computeScroll();
        }
        assertTrue(activity.isFinishing());
    }
}
