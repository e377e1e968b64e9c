/*
 * Per-table SQL: the create statement runs when the database is created, the upgrade statement on
 * a version upgrade.
 */
package com.baidu.travelnew.corecomponent.bridging.dbbridge.config;

/**
 * <p>
 * Description: 数据表配置
 */
public abstract class CCTableConfig {

    public abstract String getTableName();

    public abstract String getCreateTableSQL();

    public abstract String getUpgradeTableSQL();
}
