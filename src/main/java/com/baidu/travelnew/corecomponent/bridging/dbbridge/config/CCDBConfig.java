/*
 * Abstract source of the context, name, cursor factory, version and error handler passed to
 * CCSQLiteOpenHelper, plus the tables whose SQL it runs on create and upgrade.
 */
package com.baidu.travelnew.corecomponent.bridging.dbbridge.config;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * <p>
 * Description: 数据库配置
 */
public abstract class CCDBConfig {

    public abstract Context getContext();

    public abstract String getDBName();

    public abstract SQLiteDatabase.CursorFactory getDBCursorFactory();

    public abstract int getDBVersion();

    public abstract DatabaseErrorHandler getDBErrorHandler();

    public abstract List<CCTableConfig> getTableConfigList();

}
