/*
 * Opens ListingPageActivity for plan 703, with the id passed under ListingPageFragment.PLAN_ID,
 * and checks that the title and the place list come from the server.
 */
package com.baidu.travelnew.detail.listing;

import static com.baidu.travelnew.businesscomponent.AppServer.await;
import static com.baidu.travelnew.detail.DetailServer.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.baidu.travelnew.R;
import com.baidu.travelnew.detail.DetailServer;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BCBaseApplication.class)
public class ListingPageActivityTest {

    @Rule
    public DetailServer server = new DetailServer();

    @Test
    public void showsThePlanWithItsPlaces() throws Exception {
        final Activity activity = Robolectric.buildActivity(ListingPageActivity.class,
                new Intent().putExtra(ListingPageFragment.PLAN_ID, "703")).setup().get();

        // Once the title text matches, the plan has arrived; the list count is then asserted with
        // no further wait.
        await(() -> text(activity, R.id.listing_title).equals("山海之间"));
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.listing_poi_list)).getAdapter().getItemCount());
    }
}
