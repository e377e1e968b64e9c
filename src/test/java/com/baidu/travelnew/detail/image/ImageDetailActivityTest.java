/*
 * Drives ImageDetailActivity against the test server through four cases: showing a note, liking
 * it, commenting on it, and opening a deleted note. Each test opens the activity with a note id
 * through open(), optionally signing in after setup, then waits on view text before it asserts.
 * The test instance subscribes to EventBus in setUp to capture the LikeChangedEvent. tearDown
 * unregisters it and signs out, so neither the subscription nor the sign-in leaks into the next
 * test.
 */
package com.baidu.travelnew.detail.image;

import static com.baidu.travelnew.businesscomponent.AppServer.await;
import static com.baidu.travelnew.detail.DetailServer.serverNote;
import static com.baidu.travelnew.detail.DetailServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.travelnew.R;
import com.baidu.travelnew.detail.DetailServer;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.event.LikeChangedEvent;
import com.baidu.travelnew.businesscomponent.thirdparty.passport.LoginManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BCBaseApplication.class)
public class ImageDetailActivityTest {

    @Rule
    public DetailServer server = new DetailServer();
    /**
     * Set by onEvent when EventBus delivers a like change; it stays null until one is posted.
     */
    private LikeChangedEvent likeEvent;

    @Subscribe
    public void onEvent(LikeChangedEvent event) {
        likeEvent = event;
    }

    @Before
    public void setUp() throws Exception {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // LoginManager.instance() is shared across tests, so a sign-in would otherwise carry over.
        LoginManager.instance().logout();
    }

    private Activity open(String noteId, boolean signedIn) throws Exception {
        Activity activity = Robolectric.buildActivity(ImageDetailActivity.class,
                new Intent().putExtra("noteID", noteId)).setup().get();
        if (signedIn) {
            LoginManager.instance().login(activity);
        }
        return activity;
    }

    @Test
    public void showsTheNoteWithItsImagesFromTheServer() throws Exception {
        final Activity activity = open("2001", false);

        // The content text starts empty, so the remaining asserts wait for its first non-empty
        // value.
        await(() -> text(activity, R.id.tv_image_content).length() > 0);
        assertEquals("清晨的西湖，雾气还没散。", text(activity, R.id.tv_image_content));
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_images)).getAdapter().getCount());
        assertEquals("阿青", text(activity, R.id.tv_name));
        assertEquals("#晒出你的湖光山色#", text(activity, R.id.tv_tag));
        assertTrue(text(activity, R.id.tv_location).contains("西湖"));
    }

    @Test
    public void likeChangesTheCountOnTheServer() throws Exception {
        final Activity activity = open("2012", true);
        // The like count must read 0 before the click, so that the later 1 comes from this click.
        await(() -> text(activity, R.id.tv_like_size).equals("0"));

        activity.findViewById(R.id.rl_like).performClick();

        await(() -> likeEvent != null);
        assertTrue(likeEvent.isLike());
        assertEquals("1", text(activity, R.id.tv_like_size));
        // serverNote fetches the note again, checking that the like reached the server and not
        // only the screen.
        assertEquals(1, serverNote("2012").be_liked);
    }

    @Test
    public void addedCommentAppearsInTheListAndAnEmptyOneIsNotSent() throws Exception {
        final Activity activity = open("2012", true);
        await(() -> text(activity, R.id.tv_comment_num).equals("0"));
        activity.findViewById(R.id.rl_comment).performClick();
        activity.findViewById(R.id.tv_comments_in_comment_layout).performClick();
        EditText input = (EditText) activity.findViewById(R.id.et_comments_input);

        // Whitespace-only input must leave the submit button disabled, so an empty comment is
        // never sent.
        input.setText("   ");
        assertFalse(activity.findViewById(R.id.bt_commit_comment).isEnabled());
        input.setText("角楼真好看");
        activity.findViewById(R.id.bt_commit_comment).performClick();

        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_comments);
        // The new comment is expected as the first row of the list, at child 0.
        await(() -> ((TextView) list.getChildAt(0).findViewById(R.id.tv_comment_content)).getText().toString().equals("角楼真好看"));
        assertEquals("1", text(activity, R.id.tv_comment_num));
    }

    @Test
    public void deletedNoteShowsTheServersMessage() throws Exception {
        final Activity activity = open("404", false);

        // Note id 404 is expected to come back as deleted; the page shows the server's message in
        // the empty view.
        await(() -> text(activity, R.id.bc_base_empty_txt).equals("该作品已删除"));
    }
}
