/*
 * Checks that SqlUtils rewrites portable function placeholders and builds paging SQL for each
 * database type, and that Log.console obeys the show-SQL flag. Each test first calls register,
 * which builds a JDBCConfig through Db.config and registers a ConnectionFactoryJDBC with
 * ConnectionProxy. The SQL and log helpers then read that globally registered config, so every
 * test must register its own settings before asserting.
 */
package com.mw.common.dao.utils;

import static org.junit.Assert.*;

import com.mw.common.dao.ConnectionProxy;
import com.mw.common.dao.Db;
import com.mw.common.dao.config.JDBCConfig;
import com.mw.common.dao.factory.ConnectionFactoryJDBC;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

/**
 * SqlUtils and Log read the registered factory's config; no connection is opened.
 */
public class DaoUtilsTest {
	private static final String QUERY = "select * from t";

	/**
	 * The tests use dbType 1 for limit paging, 2 for ROW_NUMBER paging and 3 for ROWNUM paging;
	 * showSql 1 turns console logging on.
	 */
	private static void register(int dbType, int showSql) {
		JDBCConfig config = Db.config(dbType, "none", "none");
		config.setShowSql(showSql);
		ConnectionProxy.regist(new ConnectionFactoryJDBC(config, null));
	}

	@Test
	public void mysqlFunctionsAndLimitPaging() {
		register(1, 0);
		assertEquals("select length(a), ifnull(b, 0) from t", SqlUtils.getSql("select _len(a), _null(b, 0) from t"));
		// Page 2 of size 10 gives offset (2-1)*10 = 10, hence "limit 10,10"; the condition is
		// appended after "where 1=1".
		assertEquals(QUERY + " where 1=1 and a=? order by a desc limit 10,10", SqlUtils.getQueryByPageSql(QUERY, "and a=?", 2, 10, "a", "desc"));
		// Page 0 still yields offset 0, and a null sort direction falls back to asc.
		assertEquals(QUERY + " where 1=1  order by a asc limit 0,5", SqlUtils.getQueryByPageSql(QUERY, null, 0, 5, "a", null));
	}

	@Test
	public void sqlServerFunctionsAndRowNumberPaging() {
		register(2, 0);
		assertEquals("select len(a), isnull(b, 0) from t", SqlUtils.getSql("select _len(a), _null(b, 0) from t"));
		// Page 2 of size 10 maps to row numbers 11 through 20, both bounds inclusive.
		assertEquals("select * from ( select ROW_NUMBER() over ( order by a desc  ) as rowid,a.*  from ( " + QUERY
				+ " where 1=1 and a=? ) a ) as t where t.rowid >=11 and t.rowid <=20",
				SqlUtils.getQueryByPageSql(QUERY, "and a=?", 2, 10, "a", "desc"));
		// With an empty condition, the SQL Server builder returns an empty string rather than a
		// query.
		assertEquals("", SqlUtils.getQueryByPageSql(QUERY, "", 1, 10, null, null));
	}

	@Test
	public void oracleKeepsFunctionsAndPagesByRownum() {
		register(3, 0);
		// Under type 3 the _len placeholder is left as written.
		assertEquals("select _len(a) from t", SqlUtils.getSql("select _len(a) from t"));
		// An empty direction also defaults to asc, and rows 11 to 20 are selected with between.
		assertEquals("select * from ( select t.*,ROWNUM as row_num from (" + QUERY
				+ " where 1=1 and a=? order by a asc) t ) where row_num between 11 and 20",
				SqlUtils.getQueryByPageSql(QUERY, "and a=?", 2, 10, "a", ""));
	}

	@Test
	public void consoleLogsOnlyWhileShowSqlIsOne() {
		// These properties route commons-logging through java.util.logging, so a handler on the
		// logger named after Log can capture its messages.
		System.setProperty("org.apache.commons.logging.LogFactory", "org.apache.commons.logging.impl.LogFactoryImpl");
		System.setProperty("org.apache.commons.logging.Log", "org.apache.commons.logging.impl.Jdk14Logger");
		final List<String> logged = new ArrayList<String>();
		Logger.getLogger(Log.class.getName()).addHandler(new Handler() {
			public void publish(LogRecord record) {
				logged.add(record.getMessage());
			}
			public void flush() {
			}
			public void close() {
			}
		});
		// With showSql 1, both the S and E messages are recorded; after re-registering with 0, the
		// S message is dropped.
		register(1, 1);
		Log.console(LogEnum.S, "shown");
		Log.console(LogEnum.E, "error");
		register(1, 0);
		Log.console(LogEnum.S, "hidden");
		assertEquals("[shown, error]", logged.toString());
	}
}
