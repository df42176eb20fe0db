/*
 * Shared test setup. config builds a JDBCConfig with fixed user credentials, register installs a
 * MySQL-driver factory with the test bean models, and sql runs statements on a fresh connection
 * from the registered factory. TABLES recreates dept and emp with two dept rows, dropping emp
 * first because it references dept.
 */
package com.mw.common.dao;

import com.mw.common.dao.bean.DeptBean;
import com.mw.common.dao.config.JDBCConfig;
import com.mw.common.dao.factory.ConnectionFactoryJDBC;

import java.sql.Connection;
import java.sql.Statement;

/**
 * Test helper: registers a JDBC factory and runs plain SQL on the registered connection.
 */
public class Db {
	public static final String MARIADB = "jdbc:mysql://127.0.0.1:3306/test";
	/**
	 * This package holds DeptBean and EmpBean.
	 */
	public static final String[] MODELS = { "com.mw.common.dao.bean" };
	/** dept and emp, with emp.dept_id a foreign key to dept.id, and two depts. */
	public static final String[] TABLES = { "drop table if exists emp", "drop table if exists dept",
			"create table dept(id int primary key, name varchar(32))",
			"create table emp(id int primary key, name varchar(32), salary decimal(10,2), note text, grade char(1), hired date,"
					+ " dept_id int,"
					+ " foreign key (dept_id) references dept(id))",
			"insert into dept values (1, 'R&D'), (2, 'Sales')" };

	public static JDBCConfig config(int dbType, String driverName, String url) {
		JDBCConfig config = new JDBCConfig();
		config.setDbType(dbType);
		config.setDriverName(driverName);
		config.setUrl(url);
		config.setUserName("root");
		config.setPassWord("");
		return config;
	}

	public static void register(int dbType, String url) {
		ConnectionProxy.regist(new ConnectionFactoryJDBC(config(dbType, "com.mysql.cj.jdbc.Driver", url), MODELS));
	}

	public static DeptBean dept(int id, String name) {
		DeptBean dept = new DeptBean();
		dept.setId(id);
		dept.setName(name);
		return dept;
	}

	public static void sql(String... statements) throws Exception {
		// Statements run in the given order on whatever factory was registered last. A failing
		// statement throws to the caller and the statements after it are not run.
		Connection conn = ConnectionProxy.getSingle().getConnection();
		Statement st = conn.createStatement();
		for (String sql : statements) {
			st.execute(sql);
		}
		ConnectionProxy.close(conn, st, null);
	}
}
