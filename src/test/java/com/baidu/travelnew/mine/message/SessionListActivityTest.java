/*
 * Tests the message centre while signed in. One test has another seeded user act on the server
 * first, then checks that the session list and the like list show the effect. The other checks
 * that opening the official session clears its unread count on the server and hides its dot when
 * the list is rebuilt. officialSession waits for the list to load and takes its second row.
 */
package com.baidu.travelnew.mine.message;

import static com.baidu.travelnew.businesscomponent.AppServer.await;
import static com.baidu.travelnew.mine.MineTestSupport.post;
import static com.baidu.travelnew.mine.MineTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.AppServer;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.list.widget.refreshview.BCRecyclerViewRefreshLayout;
import com.baidu.travelnew.businesscomponent.thirdparty.passport.LoginManager;
import com.baidu.travelnew.mine.message.pushlist.PushMessageListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BCBaseApplication.class)
public class SessionListActivityTest {

    @Rule
    public AppServer app = new AppServer().signedIn();

    @Test
    public void showsTheSessionsAndTheLikeAnotherUserMade() throws Exception {
        // 山野旅行社 likes one of 小林's notes (its first like of hers)
        post("/submit/note/interact", "note_id=2007&behavior_type=1", "bduss-10003-shanye");

        SessionListActivity centre = Robolectric.buildActivity(SessionListActivity.class).setup().get();
        final RecyclerView sessions = (RecyclerView) centre.findViewById(R.id.session_list_recycler_view);
        // The official row's text shows that the session list has loaded.
        await(() -> rows(sessions).contains("活动上线"));
        // The second row is the official session, and it opens the push message list.
        sessions.getChildAt(1).performClick();
        assertEquals(PushMessageListActivity.class.getName(),
                shadowOf(centre).getNextStartedActivity().getComponent().getClassName());

        // The like area of the first row opens another SessionListActivity, set up by the intent's
        // extras to list likes.
        sessions.getChildAt(0).findViewById(R.id.message_like_rl).performClick();
        Intent likes = shadowOf(centre).getNextStartedActivity();
        SessionListActivity likeList = Robolectric.buildActivity(SessionListActivity.class, likes).setup().get();
        final RecyclerView list = ((BCRecyclerViewRefreshLayout) likeList.findViewById(R.id.bc_base_list_refresh_layout))
                .getRecyclerView();
        await(() -> rows(list).contains("山野旅行社"));
    }

    @Test
    public void theOfficialSessionOnceOpenedKeepsItsDotsCleared() throws Exception {
        String bduss = LoginManager.instance().getBduss();
        // Before anything is opened, the server reports 2 unread for "mine".
        assertTrue(post("/message/ajax/unread", "", bduss).contains("\"mine\":2"));
        SessionListActivity centre = Robolectric.buildActivity(SessionListActivity.class).setup().get();
        View official = officialSession(centre);
        assertEquals(View.VISIBLE, official.findViewById(R.id.session_card_point).getVisibility());
        official.performClick();
        // The push list is run through to destroy, so everything it does on pause, stop or destroy
        // has run before the server is asked again.
        Robolectric.buildActivity(PushMessageListActivity.class, shadowOf(centre).getNextStartedActivity())
                .setup().pause().stop().destroy();

        // what the Me tab asks for again when selected, and the message centre listed again
        assertTrue(post("/message/ajax/unread", "", bduss).contains("\"mine\":0"));
        // A new SessionListActivity is built so the dot reflects a fresh load, not the state left
        // by the first one.
        View again = officialSession(Robolectric.buildActivity(SessionListActivity.class).setup().get());
        assertEquals(View.GONE, again.findViewById(R.id.session_card_point).getVisibility());
    }

    private static View officialSession(SessionListActivity centre) throws Exception {
        final RecyclerView sessions = (RecyclerView) centre.findViewById(R.id.session_list_recycler_view);
        await(() -> rows(sessions).contains("活动上线"));
        // The second attached row is the official session once the list has loaded.
        return sessions.getChildAt(1);
    }
}
