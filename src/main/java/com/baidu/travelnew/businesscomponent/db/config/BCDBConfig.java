/*
 * Supplies the database settings read by the shared database layer: the name travel_db, version 1,
 * the application as context, no custom cursor factory or error handler, and the tables to create.
 * The table list is built on the first request and holds only the message table. Later calls on
 * the same object return that same list.
 */
package com.baidu.travelnew.businesscomponent.db.config;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.travelnew.businesscomponent.base.BCBaseApplication;
import com.baidu.travelnew.corecomponent.bridging.dbbridge.config.CCDBConfig;
import com.baidu.travelnew.corecomponent.bridging.dbbridge.config.CCTableConfig;

import java.util.ArrayList;
import java.util.List;

public class BCDBConfig extends CCDBConfig {

	private static final String DB_NAME = "travel_db";
	private static final int DB_VERSION = 1;
	private List<CCTableConfig> mTableConfigList = null;

	@Override
	public Context getContext() {
		return BCBaseApplication.instance();
	}

	@Override
	public SQLiteDatabase.CursorFactory getDBCursorFactory() {
		return null;
	}

	@Override
	public String getDBName() {
		return DB_NAME;
	}

	@Override
	public DatabaseErrorHandler getDBErrorHandler() {
		return null;
	}

	@Override
	public int getDBVersion() {
		return DB_VERSION;
	}

	@Override
	public List<CCTableConfig> getTableConfigList() {
		if (mTableConfigList == null) {
			mTableConfigList = new ArrayList<>();
			mTableConfigList.add(new BCMessageTableConfig());
		}
		return mTableConfigList;
	}

}
