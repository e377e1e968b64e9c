/*
 * Opens the database described by a CCDBConfig. When SQLite asks it to create or upgrade the
 * schema, it runs each configured table's create or upgrade statement in list order.
 */
package com.baidu.travelnew.corecomponent.bridging.dbbridge.helper;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.baidu.travelnew.corecomponent.bridging.dbbridge.config.CCDBConfig;
import com.baidu.travelnew.corecomponent.bridging.dbbridge.config.CCTableConfig;

/**
 * <p>
 * Description: 数据语句执行类
 */

public class CCSQLiteOpenHelper extends SQLiteOpenHelper {
    private static volatile CCSQLiteOpenHelper mInstance;

    private CCDBConfig mConfig;

    public CCSQLiteOpenHelper(CCDBConfig config) {
        this(config.getContext(), config.getDBName(), config.getDBCursorFactory(), config.getDBVersion(), config.getDBErrorHandler());
        // mConfig is set after the super constructor returns. This is enough because
        // SQLiteOpenHelper calls onCreate and onUpgrade only later, when the database is first
        // opened.
        mConfig = config;
    }

    private CCSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (mConfig != null && mConfig.getTableConfigList() != null) {

            for (CCTableConfig tableConfig : mConfig.getTableConfigList()) {
                String sql = tableConfig.getCreateTableSQL();
                // Tables with null or empty SQL are skipped, so a config can leave either
                // statement blank.
                if (!TextUtils.isEmpty(sql)) {
                    db.execSQL(sql);
                }
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (mConfig != null && mConfig.getTableConfigList() != null) {

            for (CCTableConfig tableConfig : mConfig.getTableConfigList()) {
                String sql = tableConfig.getUpgradeTableSQL();
                if (!TextUtils.isEmpty(sql)) {
                    db.execSQL(sql);
                }
            }
        }
    }
}
