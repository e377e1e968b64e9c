/*
 * Describes the message table: its name, the statement that creates it, and no upgrade statement.
 * BCDBOperater maps columns to fields by name, so an entity stored here needs fields spelled
 * exactly like these column constants.
 */
package com.baidu.travelnew.businesscomponent.db.config;

import com.baidu.travelnew.corecomponent.bridging.dbbridge.config.CCTableConfig;

public class BCMessageTableConfig extends CCTableConfig {

    private static final String TABLE_NAME = "message";
    /**
     * Must stay equal to BCDBOperater.ID, which orders and updates rows by this column.
     */
    private static final String ID = "id";
    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";
    private static final String DATE = "date";
    private static final String CLICK = "click";
    private static final String MSG_TYPE = "msgType";
    private static final String OPEN_TYPE = "openType";
    private static final String URL = "url";
    private static final String PKG_CONTENT = "pkgContent";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     *  create table if not exists message(id integer not null primary key autoincrement,title verchar(20),description verchar(20),
     *  date verchar(20),click integer,msgType integer,openType integer,url verchar(50),pkgContent verchar(50))
     */
    @Override
    public String getCreateTableSQL() {
        // "if not exists" makes the statement harmless to rerun on an existing database. SQLite
        // picks a column's type affinity by substring, so each "verchar(n)" column gets text
        // affinity and its length is not enforced. The id column autoincrements, which is why
        // insert leaves it out.
        StringBuffer sb = new StringBuffer();
        sb.append("create table if not exists ");
        sb.append(TABLE_NAME);
        sb.append("(");
        sb.append(ID + " integer not null primary key autoincrement");
        sb.append(",");
        sb.append(TITLE +" verchar(20)");
        sb.append(",");
        sb.append(DESCRIPTION + " verchar(20)");
        sb.append(",");
        sb.append(DATE + " verchar(20)");
        sb.append(",");
        sb.append(CLICK + " integer");
        sb.append(",");
        sb.append(MSG_TYPE + " integer");
        sb.append(",");
        sb.append(OPEN_TYPE + " integer");
        sb.append(",");
        sb.append(URL + " verchar(50)");
        sb.append(",");
        sb.append(PKG_CONTENT + " verchar(50)");
        sb.append(")");
        return sb.toString();
    }

    @Override
    public String getUpgradeTableSQL() {
        // Returns null, so this table supplies no upgrade statement.
        return null;
    }

}
