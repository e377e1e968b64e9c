/*
 * Opens a database through CCDBManager with a config that declares a single note table, then
 * checks paging and an update through plain SQLiteDatabase calls. NoteDBConfig supplies the
 * application context, a name and version 1, with no cursor factory or error handler. Its table's
 * id autoincrements, so the five inserted rows get ids 1 to 5 in insert order.
 */
package com.baidu.travelnew.corecomponent.bridging.dbbridge;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.travelnew.corecomponent.bridging.dbbridge.config.CCDBConfig;
import com.baidu.travelnew.corecomponent.bridging.dbbridge.config.CCTableConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CCDBManagerTest {

    @Test
    public void tableFromConfigTakesRowsPagesAndUpdates() {
        // The inserts below need the note table to exist, so they depend on the manager running
        // the table config's create SQL when it opens the database.
        SQLiteDatabase db = CCDBManager.instance(new NoteDBConfig()).getDB();
        for (int i = 1; i <= 5; i++) {
            ContentValues values = new ContentValues();
            values.put("title", "note " + i);
            values.put("read", 0);
            db.insert("note", null, values);
        }

        // second page of two rows, newest first
        Cursor page = db.query("note", new String[]{"title"}, null, null, null, null, "id DESC", "2,2");
        assertEquals(2, page.getCount());
        page.moveToFirst();
        assertEquals("note 3", page.getString(0));
        page.close();

        ContentValues read = new ContentValues();
        read.put("read", 1);
        // update returns the number of rows changed, and only one row has this title.
        assertEquals(1, db.update("note", read, "title = ?", new String[]{"note 3"}));
        Cursor unread = db.rawQuery("SELECT COUNT(*) FROM note WHERE read = 0", null);
        unread.moveToFirst();
        // Five rows started unread and one was marked read, leaving four.
        assertEquals(4, unread.getInt(0));
        unread.close();
    }

    private static class NoteDBConfig extends CCDBConfig {
        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public String getDBName() {
            return "cc_test_db";
        }

        @Override
        public SQLiteDatabase.CursorFactory getDBCursorFactory() {
            return null;
        }

        @Override
        public int getDBVersion() {
            return 1;
        }

        @Override
        public DatabaseErrorHandler getDBErrorHandler() {
            return null;
        }

        @Override
        public List<CCTableConfig> getTableConfigList() {
            return Collections.<CCTableConfig>singletonList(new CCTableConfig() {
                @Override
                public String getTableName() {
                    return "note";
                }

                @Override
                public String getCreateTableSQL() {
                    return "CREATE TABLE note (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, read INTEGER)";
                }

                @Override
                public String getUpgradeTableSQL() {
                    // There is no upgrade statement; with the version fixed at 1, the test only
                    // covers creating the table.
                    return null;
                }
            });
        }
    }
}
