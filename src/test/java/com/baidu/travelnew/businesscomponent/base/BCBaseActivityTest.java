/*
 * Checks that starting any activity built on BCBaseActivity reads a play code from the clipboard
 * and posts a PlayCodeActionEvent on the default EventBus. setUp subscribes a Recorder that keeps
 * the last event posted, and tearDown unsubscribes it. Each test writes text to the system
 * clipboard, builds a bare activity through its full lifecycle with Robolectric, and then inspects
 * what the recorder holds. One test shows a copied code is acted on only once across activity
 * starts. The other shows a code saved as the user's own share is never posted.
 */
package com.baidu.travelnew.businesscomponent.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.baidu.travelnew.businesscomponent.event.PlayCodeActionEvent;
import com.baidu.travelnew.businesscomponent.utils.BCSPUtils;
import com.baidu.travelnew.businesscomponent.utils.BCStringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BCBaseApplication.class)
public class BCBaseActivityTest {

    /**
     * Minimal concrete subclass with layout id 0 and empty hooks, so only the base class's
     * start-up logic runs.
     */
    public static class PlainActivity extends BCBaseActivity {
        @Override
        public int getContentLayoutId() {
            return 0;
        }

        @Override
        protected void initViews() {
        }

        @Override
        protected void initData() {
        }

        @Override
        protected void release() {
        }
    }

    public static class Recorder {
        /**
         * Last event received, or null; the tests reset it to null so they can tell whether a
         * later start posts again.
         */
        PlayCodeActionEvent event;

        @Subscribe
        public void onEvent(PlayCodeActionEvent event) {
            this.event = event;
        }
    }

    private final Recorder recorder = new Recorder();
    private ClipboardManager clipboard;

    @Before
    public void setUp() {
        EventBus.getDefault().register(recorder);
        // Fetched from the application once per test; the tests write to it before any activity
        // exists.
        clipboard = (ClipboardManager) BCBaseApplication.instance().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @After
    public void tearDown() {
        // The default bus is a process singleton, so unregistering keeps this recorder from
        // collecting events posted by later tests.
        EventBus.getDefault().unregister(recorder);
    }

    @Test
    public void copiedPlayCodeOpensItsNoteOnce() {
        // as BCShareDialog makes it for a note detail (source 1)
        String code = BCStringUtil.generateDetailPlayCode("Lake walk", "1" + "2005");
        // The code sits after other text, so the clipboard need not hold the code alone.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "see " + code));

        Robolectric.buildActivity(PlainActivity.class).setup();

        // The event carries the note id without the leading source digit "1" that was put in front
        // of it.
        assertEquals("2005", recorder.event.mNoteId);
        assertEquals(2, recorder.event.mNoteType);
        recorder.event = null;
        // The clipboard is unchanged, yet a second start must post nothing, so the same copied
        // code is handled once.
        Robolectric.buildActivity(PlainActivity.class).setup();
        assertNull(recorder.event);
    }

    @Test
    public void ownSharedPlayCodeIsIgnored() {
        String code = BCStringUtil.generatePlanPlayCode("Old town", "4" + "3001");
        // Saving the code as the user's own makes it match the clipboard text exactly.
        BCSPUtils.getInstance().saveSelfPlayCode(code);
        clipboard.setPrimaryClip(ClipData.newPlainText("", code));

        Robolectric.buildActivity(PlainActivity.class).setup();

        // No event is posted for a code the user shared themselves.
        assertNull(recorder.event);
    }
}
