/*
 * Drives the posting flow end to end: album, preview, PostActivity, the place and activity
 * pickers, and publishing through PostManager. The rule's server receives the post, and the test
 * reads it back from the feed and from the author's works. setUp registers FakeMediaStore, signs
 * in and subscribes this test to EventBus, so every PostStatusEvent is added to statuses in order.
 * Results of picker activities are handed back by hand, through receiveResult. Waiting goes
 * through waitFor, which advances the main looper and real time together.
 */
package com.baidu.travelnew.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.baidu.travelnew.R;
import com.baidu.travelnew.TravelApplication;
import com.baidu.travelnew.businesscomponent.AppServer;
import com.baidu.travelnew.businesscomponent.event.PostStatusEvent;
import com.baidu.travelnew.businesscomponent.location.BCLocationManager;
import com.baidu.travelnew.businesscomponent.network.AntiSpam;
import com.baidu.travelnew.businesscomponent.thirdparty.passport.LoginManager;
import com.baidu.travelnew.businesscomponent.utils.BCSPUtils;
import com.baidu.travelnew.post.album.AlbumActivity;
import com.baidu.travelnew.post.album.PhotoAlbumActivity;
import com.baidu.travelnew.post.fun.FunListActivity;
import com.baidu.travelnew.post.poi.PoiListActivity;
import com.baidu.travelnew.post.post.PostActivity;
import com.baidu.travelnew.post.post.manager.PostManager;
import com.baidu.travelnew.post.preview.ImagePreviewActivity;
import com.baidu.travelnew.post.preview.VideoPreviewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** The posting flow, from the album to the note in the server's feed, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TravelApplication.class)
public class PostFlowTest {
    @Rule
    public AppServer server = new AppServer().handshake();
    /**
     * Statuses in the order they arrive. The tests expect [1, 2] for a post that succeeds and [1,
     * 3] for one that fails.
     */
    private final List<Integer> statuses = new ArrayList<>();

    @Subscribe
    public void onPostStatus(PostStatusEvent event) {
        statuses.add(event.status);
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage and location permissions are granted before any activity is built, so the album
        // and place screens do not stop to ask.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The "media" authority makes MediaStore's external content URIs resolve to
        // FakeMediaStore.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        BCLocationManager.instance().init();
        LoginManager.instance().initSapiAccountManager(app, null);
        LoginManager.instance().login(null);
        // Registering makes onPostStatus receive events. The matching unregister in tearDown stops
        // this instance from receiving events posted during later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void twoPhotosPreviewedAndOnePostedWithPlaceAndActivityReachTheFeed() throws Exception {
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // Two images go in the Camera bucket, with modified 2 for lake and 1 for hill. A newer
        // image goes in Pictures.
        FakeMediaStore.addImage(png(new File(camera, "lake.png"), 0xff3366cc), "Camera", 2);
        FakeMediaStore.addImage(png(new File(camera, "hill.png"), 0xff33cc66), "Camera", 1);
        FakeMediaStore.addImage(png(new File(Environment.getExternalStoragePublicDirectory("Pictures"), "x.png"), 0xff000000), "Pictures", 3);
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class).setup().get();
        final RecyclerView grid = album.findViewById(R.id.photo_album_recycler_view);
        // Two items and the Camera title show that the album shows only the Camera bucket, even
        // though the Pictures image is newer.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("Camera", ((android.widget.TextView) album.findViewById(R.id.photo_album_name)).getText().toString());

        // The grid is laid out so holders exist, and position 1 is tapped. The preview must open
        // with both Camera images and start on the tapped one.
        layout(grid).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.photo_album_thumbnail).performClick();
        ImagePreviewActivity preview = start(album, ImagePreviewActivity.class);
        final ViewPager pager = preview.findViewById(R.id.preview_image_view_pager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Done closes the album and starts PostActivity from the preview. idle() lets the finish
        // happen before it is checked.
        preview.findViewById(R.id.btn_done).performClick();
        idle();
        assertTrue(album.isFinishing());
        PostActivity post = start(preview, PostActivity.class);

        choosePlaceAndActivity(post);
        ((EditText) post.findViewById(R.id.post_text)).setText("湖边的早晨");
        post.findViewById(R.id.btn_post).performClick();
        // A publish always sends two statuses, so the wait ends when the second one arrives.
        waitFor(() -> statuses.size() == 2);

        assertEquals("[1, 2]", statuses.toString());
        assertTrue(get("/feed/ajax/feedlist?pn=0&rn=50").contains("湖边的早晨"));
        String work = work("湖边的早晨");
        // The work is passed as the assertion message, so a failure prints the JSON that was
        // found.
        assertTrue(work, work.contains("\"location\":\"故宫\"") && work.contains("海岛随手拍"));
    }

    @Test
    public void aVideoGoesThroughVodAndReachesTheFeed() throws Exception {
        File clip = new File(Environment.getExternalStoragePublicDirectory("Movies"), "clip.mp4");
        // Eight bytes give the clip a real path and a non-zero size for the store.
        write(clip, new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // The 40 000 ms clip has modified 2 and the 12 000 ms clip has modified 1. The test
        // expects position 0 to be the 40 s clip.
        FakeMediaStore.addVideo(clip.getPath(), 40 * 1000, 2);
        FakeMediaStore.addVideo(clip.getPath(), 12 * 1000, 1);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        final RecyclerView grid = album.findViewById(R.id.album_recycler_view);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);

        layout(grid).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.album_item_thumbnail).performClick();
        // The 40 s clip is refused with the duration toast, and nothing is started.
        assertEquals(album.getString(R.string.post_limmit_of_video_duration), toast());
        // The grid was laid out on the tap above, so position 1, the 12 s clip, can be tapped
        // directly.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.album_item_thumbnail).performClick();
        VideoPreviewActivity preview = start(album, VideoPreviewActivity.class);
        preview.findViewById(R.id.btn_done).performClick();
        PostActivity post = start(preview, PostActivity.class);

        choosePlaceAndActivity(post);
        ((EditText) post.findViewById(R.id.post_text)).setText("一段山路");
        post.findViewById(R.id.btn_post).performClick();
        waitFor(() -> statuses.size() == 2);

        assertEquals("[1, 2]", statuses.toString());
        String feed = get("/feed/ajax/feedlist?pn=0&rn=50");
        assertTrue(feed.contains("一段山路"));
        // A /media/vod/mda- path in the feed shows that the video was uploaded through the VOD
        // route before the note was published.
        assertTrue(feed.contains("/media/vod/mda-"));
    }

    @Test
    public void aFailedPublishEndsInStatusThree() throws Exception {
        File photo = png(new File(RuntimeEnvironment.getApplication().getFilesDir(), "p.png"), 0xffcc3333);
        // A last argument that is not JSON makes the publish fail after it starts, so the statuses
        // are 1, then 3.
        PostManager.instance().postImage(photo.getPath(), "没有地点", "", "{not json");
        waitFor(() -> statuses.size() == 2);

        assertEquals("[1, 3]", statuses.toString());
        // After a failure PostManager is no longer in processing, so a later post is not blocked.
        assertTrue(!PostManager.instance().isInProcessing());
    }

    @Test
    public void noPlaceIsRefusedAndNoMediaFails() throws Exception {
        // The image is opened with no place chosen. The post is refused with a toast before
        // PostManager is called, so no status is sent.
        PostActivity post = Robolectric.buildActivity(PostActivity.class,
                new Intent().putExtra("path", "/none.png").putExtra("post_type", PostActivity.TYPE_IMAGE)).setup().get();
        post.findViewById(R.id.btn_post).performClick();
        assertEquals(post.getString(R.string.post_with_poi), toast());
        assertTrue(statuses.isEmpty());

        // A null media path still starts a publish, and it ends in status 3.
        PostManager.instance().postImage(null, "", "", "{}");
        waitFor(() -> statuses.size() == 2);
        assertEquals("[1, 3]", statuses.toString());
    }

    @Test
    public void anActivityRemovedBeforePostingIsNotJoined() throws Exception {
        // the activity the web page's "join" saved for the next post
        BCSPUtils.getInstance().put("fun_name", "海岛随手拍");
        BCSPUtils.getInstance().put("fid", "303");
        File photo = png(new File(RuntimeEnvironment.getApplication().getFilesDir(), "sea.png"), 0xff3399cc);
        PostActivity post = Robolectric.buildActivity(PostActivity.class, new Intent()
                .putExtra("path", photo.getPath()).putExtra("post_type", PostActivity.TYPE_IMAGE)).setup().get();
        choosePlace(post);

        // Deleting the activity before posting must keep its name out of the stored work, while
        // the place is still kept.
        post.findViewById(R.id.post_fun_delete).performClick();
        ((EditText) post.findViewById(R.id.post_text)).setText("海边的傍晚");
        post.findViewById(R.id.btn_post).performClick();
        waitFor(() -> statuses.size() == 2);

        String work = work("海边的傍晚");
        assertTrue(work, work.contains("\"location\":\"故宫\"") && !work.contains("海岛随手拍"));
    }

    /** Picks the first nearby place and the first activity, as their screens return them. */
    private void choosePlaceAndActivity(PostActivity post) throws Exception {
        // The place is picked before the activity, each through its own picker screen.
        choosePlace(post);
        pickFirst(post, R.id.post_fun_name, FunListActivity.class, R.id.fun_recycler_view);
    }

    private void choosePlace(PostActivity post) throws Exception {
        pickFirst(post, R.id.post_loaction_layout, PoiListActivity.class, R.id.poi_recycler_view);
    }

    /** Opens the picker behind the view opener, taps its list's first row and hands the result back. */
    private void pickFirst(PostActivity post, int opener, Class<? extends Activity> type, int list) throws Exception {
        // The opener view starts the picker for a result. The picker is built from that request,
        // its first row is tapped, and the result goes back to the post screen.
        post.findViewById(opener).performClick();
        Activity picker = startForResult(post, type);
        final RecyclerView rows = picker.findViewById(list);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        layout(rows).findViewHolderForAdapterPosition(0).itemView.performClick();
        returnResult(post, picker);
    }

    private void returnResult(Activity caller, Activity picker) {
        // peek leaves the request recorded. The same request intent is what receiveResult matches
        // against.
        Intent request = shadowOf(caller).peekNextStartedActivityForResult().intent;
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are delivered to the caller's onActivityResult.
        // idle() then runs what the caller posts in response.
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    private static <T extends Activity> T start(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's record, so each start can be
        // read only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T startForResult(Activity from, Class<T> type) {
        // The request is peeked, not taken, so returnResult can read the same request later.
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static RecyclerView layout(RecyclerView list) {
        // measure(0, 0) is an UNSPECIFIED measure, and layout at 1080 by 1920 makes the
        // RecyclerView bind rows. Without it, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static File png(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        // The image is a 40 by 30 bitmap filled with one colour. PNG is lossless, so the quality
        // of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void write(File file, byte[] bytes) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    private String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.host() + path).openConnection();
        c.setRequestProperty("Cookie", "BDUSS=" + LoginManager.instance().getBduss());
        // The Sign header covers the query string after '?'. With no '?', indexOf gives -1 and the
        // whole path is signed.
        c.setRequestProperty("Sign", AntiSpam.getSign(path.substring(path.indexOf('?') + 1)));
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // An empty body returns "" instead of throwing.
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    /** The text of the last toast (BCToast shows one toast, changing its view). */
    private static String toast() {
        // The text is read from toast_tv inside BCToast's own view, so it is the message last set.
        return ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv))
                .getText().toString();
    }

    /** The signed-in author's work with this text, as JSON. */
    private String work(String content) throws Exception {
        // behavior_type=4 lists the signed-in author's works. The first one whose JSON contains
        // the text is returned, or "" if there is none.
        org.json.JSONArray works = new org.json.JSONObject(get("/user/ajax/usernotes?behavior_type=4&pn=0&rn=50"))
                .getJSONObject("data").getJSONArray("list");
        for (int i = 0; i < works.length(); i++) {
            if (works.get(i).toString().contains(content)) {
                return works.get(i).toString();
            }
        }
        return "";
    }

    private static void idle() {
        // idle() runs only tasks that are due now. It does not move the looper clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 500 rounds, each advancing the looper by 10 ms and sleeping 10 ms, so about 5 s of
        // each in total. Background threads get real time, and posted tasks get looper time.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so a timeout fails here.
        assertTrue(done.call());
    }
}
