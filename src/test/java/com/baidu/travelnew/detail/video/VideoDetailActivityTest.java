/*
 * Opens VideoDetailActivity for note 2002 while signed in and checks the first page of its video
 * list. It then likes the note and follows its author. Both actions are checked on the page and
 * then again through serverNote. tearDown signs out so the shared LoginManager state does not
 * reach other tests.
 */
package com.baidu.travelnew.detail.video;

import static com.baidu.travelnew.businesscomponent.AppServer.await;
import static com.baidu.travelnew.detail.DetailServer.serverNote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.travelnew.R;
import com.baidu.travelnew.detail.DetailServer;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.thirdparty.passport.LoginManager;
import com.baidu.travelnew.businesscomponent.uicomponent.FollowView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BCBaseApplication.class)
public class VideoDetailActivityTest {

    @Rule
    public DetailServer server = new DetailServer();

    @After
    public void tearDown() {
        LoginManager.instance().logout();
    }

    @Test
    public void showsTheNoteThenTheVideoListAndLikesAndFollows() throws Exception {
        Activity activity = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent().putExtra("noteID", "2002")).setup().get();
        // Sign-in comes after setup but before the list is waited on, so the like and the follow
        // run as a signed-in user.
        LoginManager.instance().login(activity);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // The adapter must hold more than one item and child 0 must be laid out before the page's
        // views can be read.
        await(() -> list.getAdapter().getItemCount() > 1 && list.getChildAt(0) != null);
        final View page = list.getChildAt(0);
        assertEquals("山野旅行社", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        // the author's sign takes the place of the date line only, not of the author and the note
        assertTrue(page.findViewById(R.id.tv_name).isShown() && page.findViewById(R.id.tv_video_content).isShown());
        assertEquals("故宫的雪。", ((TextView) page.findViewById(R.id.tv_video_content)).getText().toString());

        // Like and follow are both tapped before any wait; the single await then checks both
        // results together.
        page.findViewById(R.id.rl_like).performClick();
        final FollowView follow = (FollowView) page.findViewById(R.id.tv_follow);
        follow.performClick();

        await(() -> ((TextView) page.findViewById(R.id.tv_like_size)).getText().toString().equals("1")
                && follow.getStateRelation() != 0);
        assertEquals(1, serverNote("2002").be_liked);
        // This is a second serverNote call, so it makes a separate request to the server.
        assertTrue(serverNote("2002").relation_r != 0);
    }
}
