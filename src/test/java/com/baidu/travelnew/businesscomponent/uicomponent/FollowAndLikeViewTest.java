/*
 * Drives the follow and like widgets against the server held by the AppServer rule, and checks
 * both the EventBus event each widget posts and the state it ends up in. Before each test an
 * activity is built, a login is made with it, and this instance is registered on the default
 * EventBus. After each test it is unregistered, so the shared bus stops delivering into this
 * instance's list. Both subscriber methods append to one list, which waitForEvent polls and then
 * requires to hold exactly one event. The like test reads the note's count from the server before
 * and after the click, so the expected value follows whatever the server starts with.
 */
package com.baidu.travelnew.businesscomponent.uicomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;

import com.baidu.travelnew.businesscomponent.AppServer;
import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.event.FollowChangedEvent;
import com.baidu.travelnew.businesscomponent.event.LikeChangedEvent;
import com.baidu.travelnew.businesscomponent.network.AntiSpam;
import com.baidu.travelnew.businesscomponent.thirdparty.passport.LoginManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
@Config(application = BCBaseApplication.class)
public class FollowAndLikeViewTest {
    @Rule
    public final AppServer server = new AppServer().handshake();
    /**
     * Written by both subscriber methods in posting order; each test reads index 0 after
     * waitForEvent has made sure there is exactly one entry.
     */
    private final List<Object> events = new ArrayList<>();
    private AppCompatActivity activity;

    @Before
    public void signIn() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LoginManager.instance().login(activity);
        // Without registration the two @Subscribe methods receive nothing; unregister undoes it
        // because the default bus outlives this test instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(FollowChangedEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(LikeChangedEvent event) {
        events.add(event);
    }

    @Test
    public void followViewFollowsThroughTheServer() throws Exception {
        FollowView view = new FollowView(activity);
        // Starting from STATE_UN_FOLLOW makes the click a follow; the test then expects
        // STATE_FOLLOW_EACH_OTHER both in the event and in the view, with the
        // bc_follow_view_follow label.
        view.setData("10004", FollowView.STATE_UN_FOLLOW, FollowView.MODE_TWO);
        view.performClick();
        waitForEvent();

        FollowChangedEvent event = (FollowChangedEvent) events.get(0);
        assertEquals("10004", event.getForUid());
        assertEquals(FollowView.STATE_FOLLOW_EACH_OTHER, event.getStateRelation());
        assertEquals(FollowView.STATE_FOLLOW_EACH_OTHER, view.getStateRelation());
        assertEquals(activity.getString(R.string.bc_follow_view_follow), view.getText().toString());
    }

    @Test
    public void likeImageViewLikesThroughTheServer() throws Exception {
        int before = likes("2005");
        LikeImageView view = new LikeImageView(activity);
        // The view starts unliked with the server's current count as its text, so the click must
        // raise the server count by exactly one.
        view.setData("2005", false, String.valueOf(before));
        view.performClick();
        waitForEvent();

        assertTrue(((LikeChangedEvent) events.get(0)).isLike());
        assertEquals(before + 1, likes("2005"));
        // The view must be enabled again once the like request has completed.
        assertTrue(view.isEnabled());
    }

    private void waitForEvent() throws Exception {
        // Waits until a subscriber has added something; the size check that follows catches an
        // event posted twice.
        AppServer.await(() -> !events.isEmpty());
        assertEquals(1, events.size());
    }

    /** The note's like count as the server holds it. */
    private int likes(String noteId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.host() + "/note/ajax/noteview").openConnection();
        c.setDoOutput(true);
        // The Sign header is computed over the same id=... string that is written as the body, so
        // the two must stay identical.
        c.setRequestProperty("Sign", AntiSpam.getSign("id=" + noteId));
        try (OutputStream out = c.getOutputStream()) {
            out.write(("id=" + noteId).getBytes("UTF-8"));
        }
        // The \A delimiter makes Scanner return the whole response as one token; the count is then
        // read from data.info.be_liked.
        String body = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        return new JSONObject(body).getJSONObject("data").getJSONObject("info").getInt("be_liked");
    }
}
