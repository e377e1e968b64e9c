/*
 * Checks that a manual update check, the false second argument, against the test server shows the
 * update dialog only when the installed version is older than the server's. The first call runs
 * with the package's own versionCode and expects a toast and no dialog. The second call follows
 * lowering the versionCode to 0 through Robolectric's package manager shadow, and expects the
 * update dialog with its title text.
 */
package com.baidu.travelnew.businesscomponent.utils;

import static com.baidu.travelnew.businesscomponent.AppServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.baidu.travelnew.businesscomponent.AppServer;
import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = BCBaseApplication.class)
public class UpdateHelperTest {

    @Rule
    public AppServer server = new AppServer();

    @Test
    public void updateDialogShowsForANewerVersionOnly() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the installed version (versionCode 1) is the server's newest: a manual check only says so
        new UpdateHelper().checkUpdate(activity, false);
        await(() -> ShadowToast.getLatestToast() != null);
        // Awaiting the toast first means the dialog's absence is checked after the check has
        // finished, not before it has started.
        assertNull(ShadowDialog.getLatestDialog());

        // The next version lookup sees 0, below the server's newest.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 0;
        new UpdateHelper().checkUpdate(activity, false);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.dialog_tv_title)).getText().toString());
    }
}
