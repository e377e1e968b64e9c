/*
 * Checks the signed-in user's Mine page and another user's personal page against what the server
 * reports. Host puts MineFragment into a plain fragment activity, the way MainActivity does for
 * the signed-in user. Expected values are read from the server through MineTestSupport.post with a
 * seeded BDUSS, not written into the test, so the page must match whatever the server holds.
 */
package com.baidu.travelnew.mine;

import static com.baidu.travelnew.businesscomponent.AppServer.await;
import static com.baidu.travelnew.mine.MineTestSupport.post;
import static com.baidu.travelnew.mine.MineTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.AppServer;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.base.BCBaseFragmentActivity;
import com.baidu.travelnew.businesscomponent.thirdparty.passport.LoginManager;
import com.baidu.travelnew.businesscomponent.uicomponent.FollowView;
import com.baidu.travelnew.mine.loveworks.CommonLoveWorksFragment;
import com.baidu.travelnew.mine.personal.PersonalCenterActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BCBaseApplication.class)
public class MineFragmentTest {

    @Rule
    public AppServer app = new AppServer().signedIn();

    /** The Mine tab's fragment, as MainActivity makes it for the signed-in user. */
    public static class Host extends BCBaseFragmentActivity {
        @Override
        public int getContentLayoutId() {
            // The message layout is used only for its message_fragment container, which is where
            // addFragment puts the page.
            return R.layout.activity_message;
        }

        @Override
        protected int getFragmentContainerViewId() {
            return R.id.message_fragment;
        }

        @Override
        protected void initViews() {
            // The fragment is created for the uid LoginManager holds, so the rule must have signed
            // in before the activity is built.
            addFragment(MineFragment.newInstance(0, LoginManager.instance().getUid()));
        }

        @Override
        protected void initData() {
        }

        @Override
        protected void release() {
        }
    }

    @Test
    public void ownProfileShowsTheServersCountsAndWorks() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        final View page = host.findViewById(R.id.message_fragment);
        // An empty form asks for the caller's own info. The BDUSS is the signed-in seeded user's,
        // so the result is what the page should show.
        JSONObject me = new JSONObject(post("/user/ajax/userinfo", "", "bduss-10001-xiaolin")).getJSONObject("data");
        // Only the nickname is waited for. Fans and follow counts are then asserted at once, so
        // they must be on screen no later than the name.
        await(() -> text(page, R.id.mine_nick_name).equals(me.getString("uname")));
        assertEquals(me.getString("fans"), text(page, R.id.mine_fans_num));
        assertEquals(me.getString("follow"), text(page, R.id.mine_follow_num));

        ViewPager pager = (ViewPager) page.findViewById(R.id.mine_view_pager);
        // The publish tab's list must end up with exactly as many items as the server's notes
        // count.
        pager.setCurrentItem(MineFragment.TAB_PUBLISH);
        final CommonLoveWorksFragment works = (CommonLoveWorksFragment) ((android.support.v4.app.FragmentPagerAdapter)
                pager.getAdapter()).getItem(MineFragment.TAB_PUBLISH);
        await(() -> works.getRecyclerView().getData().size() == me.getInt("notes"));
    }

    @Test
    public void followOnAnotherUsersPageChangesTheRelationOnTheServer() throws Exception {
        // The page is opened for user 10004, not for the signed-in user, so it shows the follow
        // button.
        PersonalCenterActivity activity = Robolectric.buildActivity(PersonalCenterActivity.class,
                new Intent().putExtra(PersonalCenterActivity.UID, "10004")).setup().get();
        final View page = activity.findViewById(R.id.psrsonal_fragment);
        await(() -> text(page, R.id.mine_nick_name).equals("大鹏"));
        final FollowView follow = (FollowView) page.findViewById(R.id.personal_center_follow_btn);
        // The relation before the tap is kept, because the button's state may start as either
        // followed or not.
        int before = follow.getStateRelation();
        follow.performClick();

        // The wait ends when the button's relation changes. The server is then asked for user
        // 10004 as seen by 10001, and its relation_r must equal the new state.
        await(() -> follow.getStateRelation() != before);
        JSONObject user = new JSONObject(post("/user/ajax/userinfo", "uid=10004", "bduss-10001-xiaolin")).getJSONObject("data");
        assertEquals(follow.getStateRelation(), user.getInt("relation_r"));
        assertTrue(user.getInt("relation_r") != before);
    }
}
