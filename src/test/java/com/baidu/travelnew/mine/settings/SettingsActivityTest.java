/*
 * Signs in, opens settings and taps log out. The first tap only opens a confirmation dialog and
 * leaves the session alone. Confirming with the dialog's positive button signs out and finishes
 * the activity.
 */
package com.baidu.travelnew.mine.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.thirdparty.passport.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = BCBaseApplication.class)
public class SettingsActivityTest {

    @Test
    public void signOutAfterConfirmingEndsTheSessionAndClosesSettings() {
        // login(null) is enough here to make isLogin() true.
        LoginManager.instance().login(null);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.rl_settings_log_out).performClick();
        // A single tap on log out must not end the session. It only shows the dialog.
        assertTrue(LoginManager.instance().isLogin());

        // The latest dialog is the confirmation that the tap just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_pos).performClick();
        assertFalse(LoginManager.instance().isLogin());
        assertTrue(activity.isFinishing());
    }
}
