/*
 * Boots the whole app under Robolectric against a local TravelServer and walks the first-run path:
 * the manifest's launcher activity, its dialog and permission grant, any started service, the
 * timed switch to the next activity, then each bottom-bar tab. settle() pumps the main looper
 * until the watched screen's description and latest dialog stop changing. shot() prints that
 * description and draws the view to a numbered PNG. mScreen names the activity settle() watches,
 * so it is reassigned whenever a new activity is built.
 */
package com.baidu.travelnew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.travelnew.businesscomponent.network.AntiSpam;
import com.baidu.travelnew.businesscomponent.thirdparty.passport.LoginManager;
import com.baidu.travelnew.main.splash.DownSplashFileService;
import com.baidu.travelnew.main.splash.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.BindException;
import java.net.URI;
import java.time.Duration;
import java.util.Properties;

import server.TravelServer;

/**
 * The README's start command (not part of the test suite): starts the server stand-in on the host of
 * assets/travel.properties, then starts the app the way the launcher does, with Robolectric as the
 * device: the Application of the manifest, the launcher activity (the splash), its permission
 * dialog, the start page from the server, the 3 s wait, then the main screen and each of its tabs.
 * Prints what each screen shows and writes a PNG of it to target/screens/.
 *
 *     mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    /**
     * Relative to the working directory, which is the project root when run through Maven.
     */
    private static final File SCREENS = new File("target/screens");
    private static TravelServer sServer;
    /**
     * Counts shots so each PNG gets a two-digit prefix in call order.
     */
    private int mShot;
    /**
     * The activity settle() describes; null until the first activity is built, when only the
     * dialog is compared.
     */
    private Activity mScreen;

    /** Before the Application is created, so its start-up reaches the server. */
    @BeforeClass
    public static void startServer() throws Exception {
        Properties settings = new Properties();
        try (FileInputStream in = new FileInputStream("src/main/assets/travel.properties")) {
            settings.load(in);
        }
        // Only the port of the configured host is used; the server itself is reported on
        // 127.0.0.1.
        int port = URI.create(settings.getProperty("host")).getPort();
        // the app and its stand-ins read this port; wait a while if another run holds it
        for (int i = 0; sServer == null; i++) {
            try {
                sServer = TravelServer.start(port);
            } catch (BindException e) {
                if (i == 60) {
                    throw new IllegalStateException("port " + port + " of travel.properties stays in use", e);
                }
                System.out.println("port " + port + " in use, waiting");
                Thread.sleep(1000);
            }
        }
        System.out.println("server stand-in on 127.0.0.1:" + sServer.getPort());
    }

    @AfterClass
    public static void stopServer() {
        // Null when startServer failed before binding.
        if (sServer != null) {
            sServer.stop();
        }
    }

    @Test
    public void start() throws Exception {
        SCREENS.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // Waits until AntiSpam's start-up sync has ended (isSync false) before the launcher
        // activity is built.
        settle(() -> !AntiSpam.isSync());
        System.out.println("anti-spam sign: " + AntiSpam.isSuccess());

        // The launcher intent is resolved from the manifest and its class loaded by name, so no
        // activity class is named here.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launcher intent: " + launcher);
        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().visible().get();
        mScreen = splash;
        settle(null);
        shot("splash-permissions", splash);

        // the user accepts the app's dialog and then the system's permission request
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Skipped when no dialog is showing.
        if (dialog != null && dialog.isShowing()) {
            // The button id comes from the businesscomponent module's R, where the dialog's layout
            // lives.
            dialog.findViewById(com.baidu.travelnew.businesscomponent.R.id.dialog_btn_pos).performClick();
            // Grants exactly the permissions the splash last requested, then passes the result to
            // the activity by hand, because Robolectric does not call onRequestPermissionsResult
            // itself.
            String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
            shadowOf(app).grantPermissions(asked);
            splash.onRequestPermissionsResult(1001, asked, granted(asked.length));
        }
        // Robolectric only records a started service, so it is built and run here: startCommand
        // with flags 0 and start id 1.
        Intent service = shadowOf(app).getNextStartedService();
        if (service != null) {
            System.out.println("service: " + service.getComponent().getClassName());
            Robolectric.buildService(DownSplashFileService.class, service).create().startCommand(0, 1);
        }
        // Also waits for the skip frame to become visible.
        settle(() -> splash.findViewById(R.id.frame_skip).getVisibility() == View.VISIBLE);
        shot("splash", splash);

        // the 3 s timer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Robolectric only records the started activity, so it is built by hand below, just as the
        // splash was.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash finished: " + splash.isFinishing() + ", next: " + next);
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().visible().get();
        mScreen = main;
        // Only when the main activity asked for permissions; otherwise there is nothing to grant.
        if (shadowOf(main).getLastRequestedPermission() != null) {
            String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
            shadowOf(app).grantPermissions(asked);
            main.onRequestPermissionsResult(1001, asked, granted(asked.length));
        }
        settle(null);

        // the tabs of the bottom bar (its middle slot is the post button)
        ViewGroup bar = main.findViewById(R.id.main_bottom_navigation);
        ViewPager pager = main.findViewById(R.id.main_view_pager);
        // Indexed like the bar's children: the empty entry marks the middle slot, which is skipped
        // without advancing page, so "journey" at child 3 expects page 2.
        String[] names = {"discovery", "fun", "", "journey", "mine"};
        for (int i = 0, page = 0; i < bar.getChildCount(); i++) {
            if (names[i].isEmpty()) {
                continue;
            }
            bar.getChildAt(i).performClick();
            settle(null);
            // If the pager did not reach the expected page, for example page 3 for "mine", the tab
            // is clicked again after settling.
            if (pager.getCurrentItem() != page) {
                // the Mine tab signs the user in first (the passport stand-in does it at once)
                System.out.println("signed in: " + LoginManager.instance().isLogin());
                bar.getChildAt(i).performClick();
                settle(null);
            }
            shot("main-" + names[i], main);
            page++;
        }
        System.out.println("screenshots in " + SCREENS.getAbsolutePath());
    }

    private static int[] granted(int count) {
        // A zero-filled array; PackageManager.PERMISSION_GRANTED is 0, so every entry reads as
        // granted.
        return new int[count];
    }

    private interface Condition {
        boolean done();
    }

    /** Runs the main looper until the condition holds and the screen stops changing (at most 10 s). */
    private void settle(Condition condition) throws InterruptedException {
        // Counts consecutive rounds with the same description while the condition holds; a change
        // or a false condition resets it to 0.
        String last = "";
        int stable = 0;
        // Ends after 25 steady rounds (about 0.5 s) or after 500 rounds (about 10 s of sleeps),
        // whichever comes first.
        for (int i = 0; i < 500 && stable < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            // The dialog's string form is included, so a dialog appearing or being replaced counts
            // as a change even when the screen text does not.
            String now = String.valueOf(ShadowDialog.getLatestDialog()) + describeScreen();
            stable = now.equals(last) && (condition == null || condition.done()) ? stable + 1 : 0;
            last = now;
        }
    }

    private String describeScreen() {
        StringBuilder out = new StringBuilder();
        if (mScreen != null) {
            describe(mScreen.getWindow().getDecorView(), out, "");
        }
        return out.toString();
    }

    private void shot(String name, Activity activity) throws Exception {
        // For example, the third shot of the main discovery tab becomes 03-main-discovery.png.
        String file = String.format("%02d-%s.png", ++mShot, name);
        StringBuilder out = new StringBuilder();
        describe(activity.getWindow().getDecorView(), out, "  ");
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
        System.out.print(out);
        write(activity.getWindow().getDecorView(), new File(SCREENS, file));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog owned by another activity is ignored; one with no owner is still captured over
        // this activity.
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() != null
                && dialog.getOwnerActivity() != activity) {
            dialog = null;
        }
        if (dialog != null && dialog.isShowing()) {
            String dialogFile = file.replace(".png", "-dialog.png");
            out.setLength(0);
            describe(dialog.getWindow().getDecorView(), out, "  ");
            System.out.println("== dialog over it (" + dialogFile + ")");
            System.out.print(out);
            write(dialog.getWindow().getDecorView(), new File(SCREENS, dialogFile));
        }
    }

    private static void write(View view, File file) throws Exception {
        // A view that has not been laid out has zero size, and Bitmap.createBitmap rejects zero
        // dimensions, so nothing is written.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 does not affect the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The texts, named images and list sizes of the views on screen. */
    private static void describe(View view, StringBuilder out, String indent) {
        // Invisible views and views with no on-screen area are skipped together with all their
        // children.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim().replace('\n', ' ');
            if (!text.isEmpty()) {
                out.append(indent).append(text).append('\n');
            }
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null && view.getId() != View.NO_ID) {
            out.append(indent).append("[image ").append(name(view)).append("]\n");
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            out.append(indent).append("[list of ").append(((RecyclerView) view).getAdapter().getItemCount())
                    .append(" items]\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children get the same indent, so the description is a flat list in drawing
                // order.
                describe(group.getChildAt(i), out, indent);
            }
        }
    }

    private static String name(View view) {
        if (view.getId() == View.NO_ID) {
            return "";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "#" + view.getId();
        }
    }
}
