/*
 * Checks PoiDetailActivity for place 501 in two ways: that the name and its notes load, and that
 * the route dialog lists only the map apps that are installed. Both tests build the activity with
 * POI_ID and wait for the name before going on. The second test first installs one package in
 * Robolectric's package manager, so that package is present from the start.
 */
package com.baidu.travelnew.detail.poi;

import static com.baidu.travelnew.businesscomponent.AppServer.await;
import static com.baidu.travelnew.detail.DetailServer.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import com.baidu.travelnew.R;
import com.baidu.travelnew.detail.DetailServer;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.list.widget.refreshview.BCRecyclerViewRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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
        // The notes come separately from the name, so their count of 4 is awaited on its own.
        await(() -> notes.getRecyclerView().getData().size() == 4);
    }

    @Test
    public void routeDialogOffersOnlyTheInstalledMapApp() throws Exception {
        PackageInfo baiduMap = new PackageInfo();
        baiduMap.packageName = "com.baidu.BaiduMap";
        baiduMap.applicationInfo = new ApplicationInfo();
        baiduMap.applicationInfo.packageName = baiduMap.packageName;
        baiduMap.applicationInfo.nonLocalizedLabel = "百度地图";
        // Installed before the activity is built, so the package is there for the whole test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baiduMap);
        final Activity activity = Robolectric.buildActivity(PoiDetailActivity.class,
                new Intent().putExtra(PoiDetailActivity.POI_ID, "501")).setup().get();
        await(() -> text(activity, R.id.poi_cnname).equals("西湖"));

        // Tapping the address opens the route dialog, which getLatestDialog then picks up.
        activity.findViewById(R.id.poi_detail_adress).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the entry for the installed package shows; the other two map entries and the no-map
        // line are hidden.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_route_baidu).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_route_gaode).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_route_tencent).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_route_no_map).getVisibility());
    }
}
