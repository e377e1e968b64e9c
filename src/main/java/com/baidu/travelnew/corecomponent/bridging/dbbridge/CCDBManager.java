/*
 * Process-wide holder of one writable database, opened through CCSQLiteOpenHelper when the first
 * instance call builds the manager.
 */
package com.baidu.travelnew.corecomponent.bridging.dbbridge;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.travelnew.corecomponent.bridging.dbbridge.config.CCDBConfig;
import com.baidu.travelnew.corecomponent.bridging.dbbridge.helper.CCSQLiteOpenHelper;

/**
 * <p>
 * Description: 数据库操作管理类
 */
public class CCDBManager {
    private static volatile CCDBManager mInstance;

    private CCSQLiteOpenHelper mHelper;
    private SQLiteDatabase mDB;

    /**
     * The config is used only on the first call; later calls return the existing manager whatever
     * config they pass.
     */
    public static CCDBManager instance(CCDBConfig config) {
        if (mInstance == null) {
            synchronized (CCDBManager.class) {
                if (mInstance == null) {
                    mInstance = new CCDBManager(config);
                }
            }
        }
        return mInstance;
    }

    private CCDBManager(CCDBConfig config) {
        mHelper = new CCSQLiteOpenHelper(config);
        // Opening here runs any needed create or upgrade SQL synchronously on the calling thread.
        mDB = mHelper.getWritableDatabase();
    }

    public SQLiteDatabase getDB() {
        return mDB;
    }
}
