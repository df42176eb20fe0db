/*
 * Adds the driver class name, URL, user name and password needed for a JDBC connection to
 * DbConfig. The tests build it through Db.config, and with an unknown driver class
 * ConnectionFactoryJDBC fails with an SQLException caused by ClassNotFoundException.
 */
package com.mw.common.dao.config;

/**
 * JDBC连接配置信息
 */
public class JDBCConfig extends DbConfig {
	private String driverName;
	private String url;
	private String userName;
	private String passWord;

	public String getDriverName() {
		return driverName;
	}
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPassWord() {
		return passWord;
	}
	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
}
