package com.baidu.travelnew.detail.poi;

import static com.baidu.travelnew.businesscomponent.AppServer.await;
import static com.baidu.travelnew.detail.DetailServer.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.baidu.travelnew.R;
import com.baidu.travelnew.detail.DetailServer;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.list.widget.refreshview.BCRecyclerViewRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BCBaseApplication.class)
public class PoiDetailActivityTest {

    @Rule
    public DetailServer server = new DetailServer();

    @Test
    public void showsThePlaceAndItsNotes() throws Exception {
        final Activity activity = Robolectric.buildActivity(PoiDetailActivity.class,
                new Intent().putExtra(PoiDetailActivity.POI_ID, "501")).setup().get();

        await(() -> text(activity, R.id.poi_cnname).equals("西湖"));
        final BCRecyclerViewRefreshLayout notes =
                (BCRecyclerViewRefreshLayout) activity.findViewById(R.id.bc_base_list_refresh_layout);
        await(() -> notes.getRecyclerView().getData().size() == 4);
    }
}
