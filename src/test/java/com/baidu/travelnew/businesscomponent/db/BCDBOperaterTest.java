/*
 * Exercises BCDBOperater on the message table: three messages are inserted, read back in pages of
 * two, and then have their click flag set for one row and for all rows. Paging must return the
 * newest date first and return null, not an empty list, past the last page. setUp clears the
 * manager's singleton by reflection so the test gets its own database.
 */
package com.baidu.travelnew.businesscomponent.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;

import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.businesscomponent.db.config.BCMessageTableConfig;
import com.baidu.travelnew.businesscomponent.multicard.entity.BCCommonMessageEntity;
import com.baidu.travelnew.corecomponent.bridging.dbbridge.CCDBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BCBaseApplication.class)
public class BCDBOperaterTest {

    @Before
    public void setUp() throws Exception {
        // the database manager is a process singleton; an earlier test may have opened another database
        Field instance = CCDBManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // The receiver is null because the field is static; the next operation then builds a new
        // manager.
        instance.set(null, null);
    }

    @Test
    public void messagesAreStoredPagedNewestFirstAndMarkedRead() {
        BCMessageTableConfig table = new BCMessageTableConfig();
        for (int i = 1; i <= 3; i++) {
            BCCommonMessageEntity message = new BCCommonMessageEntity();
            message.title = "m" + i;
            // Dates rise with i, from 1700000001 to 1700000003, so m3 is the newest.
            message.date = "170000000" + i;
            message.msgType = 1;
            BCDBOperater.insert(table, message);
        }

        // Size 2 with page indexes 0 and 1: the first page holds m3 and m2, the second holds only
        // m1.
        List<BCCommonMessageEntity> first = BCDBOperater.queryPage(table, BCCommonMessageEntity.class, 2, 0);
        List<BCCommonMessageEntity> second = BCDBOperater.queryPage(table, BCCommonMessageEntity.class, 2, 1);
        assertEquals("m3 m2", first.get(0).title + " " + first.get(1).title);
        assertEquals(1, second.size());
        assertEquals("m1", second.get(0).title);
        // Page index 2 starts past all three rows and yields null.
        assertNull(BCDBOperater.queryPage(table, BCCommonMessageEntity.class, 2, 2));

        ContentValues read = new ContentValues();
        read.put("click", 1);
        // The argument is the id of the newest row, and the result is the number of rows changed.
        assertEquals(1, BCDBOperater.update(table, read, new String[]{String.valueOf(first.get(0).id)}));
        List<BCCommonMessageEntity> all = BCDBOperater.queryAll(table, BCCommonMessageEntity.class);
        int clicked = 0;
        for (BCCommonMessageEntity message : all) {
            clicked += message.click;
        }
        assertEquals(1, clicked);
        // updateAll counts all three rows, including the one already marked.
        assertEquals(3, BCDBOperater.updateAll(table, read));
    }
}
