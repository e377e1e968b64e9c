/*
 * Builds a BCCommonDialog with a message and both buttons twice. The first round clicks the
 * positive button and the second the negative one. Each round checks that the message view is
 * visible and that the dialog has closed after the click. The order of ids in the loop array sets
 * the expected order of the recorded clicks.
 */
package com.baidu.travelnew.businesscomponent.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.baidu.travelnew.businesscomponent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BCCommonDialogTest {

    @Test
    public void eachButtonCallsItsListenerAndClosesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Shared by both rounds and filled from the anonymous listeners, which is why it is final.
        final List<String> clicks = new ArrayList<>();
        for (int button : new int[]{R.id.dialog_btn_pos, R.id.dialog_btn_neg}) {
            BCCommonDialog dialog = new BCCommonDialog(activity).builder()
                    .setMsg("Unfollow?")
                    .setNegativeButton("No", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clicks.add("negative");
                        }
                    })
                    .setPositiveButton("Yes", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clicks.add("positive");
                        }
                    });
            dialog.show();
            assertTrue(dialog.isShowing());
            // The views are looked up on the latest Android Dialog Robolectric saw, not on the
            // BCCommonDialog object.
            Dialog shown = ShadowDialog.getLatestDialog();
            assertEquals(View.VISIBLE, shown.findViewById(R.id.dialog_tv_msg).getVisibility());
            shown.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        // Each round builds a fresh dialog with both listeners. A click handled by the wrong
        // listener, or recorded twice, changes this string.
        assertEquals("[positive, negative]", clicks.toString());
    }
}
