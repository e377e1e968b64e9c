package com.baidu.travelnew.detail.listing;

import static com.baidu.travelnew.detail.DetailTestSupport.await;
import static com.baidu.travelnew.detail.DetailTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.detail.DetailTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.TravelServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BCBaseApplication.class)
public class ListingPageActivityTest {

    private TravelServer server;

    @Before
    public void setUp() throws Exception {
        server = DetailTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsThePlanWithItsPlaces() throws Exception {
        final Activity activity = Robolectric.buildActivity(ListingPageActivity.class,
                new Intent().putExtra(ListingPageFragment.PLAN_ID, "703")).setup().get();

        await(() -> text(activity, R.id.listing_title).equals("山海之间"));
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.listing_poi_list)).getAdapter().getItemCount());
    }
}
