/*
 * Opens the fans list for user 10001, waits until the server's followers are shown, and taps the
 * first row. The tap is expected to start PersonalCenterActivity, and the test reads the started
 * intent from the activity's shadow.
 */
package com.baidu.travelnew.mine.fansfollow;

import static com.baidu.travelnew.businesscomponent.AppServer.await;
import static com.baidu.travelnew.mine.MineTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.AppServer;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.list.widget.refreshview.BCRecyclerViewRefreshLayout;
import com.baidu.travelnew.mine.personal.PersonalCenterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BCBaseApplication.class)
public class FansFollowActivityTest {

    @Rule
    public AppServer app = new AppServer().signedIn();

    @Test
    public void fansListShowsTheFollowersAndOpensTheirPages() throws Exception {
        // The extras give the title, the uid whose fans are listed, and the action and relation
        // types the activity uses to pick its request.
        FansFollowActivity activity = Robolectric.buildActivity(FansFollowActivity.class, new Intent()
                .putExtra("title", FansFollowActivity.TITLE_MY_FANS).putExtra("uid", "10001")
                .putExtra("actionType", FansFollowActivity.ACTION_TYPE_FANS)
                .putExtra("relationType", FansFollowActivity.RELATION_TYPE_RELATION)).setup().get();
        final RecyclerView list = ((BCRecyclerViewRefreshLayout) activity.findViewById(R.id.bc_base_list_refresh_layout))
                .getRecyclerView();
        // Both follower names must appear among the laid-out rows before a row is tapped.
        await(() -> rows(list).contains("阿青") && rows(list).contains("大鹏"));
        // Only the target class of the next activity is checked, not which user it opens.
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), next.getComponent().getClassName());
    }
}
