/*
 * Supplies connections from a container DataSource found by a JNDI lookup of the config's
 * reference name. The first successful lookup, made by either getConnection or getDataSource, is
 * cached in ds and reused by both afterwards.
 */
package com.mw.common.dao.factory;

import com.mw.common.dao.config.JNDIConfig;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class ConnectionFactoryJNDI implements ConnectionFactoryInterface {

	private DataSource ds = null;
	
	private String[] modelPath ;
	private JNDIConfig config;
	
	public ConnectionFactoryJNDI(JNDIConfig config,String[] modelPath) {
		this.config = config;
		this.modelPath = modelPath;
	}
	
	@Override
	public JNDIConfig dbConfig() {
		return config;
	}

	@Override
	public Connection getConnection() throws NamingException, SQLException {
		if(ds!=null){
			return ds.getConnection();
		}
		Context context = new InitialContext();
		ds = (DataSource)context.lookup(config.getRefName());
		return ds.getConnection();
	}

	/**
	 * 获取数据源对象
	 */
	public DataSource getDataSource() {
		if(ds!=null){
			return ds;
		}
		try {
			Context context = new InitialContext();
			ds = (DataSource)context.lookup(config.getRefName());
		} catch (NamingException e) {
			// The lookup failure is only printed, so ds stays null, this call returns null and the
			// next call tries the lookup again.
			e.printStackTrace();
		}
		return ds;
	}

	@Override
	public String[] modelPath() {
		return modelPath;
	}
}
