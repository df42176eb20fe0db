/*
 * Base settings shared by the JDBC and JNDI configurations: a numeric database type and a show-SQL
 * switch, held as plain fields with no validation.
 */
package com.mw.common.dao.config;

/**
 * 数据库配置信息
 */
public class DbConfig {
	private int dbType; // 数据库类型 1: mysql, 2: sqlserver, 3: oracle
	private int showSql; // 是否打印SQL语句 1: 打印

	public int getDbType() {
		return dbType;
	}
	public void setDbType(int dbType) {
		this.dbType = dbType;
	}
	public int getShowSql() {
		return showSql;
	}
	public void setShowSql(int showSql) {
		this.showSql = showSql;
	}
}
