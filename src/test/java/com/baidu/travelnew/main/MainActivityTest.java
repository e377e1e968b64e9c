/*
 * Checks how MainActivity handles xiyou links, and how it handles the post button for a signed-out
 * user, using an AppServer rule. Location is granted before each test and the user is signed out
 * after it, so no permission prompt or sign-in carries between tests. In the link test one
 * activity controller is kept across all links. Each started screen is read back, and removed,
 * with getNextStartedActivity.
 */
package com.baidu.travelnew.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.AppServer;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;
import com.baidu.travelnew.businesscomponent.thirdparty.passport.LoginManager;
import com.baidu.travelnew.businesscomponent.widget.dialog.BCPostDialog;
import com.baidu.travelnew.detail.image.ImageDetailActivity;
import com.baidu.travelnew.detail.listing.ListingPageActivity;
import com.baidu.travelnew.detail.video.VideoDetailActivity;
import com.baidu.travelnew.webview.CommonWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public AppServer server = new AppServer();

    @Before
    public void allowLocation() {
        // no permission request in between the screens started
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void signOut() {
        LoginManager.instance().logout();
    }

    @Test
    public void eachXiyouLinkOpensItsScreenWithTheId() {
        ActivityController<MainActivity> controller = null;
        // Each row holds the link, the class of the screen it should open, the extra key, and the
        // expected value under that key.
        String[][] links = {
                {"xiyou://travel/opennative/imagedetail?noteid=11", ImageDetailActivity.class.getName(), "noteID", "11"},
                {"xiyou://travel/opennative/videodetail?noteid=12", VideoDetailActivity.class.getName(), "noteID", "12"},
                {"xiyou://travel/opennative/planview?planid=13", ListingPageActivity.class.getName(), "plan_id", "13"},
                {"xiyou://travel/opennative/fundetail?fid=301", CommonWebViewActivity.class.getName(), "url",
                        BCHttpParamter.ACTIVITY_FUN + "301"},
        };
        for (String[] link : links) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link[0]));
            // The manifest must route each VIEW intent for these links to MainActivity before
            // anything is dispatched.
            assertEquals(MainActivity.class.getName(),
                    RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
            // the first link starts the screen, the others reach it again (singleTask)
            if (controller == null) {
                controller = Robolectric.buildActivity(MainActivity.class, view).setup();
            } else {
                controller.newIntent(view);
            }
            Intent opened = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(link[1], opened.getComponent().getClassName());
            // The fundetail row expects a web view whose url is BCHttpParamter.ACTIVITY_FUN
            // followed by the fid, here 301.
            assertEquals(link[3], opened.getStringExtra(link[2]));
        }
    }

    @Test
    public void postButtonAsksAnUnsignedUserToSignIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test must start signed out, which the signOut method after each test keeps true.
        assertFalse(LoginManager.instance().isLogin());

        main.findViewById(R.id.main_post).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the passport stand-in signs in at once; the post dialog waits for the next tap
        assertTrue(LoginManager.instance().isLogin());
        // The tap only signs in: no fragment is tagged with BCPostDialog's simple class name.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(BCPostDialog.class.getSimpleName()));
    }
}
