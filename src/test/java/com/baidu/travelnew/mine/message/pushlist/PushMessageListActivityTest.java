/*
 * Stores a system notice in the message table, opens PushMessageListActivity, and checks that the
 * notice is listed. After a tap and the activity's teardown, the stored row's click value must
 * change from 0 to 1. storedClick reads the value back from the database after each step.
 */
package com.baidu.travelnew.mine.message.pushlist;

import static com.baidu.travelnew.businesscomponent.AppServer.await;
import static com.baidu.travelnew.mine.MineTestSupport.rows;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.baidu.travelnew.R;
import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.db.BCDBOperater;
import com.baidu.travelnew.businesscomponent.db.config.BCMessageTableConfig;
import com.baidu.travelnew.businesscomponent.list.widget.refreshview.BCRecyclerViewRefreshLayout;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonMessageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BCBaseApplication.class)
public class PushMessageListActivityTest {

    @Test
    public void aStoredSystemNoticeIsShownAndMarkedRead() throws Exception {
        // stored as PushEventHandler stores an arriving system notice
        BCCommonMessageEntity notice = new BCCommonMessageEntity();
        // nanoTime makes the title unique, so storedClick and the row check match only this
        // notice.
        notice.title = "新活动 " + System.nanoTime();
        notice.description = "晒出你的湖光山色";
        // The date is in seconds and set to now, so this notice is the newest stored one.
        notice.date = String.valueOf(System.currentTimeMillis() / 1000);
        notice.msgType = 1;
        BCDBOperater.insert(new BCMessageTableConfig(), notice);

        ActivityController<PushMessageListActivity> controller =
                Robolectric.buildActivity(PushMessageListActivity.class).setup();
        final RecyclerView list = ((BCRecyclerViewRefreshLayout) controller.get()
                .findViewById(R.id.bc_base_list_refresh_layout)).getRecyclerView();
        await(() -> rows(list).contains(notice.title));
        // Before any tap, the stored notice has click 0.
        assertEquals(0, storedClick(notice.title));

        // The list is newest first, and this notice was just stored, so it is at index 0.
        list.getChildAt(0).performClick(); // the newest first
        // The activity is destroyed before reading, so any write made on the way out is in the
        // database.
        controller.pause().stop().destroy();
        assertEquals(1, storedClick(notice.title));
    }

    /**
     * The last row whose title matches wins. Without a match the result is -1, which fails both
     * assertions.
     */
    private static int storedClick(String title) {
        int click = -1;
        for (BCCommonMessageEntity m : BCDBOperater.queryAll(new BCMessageTableConfig(), BCCommonMessageEntity.class)) {
            click = title.equals(m.title) ? m.click : click;
        }
        return click;
    }
}
