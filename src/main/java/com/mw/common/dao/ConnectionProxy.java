/*
 * Process-wide holder for a single connection factory. regist stores the factory in the one
 * instance and loads Cache with the entity models found in the factory's modelPath packages.
 * getConnection, getConnectionWithAuto and dbConfig then all delegate to the factory registered
 * last, so regist must run before them. The static close helpers release a result set, a statement
 * and a connection, skip nulls and print close errors instead of throwing them.
 */
package com.mw.common.dao;

import com.mw.common.dao.config.DbConfig;
import com.mw.common.dao.entity.Cache;
import com.mw.common.dao.factory.ConnectionFactoryInterface;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.NamingException;

/**
 * 数据库连接代理：注册连接工厂，经由工厂获取连接及配置信息
 */
public class ConnectionProxy {

	private static final ConnectionProxy single = new ConnectionProxy();

	private ConnectionFactoryInterface factory = null;

	private ConnectionProxy() {
	}

	/**
	 * 注册连接工厂，并缓存工厂modelPath包下的数据模型
	 */
	public static void regist(ConnectionFactoryInterface factory) {
		// Registering again replaces the factory, but Cache.load only adds to its maps, so models
		// from earlier registrations stay cached.
		single.factory = factory;
		Cache.load(factory.modelPath());
	}

	public static ConnectionProxy getSingle() {
		return single;
	}

	public Connection getConnection() throws NamingException, SQLException {
		return factory.getConnection();
	}

	public Connection getConnectionWithAuto(boolean autoCommit) throws NamingException, SQLException {
		Connection conn = factory.getConnection();
		// With autoCommit false, the caller owns the transaction and must call commit and close on
		// this connection.
		conn.setAutoCommit(autoCommit);
		return conn;
	}

	public DbConfig dbConfig() {
		return factory.dbConfig();
	}

	public static void commit(Connection conn) throws SQLException {
		conn.commit();
	}

	public static void close(Connection conn) {
		close(conn, null, null);
	}

	public static void close(Statement st) {
		close(null, st, null);
	}

	public static void close(Statement st, ResultSet rs) {
		close(null, st, rs);
	}

	/**
	 * 依次关闭结果集、语句、连接，跳过null
	 */
	public static void close(Connection conn, Statement st, ResultSet rs) {
		closeQuietly(rs);
		closeQuietly(st);
		closeQuietly(conn);
	}

	/**
	 * A failure while closing one resource is printed and swallowed, so the later resources in
	 * close(conn, st, rs) are still closed.
	 */
	private static void closeQuietly(AutoCloseable resource) {
		if (resource != null) {
			try {
				resource.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
