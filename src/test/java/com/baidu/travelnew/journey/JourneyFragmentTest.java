/*
 * Checks the journey tab against TabServer. With a signed-in user it must show the ad cards, the
 * liked plans and the plan list, and reach the end card when scrolled to the bottom. With the
 * server stopped it must show the error page. journey() finds JourneyFragment among MainActivity's
 * fragments and returns its view, or null when there is none. Expected values come straight from
 * the server through TabServer.data.
 */
package com.baidu.travelnew.journey;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.travelnew.R;
import com.baidu.travelnew.TravelApplication;
import com.baidu.travelnew.businesscomponent.AppServer;
import com.baidu.travelnew.discovery.TabServer;
import com.baidu.travelnew.main.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TravelApplication.class)
public class JourneyFragmentTest {
    @Rule
    public TabServer server = new TabServer();

    @Test
    public void showsTheAdCardsLikedPlansAndPlanPages() throws Exception {
        MainActivity activity = TabServer.showTab(2, true);
        View view = journey(activity);
        final RecyclerView liked = view.findViewById(R.id.recycler_favorite);
        final RecyclerView plans = view.findViewById(R.id.recycler_discovery);
        JsonObject travel = TabServer.data("/plan/ajax/travel");
        final int planCount = TabServer.data("/plan/ajax/getplanlist?pn=0&rn=20").getAsJsonArray("list").size();
        // Both lists must have loaded: liked is non-empty and the plan list holds exactly the
        // server's plan count.
        AppServer.await(() -> liked.getAdapter().getItemCount() > 0 && plans.getAdapter().getItemCount() == planCount);

        JsonArray ads = travel.getAsJsonArray("activity");
        assertEquals(ads.get(0).getAsJsonObject().get("desc").getAsString(),
                ((TextView) view.findViewById(R.id.tv_activity_title_1)).getText().toString());
        assertEquals(ads.get(1).getAsJsonObject().get("desc").getAsString(),
                ((TextView) view.findViewById(R.id.tv_activity_title_2)).getText().toString());
        // the signed-in seed user likes one plan
        assertEquals(1, liked.getAdapter().getItemCount());

        // the scroll view at the bottom asks for the next page; the server has no more: the end card
        NestedScrollView scroll = view.findViewById(R.id.scroll_view);
        // Scrolls to the largest offset, content height minus viewport height, e.g. 3000 - 800 =
        // 2200.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight() - scroll.getHeight());
        final String end = activity.getString(R.string.bc_no_more_journey_content_text);
        AppServer.await(() -> {
            // Each poll advances the main looper by 20 ms, so the load-more answer and its end
            // card get handled.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The end card sits right after the last plan, at position planCount.
            RecyclerView.ViewHolder last = plans.findViewHolderForAdapterPosition(planCount);
            return last != null && end.equals(((TextView) last.itemView.findViewById(R.id.loading_text)).getText().toString());
        });
    }

    @Test
    public void failingServerShowsTheErrorPage() throws Exception {
        // The server is stopped before the tab is shown, so every request from the tab fails.
        server.server().stop();
        final View error = journey(TabServer.showTab(2, false)).findViewById(R.id.bc_base_error);
        AppServer.await(() -> error.getVisibility() == View.VISIBLE);
    }

    private static View journey(MainActivity activity) {
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (tab instanceof JourneyFragment) {
                return tab.getView();
            }
        }
        return null;
    }
}
