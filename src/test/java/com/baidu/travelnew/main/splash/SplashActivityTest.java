/*
 * Drives the launch flow in Robolectric: the splash screen's start image, its 3 s timer, the skip
 * button and the back key, then MainActivity and the link a start page hands to it. launch grants
 * the splash's permissions and builds SplashActivity from the package's launcher intent, while the
 * AppServer rule serves the image and the pages. A cached start page is set up by saving a
 * StartPageFunEntity as JSON in the splash_fun preferences before launching. startPageShown takes
 * a visible skip button as the sign that the page showed.
 */
package com.baidu.travelnew.main.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.AppServer;
import com.baidu.travelnew.businesscomponent.utils.BCSPUtils;
import com.baidu.travelnew.businesscomponent.utils.FileUtils;
import com.baidu.travelnew.corecomponent.utils.CCGsonUtil;
import com.baidu.travelnew.discovery.DiscoveryFragment;
import com.baidu.travelnew.fun.FunTabFragment;
import com.baidu.travelnew.journey.JourneyFragment;
import com.baidu.travelnew.main.MainActivity;
import com.baidu.travelnew.main.splash.entity.StartPageFunEntity;
import com.baidu.travelnew.main.splash.util.StartPageFileUtil;
import com.baidu.travelnew.mine.MineFragment;
import com.baidu.travelnew.webview.CommonWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/**
 * Without a Config, Robolectric uses the application that the manifest names.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public AppServer server = new AppServer();

    private final Application app = RuntimeEnvironment.getApplication();

    private SplashActivity launch() {
        return launchController().get();
    }

    private ActivityController<SplashActivity> launchController() {
        // The permissions are granted before create, and the launcher intent must name
        // SplashActivity, so this is the app's real entry point.
        shadowOf(app).grantPermissions(SplashActivity.LC_PERMISSIOMS);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup();
    }

    @Test
    public void launcherReachesMainWithFourTabsAndTheServersStartImage() throws Exception {
        SplashActivity splash = launch();
        // Robolectric records a started service but does not run it, so the test builds
        // DownSplashFileService from the recorded intent and delivers the start itself.
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DownSplashFileService.class, service).create().startCommand(0, 1);

        // the image is downloaded, announced and drawn; the skip button comes with it
        View skip = splash.findViewById(R.id.frame_skip);
        AppServer.await(() -> skip.getVisibility() == View.VISIBLE);
        ImageView image = splash.findViewById(R.id.img_start_page);
        // A BitmapDrawable means the downloaded file was decoded into the view.
        assertTrue(image.getDrawable() instanceof BitmapDrawable);

        // 3 s after the image
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        // peek leaves the queue unchanged; at 2.9 s nothing has started, and the next 0.1 s
        // reaches the 3 s mark.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.main_view_pager);
        Class<?>[] tabs = {DiscoveryFragment.class, FunTabFragment.class, JourneyFragment.class, MineFragment.class};
        assertEquals(tabs.length, pager.getAdapter().getCount());
        for (int i = 0; i < tabs.length; i++) {
            // Selecting the tab and idling lets the pager attach it; isAdded holds only if getItem
            // returns the instance the pager attached.
            pager.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            assertEquals(tabs[i], tab.getClass());
            assertTrue(tab.isAdded() && tab.getView() != null);
        }
    }

    @Test
    public void aCachedStartPageShowsOnlyWithItsMd5AndWithinItsDates() throws Exception {
        // the image and config a former start stored
        StartPageFunEntity entity = new StartPageFunEntity();
        entity.mType = 1;
        entity.sourceSize = 1;
        entity.uRl = server.host() + "/media/static/sand.png";
        // The file is saved under the name that StartPageFileUtil derives from the URL, which is
        // where the splash looks for it.
        File file = StartPageFileUtil.getFileName(entity.uRl, app);
        try (InputStream in = new URL(entity.uRl).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Start and end times are in seconds, so the window here runs from a minute before now to
        // a minute after.
        long now = System.currentTimeMillis() / 1000;

        // A digest of "0" matches no file, so the page stays hidden even inside its dates.
        entity.mD5 = "0";
        entity.startTime = now - 60;
        entity.endTime = now + 60;
        assertFalse(startPageShown(entity));

        entity.mD5 = FileUtils.getFileMD5ToString(file);
        // The digest is now right, but the window ended 30 s ago.
        entity.endTime = now - 30;
        assertFalse(startPageShown(entity));

        entity.endTime = now + 60;
        // The digest is right and now falls inside now-60..now+60, so the page shows.
        assertTrue(startPageShown(entity));
    }

    private boolean startPageShown(StartPageFunEntity entity) throws Exception {
        BCSPUtils.getInstance("splash_fun").saveFunActiveJson(CCGsonUtil.toJson(entity));
        View skip = launch().findViewById(R.id.frame_skip);
        // There are at most 25 rounds of 20 ms, about half a second, so the hidden cases end
        // quickly instead of waiting out AppServer.await's 10 s.
        for (int i = 0; i < 25 && skip.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return skip.getVisibility() == View.VISIBLE;
    }

    @Test
    public void skipGoesStraightOn() {
        SplashActivity splash = launch();

        splash.findViewById(R.id.frame_skip).performClick();

        // Skip starts MainActivity at once, without waiting for the timer.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // the timer opens no second one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After 3 s of looper time the queue is still empty, so the pending timer started nothing
        // more.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void backBeforeTheDelayOpensNothing() {
        ActivityController<SplashActivity> splash = launchController();

        splash.get().onBackPressed();
        // The activity is destroyed before the 3 s delay runs out.
        splash.pause().stop().destroy();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Checking the application's shadow catches a start from any context, not just from the
        // splash.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aTapOnTheStartPageOpensItsLinkAndNoOtherLink() {
        StartPageFunEntity entity = new StartPageFunEntity();
        entity.openType = 1;
        // openType 1 and the link are what the tap hands on to MainActivity.
        entity.h5Link = server.host() + "/h5/fun?fid=301";
        BCSPUtils.getInstance("splash_fun").saveFunActiveJson(CCGsonUtil.toJson(entity));
        SplashActivity splash = launch();
        splash.findViewById(R.id.img_start_page).performClick();
        // The splash starts only MainActivity; MainActivity, not the splash, opens the web page.
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        // no location request in between
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent opened = shadowOf(Robolectric.buildActivity(MainActivity.class, toMain).setup().get()).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The web screen's url extra must equal the configured link exactly.
        assertEquals(entity.h5Link, opened.getStringExtra("url"));

        // the same extras from another app, with a link of its own
        toMain.putExtra(MainActivity.SPLASH_TO_FUN_URL, "http://example.com/");
        // The null result shows that the link extra alone does not make MainActivity open a page.
        assertNull(shadowOf(Robolectric.buildActivity(MainActivity.class, toMain).setup().get()).getNextStartedActivity());
    }
}
