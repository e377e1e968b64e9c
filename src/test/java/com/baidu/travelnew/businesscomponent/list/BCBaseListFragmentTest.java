/*
 * Drives BCBaseListFragment end to end against a local AppServer, through a FeedFragment subclass
 * that records each requested page, each answer and the running number of items received. The
 * fragment is attached to a bare activity. waitFor idles the main looper until the expected number
 * of answers has arrived and no request is in flight, and scrolling to the bottom then asks for
 * the next page. The first test takes the signed route, where antiSpamRequest sends
 * FeedlistV1Request, and checks that paging ends with the end card. The second takes the plain URL
 * route and checks that a failed request shows the error view.
 */
package com.baidu.travelnew.businesscomponent.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.travelnew.businesscomponent.AppServer;
import com.baidu.travelnew.businesscomponent.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.base.BCBaseEntity;
import com.baidu.travelnew.businesscomponent.gen.model.FeedInfo;
import com.baidu.travelnew.businesscomponent.gen.request.FeedlistV1Request;
import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.multicard.card.BCCommonLoadingCard;
import com.baidu.travelnew.businesscomponent.network.BCHttpResponse;
import com.baidu.travelnew.businesscomponent.utils.BCEntityUtil;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = BCBaseApplication.class)
public class BCBaseListFragmentTest {
    @Rule
    public AppServer server = new AppServer().handshake();

    @Test
    public void loadsTwoPagesThenShowsTheEndCard() throws Exception {
        // 21 items in the stand-in's feed: pages of 11 and 10, then an empty one
        FeedFragment fragment = host(new FeedFragment(null, 11));
        for (int page = 1; page <= 3; page++) {
            // Each round waits for the page-th answer, then scrolls far enough to reach the last
            // item and trigger the next request.
            waitFor(fragment, page);
            fragment.getRecyclerView().scrollBy(0, 100000);
        }
        // Runs whatever the last scroll posted before the list is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        // Page numbers start at 0 and rise by one per request; the third request is answered with
        // no items.
        assertEquals("[0, 1, 2]", fragment.pages.toString());
        List<BCBaseRecyclerEntity> data = fragment.getRecyclerView().getData();
        // Every received item is in the adapter, plus one trailing loading card.
        assertEquals(fragment.received, data.size() - 1);
        RecyclerView.ViewHolder last = fragment.getRecyclerView().findViewHolderForAdapterPosition(data.size() - 1);
        // The trailing card shows the end text set by processNoLists for a pull-up that brought
        // nothing.
        assertEquals("没有更多了~", ((TextView) last.itemView.findViewById(R.id.loading_text)).getText().toString());
    }

    @Test
    public void showsTheErrorViewWhenTheServerFails() throws Exception {
        // The URL is built before the stop, so it points at a port that no longer answers.
        String url = feedUrl();
        server.server().stop();
        FeedFragment fragment = host(new FeedFragment(url, 4));
        // This single answer is counted by processError.
        waitFor(fragment, 1);

        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.bc_base_error).getVisibility());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.bc_base_content).getVisibility());
    }

    private String feedUrl() {
        return server.host() + "/feed/ajax/feedlist";
    }

    private static FeedFragment host(FeedFragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static void waitFor(FeedFragment fragment, int answers) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds, and the loop never fails by itself.
        // Waiting on mIsRequest as well keeps the next scroll from landing while a request is
        // still pending.
        for (int i = 0; i < 500 && (fragment.answers < answers || fragment.mIsRequest); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs callbacks posted after the loop's final check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Parses the plain route's answer: the list array goes to FeedInfo through Gson, then to cards
     * through the app's own feed conversion.
     */
    static class FeedEntity extends BCBaseEntity {
        List<BCBaseRecyclerEntity> list;

        @Override
        public void parseData(JSONObject data) {
            FeedInfo[] feeds = new Gson().fromJson(data.optJSONArray("list").toString(), FeedInfo[].class);
            list = BCEntityUtil.convertFeedData(Arrays.asList(feeds), "");
        }
    }

    /**
     * A feed list shown with the app's own card conversion: on the plain request path to url, or with no url
     * as the channels ask for it, signed.
     */
    public static class FeedFragment extends BCBaseListFragment<BCBaseRecyclerEntity> {
        /**
         * A null url means useAntiSpamInterface is true, so requests go through antiSpamRequest
         * instead of getUrl.
         */
        final String url;
        final int pageSize;
        /**
         * Page number of every request from either route, in order.
         */
        final List<Integer> pages = new ArrayList<>();
        /**
         * Responses counted whether they succeed or fail; waitFor polls this count.
         */
        int answers;
        /**
         * Running total of items over all pages, compared with the adapter size.
         */
        int received;

        public FeedFragment(String url, int pageSize) {
            this.url = url;
            this.pageSize = pageSize;
        }

        @Override
        protected boolean useAntiSpamInterface() {
            return url == null;
        }

        @Override
        protected boolean antiSpamRequest(int state) {
            // Sends the signed request for the current mPn. The callback repeats getList's
            // bookkeeping, stores the page in list and hands off to processResponse(null) on the
            // usual success path.
            mState = state;
            pages.add(mPn);
            new FeedlistV1Request(mPn, pageSize, "", "").sendAsync(response -> {
                answers++;
                list = BCEntityUtil.convertFeedData(response.result.data.list, "");
                received += list.size();
                processResponse(null);
            });
            return true;
        }

        @Override
        protected RecyclerView.LayoutManager getLayoutManager() {
            return new LinearLayoutManager(getContext());
        }

        @Override
        protected boolean isSupportRefresh() {
            return true;
        }

        @Override
        protected String getUrl() {
            return url;
        }

        @Override
        protected Map<String, String> getParams(Map<String, String> params) {
            // Page size for the plain route; PN is already set by the base class and is read back
            // to record the page.
            params.put(RN, String.valueOf(pageSize));
            pages.add(Integer.valueOf(params.get(PN)));
            return params;
        }

        @Override
        protected BCBaseEntity getEntity() {
            return new FeedEntity();
        }

        @Override
        protected List<BCBaseRecyclerEntity> getList(BCHttpResponse response) {
            // Counts the same way as the signed callback, so waitFor advances on either route.
            answers++;
            List<BCBaseRecyclerEntity> page = ((FeedEntity) response.getEntity()).list;
            received += page.size();
            return page;
        }

        @Override
        protected void onItemClick(BCBaseRecyclerEntity entity, View view, int position) {
        }

        @Override
        protected void processDefault() {
        }

        @Override
        protected void processLoadMore() {
        }

        @Override
        protected void processPullToRefresh() {
        }

        @Override
        protected void processNoLists() {
            // The end card appears only on pull-up; an empty first load leaves the list as it is.
            if (mState == PULL_UP) {
                mRecyclerView.showLoadMoreEnd(BCCommonLoadingCard.STATUS_END);
            }
        }

        @Override
        protected void processError() {
            // A failure counts as an answer so that waitFor stops waiting.
            answers++;
            showError();
        }
    }
}
