/*
 * Checks the fun tab in MainActivity against TabServer. Its list must match the server's fun_list,
 * and a tap must open the activity web page. The list must also load when the tab is first reached
 * after the Me tab. Expected counts and titles come straight from the server through
 * TabServer.data, so the tests follow whatever the server holds.
 */
package com.baidu.travelnew.fun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.travelnew.R;
import com.baidu.travelnew.TravelApplication;
import com.baidu.travelnew.businesscomponent.AppServer;
import com.baidu.travelnew.businesscomponent.network.BCHttpParamter;
import com.baidu.travelnew.discovery.TabServer;
import com.baidu.travelnew.main.MainActivity;
import com.baidu.travelnew.webview.CommonWebViewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TravelApplication.class)
public class FunTabFragmentTest {
    @Rule
    public TabServer server = new TabServer();

    @Test
    public void funListShowsTheServersActivitiesAndOpensTheActivityPage() throws Exception {
        MainActivity activity = TabServer.showTab(1, false);
        final JsonArray funs = TabServer.data("/fun/ajax/getfunlist?pn=0&rn=20").getAsJsonArray("fun_list");
        final RecyclerView list = activity.findViewById(R.id.recycler_fun);
        // Waits until the adapter holds exactly as many items as the server's list, then idles so
        // row 0 is laid out.
        AppServer.await(() -> list.getAdapter().getItemCount() == funs.size());
        shadowOf(Looper.getMainLooper()).idle();

        JsonObject first = funs.get(0).getAsJsonObject().getAsJsonObject("funinfo");
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        // The title is shown wrapped in #, so a title X appears as #X#.
        assertEquals("#" + first.get("title").getAsString() + "#",
                ((TextView) holder.itemView.findViewById(R.id.text_fun_title)).getText().toString());
        holder.itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The web page URL is BCHttpParamter.ACTIVITY_FUN followed by the fid of the first entry.
        assertEquals(BCHttpParamter.ACTIVITY_FUN + first.get("fid").getAsString(), intent.getStringExtra("url"));
    }

    @Test
    public void funNeverOpenedShowsItsListAfterMeWasOpened() throws Exception {
        MainActivity activity = TabServer.showTab(0, false);
        ViewGroup bar = activity.findViewById(R.id.main_bottom_navigation);
        // Me signs in on the first tap and opens on the second (the pager lets Fun's view go); then Fun
        for (int item : new int[] {4, 4, 1}) {
            bar.getChildAt(item).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The count is taken from the server after the taps, then matched against the adapter once
        // Fun is showing.
        final int count = TabServer.data("/fun/ajax/getfunlist?pn=0&rn=20").getAsJsonArray("fun_list").size();
        final RecyclerView list = activity.findViewById(R.id.recycler_fun);
        AppServer.await(() -> list.getAdapter().getItemCount() == count);
    }
}
