package com.baidu.travelnew.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.config.KsConfig;
import com.baidu.travelnew.businesscomponent.list.entity.BCBaseRecyclerEntity;
import com.baidu.travelnew.businesscomponent.list.widget.recyclerview.BCCommonRecyclerView;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonImageEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonListPageEntity;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonVideoEntity;
import com.baidu.travelnew.businesscomponent.network.BCHttpClientTest;
import com.baidu.travelnew.detail.image.ImageDetailActivity;
import com.baidu.travelnew.detail.listing.ListingPageActivity;
import com.baidu.travelnew.detail.video.VideoDetailActivity;
import com.baidu.travelnew.discovery.channel.CommonChannelFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

import server.TravelServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BCBaseApplication.class)
public class DiscoveryFragmentTest {
    private static TravelServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // before the app starts, so its anti-spam handshake is answered
        server = TravelServer.start(TravelServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void feedShowsTheFirstPageThenTheSecondOnLoadMore() throws Exception {
        BCCommonRecyclerView list = showFeed();
        assertEquals(10, list.getData().size());

        list.scrollBy(0, 100000);
        await(list, 11);
        assertEquals(10 + serverData("/feed/ajax/feedlist?rn=10&pn=1").getAsJsonArray("list").size(), list.getData().size());
    }

    @Test
    public void cardClickOpensTheDetailScreenWithItsId() throws Exception {
        BCCommonRecyclerView list = showFeed();
        list.scrollBy(0, 100000);
        await(list, 11);
        AppCompatActivity activity = (AppCompatActivity) list.getContext();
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
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            holder.itemView.performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screen.getName(), intent.getComponent().getClassName());
            assertEquals(id, intent.getStringExtra(key));
        }
        assertTrue(image && video && plan);
    }

    private static BCCommonRecyclerView showFeed() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, DiscoveryFragment.newInstance()).commitNow();
        CommonChannelFragment channel = null;
        for (int i = 0; i < 100 && channel == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Fragment discovery = activity.getSupportFragmentManager().getFragments().get(0);
            for (Fragment f : discovery.getChildFragmentManager().getFragments()) {
                if (f instanceof CommonChannelFragment) channel = (CommonChannelFragment) f;
            }
        }
        BCCommonRecyclerView list = channel.getRecyclerView();
        await(list, 1);
        return list;
    }

    private static void await(final BCCommonRecyclerView list, final int size) throws InterruptedException {
        BCHttpClientTest.await(() -> list.getData() != null && list.getData().size() >= size);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The data of the server stand-in's answer to a GET of pathAndQuery. */
    public static JsonObject serverData(String pathAndQuery) throws Exception {
        URL url = new URL(KsConfig.getHost() + pathAndQuery);
        try (InputStreamReader in = new InputStreamReader(url.openStream(), "UTF-8")) {
            return new JsonParser().parse(in).getAsJsonObject().getAsJsonObject("data");
        }
    }
}
