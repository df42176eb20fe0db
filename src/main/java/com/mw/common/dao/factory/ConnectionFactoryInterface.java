package com.mw.common.dao.factory;

import com.mw.common.dao.config.DbConfig;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.NamingException;

/**
 * 数据库连接获取及配置信息工厂类
 */
public interface ConnectionFactoryInterface {
	//获取数据库连接
	public Connection getConnection() throws NamingException, SQLException;
	//获取数据库配置信息
	public DbConfig dbConfig();
	//获取数据模型路径
	public String[] modelPath();
}
