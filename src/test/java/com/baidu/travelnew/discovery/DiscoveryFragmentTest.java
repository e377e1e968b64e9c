/*
 * Tests the discovery tab's feed in Robolectric against the TabServer rule's server. showFeed
 * opens MainActivity on tab 0, takes the DiscoveryFragment's first child fragment as the channel,
 * and waits until that channel's recycler list holds data. The tests then scroll, click or swap
 * the host, and AppServer.await turns the main looper until the list or the toast count reaches
 * the awaited state. awaitSecondPage reads the server's own second page to learn the full size.
 */
package com.baidu.travelnew.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.baidu.travelnew.TravelApplication;
import com.baidu.travelnew.businesscomponent.AppServer;
import com.baidu.travelnew.businesscomponent.config.KsConfig;
import com.baidu.travelnew.businesscomponent.event.PostStatusEvent;
import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCCommonRecyclerView;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonImageEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonListPageEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonVideoEntity;
import com.baidu.travelnew.detail.image.ImageDetailActivity;
import com.baidu.travelnew.detail.listing.ListingPageActivity;
import com.baidu.travelnew.detail.video.VideoDetailActivity;
import com.baidu.travelnew.discovery.channel.CommonChannelFragment;
import com.baidu.travelnew.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Robolectric creates TravelApplication for each test, so the app's own start code runs in it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TravelApplication.class)
public class DiscoveryFragmentTest {
    @Rule
    public TabServer server = new TabServer();

    @Test
    public void feedShowsTheFirstPageThenTheSecondOnLoadMore() throws Exception {
        BCCommonRecyclerView list = showFeed();
        // The first page is 10 cards, the same rn=10 that the second page's request carries.
        assertEquals(10, list.getData().size());

        awaitSecondPage(list);
    }

    @Test
    public void feedStaysOnTheFirstPageWhenLocationIsAllowed() throws Exception {
        final BCCommonRecyclerView list = showFeed();
        final BCBaseRecyclerEntity first = list.getData().get(0);
        MainActivity activity = (MainActivity) list.getContext();
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION};
        shadowOf(activity.getApplication()).grantPermissions(location);
        // The shadow now reports the permission as held, and new int[1] is {0}, which is
        // PERMISSION_GRANTED, so the handler sees request 1001 as granted.
        activity.onRequestPermissionsResult(1001, location, new int[1]);

        // the feed loads again after the permission; its first card is the first page's again
        AppServer.await(() -> list.getData().get(0) != first);
        // A new object at index 0 shows that the list was reloaded; the same note id shows that
        // the reload began again from the first page.
        assertEquals(noteId(first), noteId(list.getData().get(0)));
    }

    @Test
    public void aLoadMoreThatFailedAsksForTheSecondPageAgain() throws Exception {
        BCCommonRecyclerView list = showFeed();
        String host = KsConfig.getHost();
        // ServerSocket(0) binds a free port and the try closes it at once, so the host now names a
        // port that refuses connections and the next page request fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            AppServer.setHost("http://127.0.0.1:" + closed.getLocalPort());
        }
        // The count is taken before the scroll, so only a toast raised by the failed load-more
        // counts.
        int toasts = ShadowToast.shownToastCount();
        // Scrolling far past the content reaches the list's end, which starts the load-more.
        list.scrollBy(0, 100000);
        // the network error's toast
        AppServer.await(() -> ShadowToast.shownToastCount() > toasts);
        // setHost also reruns BCHttpParamter.init, so the URLs built from the host are good again
        // for the retry.
        AppServer.setHost(host);

        // Moving up a little first lets the scroll in awaitSecondPage move the list and reach its
        // end again.
        list.scrollBy(0, -100);
        awaitSecondPage(list);
        // each note once
        Set<String> notes = new HashSet<>();
        for (BCBaseRecyclerEntity e : list.getData()) {
            // Only image and video cards carry a note id that noteId can read; a note added twice
            // makes add return false.
            if (e instanceof BCCommonImageEntity || e instanceof BCCommonVideoEntity) {
                assertTrue(notes.add(noteId(e)));
            }
        }
    }

    @Test
    public void cardClickOpensTheDetailScreenWithItsId() throws Exception {
        BCCommonRecyclerView list = showFeed();
        // With two pages the list holds more cards, and the loop clicks the first card of each
        // kind.
        awaitSecondPage(list);
        MainActivity activity = (MainActivity) list.getContext();
        boolean image = false, video = false, plan = false;
        List<BCBaseRecyclerEntity> data = list.getData();
        for (int i = 0; i < data.size(); i++) {
            BCBaseRecyclerEntity e = data.get(i);
            Class<?> screen;
            String key, id;
            if (e instanceof BCCommonImageEntity && !image) {
                image = true; screen = ImageDetailActivity.class; key = "noteID"; id = ((BCCommonImageEntity) e).noteId;
            } else if (e instanceof BCCommonVideoEntity && !video) {
                video = true; screen = VideoDetailActivity.class; key = "noteID"; id = ((BCCommonVideoEntity) e).noteId;
            } else if (e instanceof BCCommonListPageEntity && !plan) {
                plan = true; screen = ListingPageActivity.class; key = "plan_id"; id = ((BCCommonListPageEntity) e).pid;
            } else {
                continue;
            }
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            // Scrolling and idling first lays the card out, since findViewHolderForAdapterPosition
            // returns null for a position with no bound view.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            holder.itemView.performClick();
            // getNextStartedActivity also removes the intent, so each click is checked against its
            // own start.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screen.getName(), intent.getComponent().getClassName());
            assertEquals(id, intent.getStringExtra(key));
        }
        // This fails unless the feed held at least one image card, one video card and one plan
        // card.
        assertTrue(image && video && plan);
    }

    @Test
    public void closingTheAppWhileThePostBannerShowsCrashesNothing() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        PostStatusEvent posting = new PostStatusEvent();
        posting.status = 1;
        EventBus.getDefault().post(posting);
        PostStatusEvent posted = new PostStatusEvent();
        posted.status = 2;
        EventBus.getDefault().post(posted);

        // The activity is destroyed before the delayed slide-out runs; there is no assertion, so
        // the test passes if idling past that moment throws nothing.
        main.pause().stop().destroy();
        // the banner's slide-out was due 2.5 s after the success
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static String noteId(BCBaseRecyclerEntity e) {
        // Any card that is not a video is cast as an image, so anything else fails the cast.
        return e instanceof BCCommonVideoEntity ? ((BCCommonVideoEntity) e).noteId : ((BCCommonImageEntity) e).noteId;
    }

    private static BCCommonRecyclerView showFeed() throws Exception {
        MainActivity activity = TabServer.showTab(0, false);
        CommonChannelFragment channel = null;
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (tab instanceof DiscoveryFragment) {
                channel = (CommonChannelFragment) tab.getChildFragmentManager().getFragments().get(0);
            }
        }
        BCCommonRecyclerView list = channel.getRecyclerView();
        await(list, 1);
        return list;
    }

    /** Scrolls to the end and waits until the second page has replaced the loading card. */
    private static void awaitSecondPage(final BCCommonRecyclerView list) throws Exception {
        // For example, if page two (pn=1) holds 8 cards, the list must reach exactly 18 entries,
        // which happens only once the loading card has gone.
        final int size = 10 + TabServer.data("/feed/ajax/feedlist?rn=10&pn=1").getAsJsonArray("list").size();
        list.scrollBy(0, 100000);
        AppServer.await(() -> list.getData().size() == size);
    }

    private static void await(final BCCommonRecyclerView list, final int size) throws Exception {
        AppServer.await(() -> list.getData() != null && list.getData().size() >= size);
        // The extra idle lets the adapter bind the loaded data before the test reads views.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
