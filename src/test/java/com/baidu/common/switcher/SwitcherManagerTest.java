/*
 * Registers a switcher for key "video" (default 1, off value 0, crash limit 2, crash key
 * "MediaPlayer") and checks SwitcherManager's lookup, turn() and crash handling. Two uncaught
 * exceptions whose message contains the crash key turn the switch off. sApplied records the last
 * value passed to changeSettingByType, so the test can see what the manager applied.
 */
package com.baidu.common.switcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.common.helper.ContextHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwitcherManagerTest {

    public static class VideoSwitcher extends AbstractSwitcher {
        /**
         * Static so the test can read it without the instance the manager creates; -1 means no
         * value applied yet.
         */
        static int sApplied = -1;

        @Override
        public String getKey() {
            return "video";
        }

        @Override
        public int getDefaultValue() {
            return 1;
        }

        @Override
        public int getOffValue() {
            return 0;
        }

        @Override
        public int getMaxCrashCount() {
            return 2;
        }

        @Override
        public String[] getCrashKeys() {
            return new String[] {"MediaPlayer"};
        }

        @Override
        public void changeSettingByType(int value, boolean isInit) {
            sApplied = value;
        }
    }

    @Test
    public void switcherTurnsAndCrashesOff() {
        ContextHelper.sContext = RuntimeEnvironment.getApplication();
        SwitcherManager manager = SwitcherManager.getInstance();
        manager.registerSwitcher(VideoSwitcher.class);
        // A freshly registered switcher reports its default value.
        assertEquals(1, manager.findValue("video"));

        assertTrue(manager.turn("video", 2));
        assertEquals(2, manager.findValue("video"));
        assertEquals(2, VideoSwitcher.sApplied);

        // First matching crash: one is below the limit of 2, so the value stays 2.
        manager.uncaughtException(Thread.currentThread(), new IllegalStateException("MediaPlayer died"));
        assertEquals(2, manager.findValue("video"));
        // The second matching crash reaches getMaxCrashCount, so the value drops to the off value
        // 0 and that 0 is applied.
        manager.uncaughtException(Thread.currentThread(), new IllegalStateException("MediaPlayer died"));
        assertEquals(0, manager.findValue("video"));
        assertEquals(0, VideoSwitcher.sApplied);
        // turn returns false for a key that was never registered.
        assertFalse(manager.turn("other", 1));
    }
}
