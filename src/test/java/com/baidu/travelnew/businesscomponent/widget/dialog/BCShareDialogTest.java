/*
 * Opens a BCShareDialog for an image-and-text note from the detail source, clicks its copy-link
 * view, and checks that the share link lands on the system clipboard and that the dialog closes.
 */
package com.baidu.travelnew.businesscomponent.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;

import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = BCBaseApplication.class)
public class BCShareDialogTest {

    @Test
    public void copyLinkPutsTheShareLinkOnTheClipboard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String link = "http://127.0.0.1:18765/h5/note?note_id=1001";
        // The first argument is the link expected back on the clipboard; the other values are only
        // needed to build the dialog and are not checked.
        new BCShareDialog(activity, link, "1001", "西湖", null, "", "小林", "西湖",
                BCShareDialog.FEED_TYPE_IMAGE_TXT, BCShareDialog.SOURCE_DETAIL).builder("0").show();
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.dialog_share_wechat_links).performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The primary clip's first item is compared as text, so the link must be copied unchanged.
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(dialog.isShowing());
    }
}
