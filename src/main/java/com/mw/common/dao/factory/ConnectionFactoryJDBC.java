/*
 * Opens a new JDBC connection on each getConnection call from the held config's driver class, URL
 * and credentials. The config and model path array given to the constructor are returned as they
 * are.
 */
package com.mw.common.dao.factory;

import com.mw.common.dao.config.JDBCConfig;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.naming.NamingException;

public class ConnectionFactoryJDBC implements ConnectionFactoryInterface {

	private String[] modelPath;

	public ConnectionFactoryJDBC(JDBCConfig config,String[] modelPath) {
		this.config = config;
		this.modelPath = modelPath;
	}

	private JDBCConfig config = null;

	/**
	 * 是否初始化数据驱动
	 */
	private boolean hasInit = false;

	@Override
	public Connection getConnection() throws NamingException, SQLException {
		if (!hasInit) {
			try {
				Class.forName(config.getDriverName());
			} catch (ClassNotFoundException e) {
				throw new SQLException(e);
			}
			// Set only after the driver class has loaded, so a failed load is tried again on the
			// next call. A missing class reaches callers as an SQLException.
			hasInit = true;
		}
		return DriverManager.getConnection(config.getUrl(), config.getUserName(), config.getPassWord());
	}


	@Override
	public JDBCConfig dbConfig() {
		return config;
	}

	@Override
	public String[] modelPath() {
		return modelPath;
	}
}
