/*
 * Abstract generic base that runs SQL over JDBC and turns every failure into false, -1, null or 0
 * after printing the stack trace. Update statements go through executeADU, whose result map
 * execute turns into a boolean and exec into a row count. Queries turn each row into a column-name
 * map with lowercased or uppercased keys, or into a list of column strings. Each operation has a
 * form that uses a caller's connection and leaves it open, and a form that takes one from
 * ConnectionProxy.getSingle() and closes it. Deletes and counts read their SQL text, table name
 * and id columns from the model field, so model must be set before they are called.
 */
package com.mw.common.dao;

import com.mw.common.dao.entity.Model;
import com.mw.common.dao.utils.Log;
import com.mw.common.dao.utils.LogEnum;
import com.mw.common.dao.utils.SqlUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

import org.apache.commons.lang.StringUtils;

abstract class Dao<T> implements DaoInterface<T> {

	/**
	 * Starts null and is only read here, so delete and getTotal need a subclass or caller to
	 * assign it first.
	 */
	protected Model model = null;
	/**
	 * Lowercase prefixes that getCondition checks to decide whether a condition already starts
	 * with its own keyword.
	 */
	private static final String VALIDATE_AND = "and";
	private static final String VALIDATE_ORDER = "order";
	/**
	 * Values and keys of the map built by executeADU; resultCount is present only when result is
	 * SUCCESS.
	 */
	private static final String RESULT_ERROR = "ERROR";
	private static final String RESULT_SUCC = "SUCCESS";
	private static final String KEY_RESULT = "result";
	private static final String KEY_RESULT_COUNT = "resultCount";
	
	/**
	 * 执行非查询（增、删、改）语句，在调试模式打印SQL语句
	 * @param sql SQL语句
	 * @return 是否执行成功
	 */
	@Override
	public synchronized boolean execute(String sql, String[] param) {
		// A null or empty statement returns false before any connection is taken.
		if(StringUtils.isEmpty(sql)) {
			return false;
		}
		Connection conn = null;
		sql = SqlUtils.getSql(sql);
		try {
			// This connection is opened here and closed in the finally block, so the inner
			// overload must not keep a reference to it.
			conn = ConnectionProxy.getSingle().getConnection();
			return execute(conn, sql, param);
		} catch (NamingException e) {
			e.printStackTrace();
			return false;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			ConnectionProxy.close(conn);
		}
	}
	
	/**
	 * 执行非查询（增、删、改）语句，在调试模式打印SQL语句
	 * @param sql SQL语句
	 * @return 是否执行成功
	 */
	@Override
	public synchronized boolean execute(Connection conn, String sql, String[] param) {
		Map<String, String> map = executeADU(conn, sql, param);
		if(StringUtils.equals(map.get(KEY_RESULT), RESULT_ERROR)) {
			return false;
		} else if(StringUtils.equals(map.get(KEY_RESULT), RESULT_SUCC)) {
			return true;
		}
		// Reached only if the map held neither value, which executeADU never produces.
		return false;
	}
	

	/**
	 * 执行非查询（增、删、改）语句，在调试模式打印SQL语句
	 * @param sql SQL语句
	 * @return 受影响的记录数，失败返回-1
	 */
	@Override
	public synchronized int exec(String sql, String[] param) {
		if(StringUtils.isEmpty(sql)) {
			return -1;
		}
		Connection conn = null;
		sql = SqlUtils.getSql(sql);
		Log.console(LogEnum.S, sql);
		try {
			conn = ConnectionProxy.getSingle().getConnection();
			return exec(conn, sql, param);
		} catch (NamingException e) {
			e.printStackTrace();
			return -1;
		} catch (SQLException e) {
			e.printStackTrace();
			return -1;
		} finally {
			ConnectionProxy.close(conn);
		}
	}
	
	/**
	 * 执行非查询（增、删、改）语句，在调试模式打印SQL语句
	 * @param sql SQL语句
	 * @return 受影响的记录数，失败返回-1
	 */
	@Override
	public synchronized int exec(Connection conn, String sql, String[] param) {
		Map<String, String> map = executeADU(conn, sql, param);
		if(StringUtils.equals(map.get(KEY_RESULT), RESULT_ERROR)) {
			return -1;
		} else if(StringUtils.equals(map.get(KEY_RESULT), RESULT_SUCC)) {
			// The count is stored together with SUCCESS, so parsing always sees the update count's
			// digits, e.g. "3" gives 3.
			return Integer.parseInt(map.get(KEY_RESULT_COUNT));
		}
		return -1;
	}
	
	/**
	 * 执行非查询（增、删、改）语句，在调试模式打印SQL语句
	 * @param sql SQL语句
	 * @param params 执行参数
	 * @param conn 数据库连接
	 * @return key=>result(ERROR/SUCCESS) key=>resultCount
	 */
	private Map<String, String> executeADU(Connection conn, String sql, String[] params) {
		Map<String, String> map = new HashMap<String, String>();
		// Starting from ERROR means an empty statement yields ERROR with no count, which both
		// callers map to false or -1.
		String result = RESULT_ERROR;
		if(StringUtils.isEmpty(sql)) {
			map.put(KEY_RESULT, result);
			return map;
		}
		PreparedStatement pst = null;

		sql = SqlUtils.getSql(sql);
		Log.console(LogEnum.S, sql);
		try {
			pst = conn.prepareStatement(sql);
			setPst(pst, params);
			int count = pst.executeUpdate();
			// SUCCESS is set only after executeUpdate returns; any SQLException leaves ERROR and
			// no count.
			result = RESULT_SUCC;
			map.put(KEY_RESULT, result);
			map.put(KEY_RESULT_COUNT, String.valueOf(count));
		} catch (SQLException e) {
			e.printStackTrace();
			result = RESULT_ERROR;
			map.put(KEY_RESULT, result);
		} finally {
			// Only the statement is closed, because the connection belongs to the caller.
			ConnectionProxy.close(pst);
		}

		return map;
	}
	/**
	 * 执行查询，在调试模式打印SQL语句
	 * @param sql SQL语句
	 * @param params 执行参数
	 * @param conn 数据库连接
	 * @param caseBl true转换为大写、false转换为小写
	 * @return
	 */
	private synchronized List<Map<String, String>> executeQuery(Connection conn, String sql, String[] params, boolean caseBl) {
		// tmp records whether the caller supplied a connection; when it is null this method opens
		// one and closes it in finally.
		Connection tmp = conn;
		PreparedStatement pst = null;
		ResultSet rs = null;
		List<Map<String, String>> list = null;
		try {
			sql = SqlUtils.getSql(sql);
			if(tmp == null) {
				conn = ConnectionProxy.getSingle().getConnection();
			}
			pst = conn.prepareStatement(sql);
			setPst(pst, params);
			rs = pst.executeQuery();
			list = new ArrayList<Map<String, String>>();
			while(rs.next()) {
				Map<String, String> map = new HashMap<String, String>();
				ResultSetMetaData rsmd = rs.getMetaData();
				int cols_count = rsmd.getColumnCount();
				for (int i = 1; i <= cols_count; i++) {
					String col_name = rsmd.getColumnName(i);
					// With caseBl false a column named UserName becomes the key username; with
					// true it becomes USERNAME.
					if(caseBl) {
						col_name = col_name.toUpperCase();
					} else {
						col_name = col_name.toLowerCase();
					}
					// If two columns fold to the same name, the later one overwrites the earlier
					// in the row map; SQL NULL becomes a null value.
					map.put(col_name, rs.getString(i));
				}
				list.add(map);
			}
			// A query with no rows returns an empty list, while any error returns null, so callers
			// must check for both.
			return list;
		} catch (NamingException e) {
			e.printStackTrace();
			return null;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		} finally {
			if(tmp == null) {
				ConnectionProxy.close(conn, pst, rs);
			} else {
				ConnectionProxy.close(pst, rs);
			}
		}
	}
	
	
	/**
	 * 执行查询
	 * @param sql SQL语句
	 * @param params 执行参数
	 * @param caseBl true转换为大写、false转换为小写
	 * @return
	 */
	private synchronized List<Map<String, String>> executeQuery(String sql, String[] params, boolean caseBl) {
		return executeQuery(null, sql, params, caseBl);
	}
	
	
	/**
	 * 执行查询语句
	 * @param sql SQL语句
	 * @param param 执行参数
	 * @return List<Map<String, String>> 数据库查询的数据，'key'为数据库字段名（转换为小写的字符串），'value'为字段的值
	 */
	@Override
	public synchronized List<Map<String, String>> executeQueryBySql(String sql, String[] params) {
		return executeQuery(sql, params, false);
	}
	
	/**
	 * 执行查询语句
	 * @param sql SQL语句
	 * @param param 执行参数
	 * @return List<Map<String, String>> 数据库查询的数据，'key'为数据库字段名（转换为小写的字符串），'value'为字段的值
	 */
	@Override
	public synchronized List<Map<String, String>> executeQueryBySql(Connection conn, String sql, String[] params) {
		return executeQuery(conn, sql, params, false);
	}
	
	/**
	 * 执行查询语句
	 * @param sql SQL语句
	 * @param param 执行参数
	 * @return List<Map<String, String>> 数据库查询的数据，'key'为数据库字段名（转换为大写的字符串），'value'为字段的值
	 */
	@Override
	public synchronized List<Map<String, String>> executeQueryForUppercase(String sql, String[] params) {
		return executeQuery(sql, params, true);
	}
	
	/**
	 * 执行查询语句
	 * @param sql SQL语句
	 * @param param 执行参数
	 * @return List<Map<String, String>> 数据库查询的数据，'key'为数据库字段名（转换为大写的字符串），'value'为字段的值
	 */
	@Override
	public synchronized List<Map<String, String>> executeQueryForUppercase(Connection conn, String sql, String[] params) {
		return executeQuery(conn, sql, params, true);
	}
	
	/**
	 * 执行查询语句
	 * @param sql SQL语句
	 * @param param 执行参数
	 * @return List<Map<String, String>> 数据库查询的数据，'key'为数据库字段名（转换为小写的字符串），'value'为字段的值
	 */
	@Override
	public synchronized List<Map<String, String>> executeQueryForLowercase(Connection conn, String sql, String[] params) {
		return executeQuery(conn, sql, params, false);
	}
	/**
	 * 执行查询语句
	 * @param sql SQL语句
	 * @param param 执行参数
	 * @return List<Map<String, String>> 数据库查询的数据，'key'为数据库字段名（转换为小写的字符串），'value'为字段的值
	 */
	@Override
	public synchronized List<Map<String, String>> executeQueryForLowercase(String sql, String[] params) {
		return executeQuery(sql, params, false);
	}

	/**
	 * 执行查询语句
	 * @param sql SQL语句
	 * @param param 执行参数
	 * @return List<List<String>> 数据库查询的数据，List为查询字段的数据（类型为字符串类型）
	 */
	@Override
	public synchronized List<List<String>> executeQueryForList(Connection conn, String sql, String[] params) {
		// Same connection handling as the map-based executeQuery, but rows keep column order
		// instead of names.
		Connection tmp = conn;
		PreparedStatement pst = null;
		ResultSet rs = null;
		List<List<String>> list = null;
		try {
			sql = SqlUtils.getSql(sql);
			if(tmp == null) {
				conn = ConnectionProxy.getSingle().getConnection();
			}
			pst = conn.prepareStatement(sql);
			setPst(pst, params);
			rs = pst.executeQuery();
			list = new ArrayList<List<String>>();
			while(rs.next()) {
				List<String> vals = new ArrayList<String>();
				ResultSetMetaData rsmd = rs.getMetaData();
				int cols_count = rsmd.getColumnCount();
				for (int i = 1; i <= cols_count; i++) {
					// Values are added in select order, so index 0 holds the first selected
					// column.
					vals.add(rs.getString(i));
				}
				list.add(vals);
			}
			return list;
		} catch (NamingException e) {
			e.printStackTrace();
			return null;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		} finally {
			if(tmp == null) {
				ConnectionProxy.close(conn, pst, rs);
			} else {
				ConnectionProxy.close(pst, rs);
			}
		}
	}
	/**
	 * 执行查询语句
	 * @param sql SQL语句
	 * @param param 执行参数
	 * @return List<List<String>> 数据库查询的数据，List为查询字段的数据（类型为字符串类型）
	 */
	@Override
	public synchronized List<List<String>> executeQueryForList(String sql, String[] params) {
		return executeQueryForList(null, sql, params);
	}
	
	/**
	 * 删除指定编号记录
	 * @param ids 指定编号
	 * @return boolean 是否执行成功
	 */
	@Override
	public synchronized boolean delete(String[] ids) {
		// Without a table name nothing is deleted and false is returned.
		if(StringUtils.isEmpty(model.getName())) {
			return false;
		}
		// A null or empty array returns false here, although the connection-taking overload treats
		// an empty array as success.
		if(ids != null && ids.length > 0) {
			Connection conn = null;
			try {
				// The connection is requested with false and committed only if every delete
				// succeeds, so all ids are removed in one transaction.
				conn = ConnectionProxy.getSingle().getConnectionWithAuto(false);
				if(!delete(ids, conn)) {
					return false;
				}
				ConnectionProxy.commit(conn);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				ConnectionProxy.close(conn);
			}
		}
		return false;
	}
	
	
	/**
	 * 删除指定编号记录(可设置数据库事务)
	 * @param ids 指定编号
	 * @return boolean 是否执行成功
	 */
	public synchronized boolean delete(Map<String, String>[] ids, Connection conn) {
		// Only null inputs fail here; an empty array or a model with no id columns returns true
		// with nothing deleted.
		if(conn == null || ids == null) {
			return false;
		}
		PreparedStatement pst = null;
		try {
			if(ids != null && ids.length > 0) {
				List<String> idField = model.getSqlFieldIdName();
				if(idField.size() > 0) {
					for (Map<String, String> id : ids) {
						// Each map gets its own statement: for id columns a and b the SQL is the
						// delete SQL followed by " and a=? and b=?", and values are looked up by
						// the same keys, so a missing key binds null.
						String sql = model.getDeleteSql() + " ";
						List<String> values = new ArrayList<String>();
						for(String key : idField) {
							sql += " and " + key + "=?";
							values.add(id.get(key));
						}
						pst = conn.prepareStatement(sql);
						pst.clearParameters();
						for(int i = 0; i < values.size(); i ++) {
							pst.setString(i + 1, values.get(i));
						}
						pst.execute();
						pst.close();
					}
					return true;
				}
			}
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			ConnectionProxy.close(pst);
		}
		
	}
	/**
	 * 删除指定编号记录
	 * @param ids 指定编号
	 * @return boolean 是否执行成功
	 */
	public synchronized boolean delete(Map<String, String>[] ids) {
		// Same transaction flow as the String[] form, but each element maps id column names to
		// values so composite keys can be matched.
		if(StringUtils.isEmpty(model.getName())) {
			return false;
		}
		if(ids != null && ids.length > 0) {
			Connection conn = null;
			try {
				conn = ConnectionProxy.getSingle().getConnectionWithAuto(false);
				if(!this.delete(ids, conn)) {
					return false;
				}
				ConnectionProxy.commit(conn);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				ConnectionProxy.close(conn);
			}
		}
		return false;
	}
	
	/**
	 * 删除指定编号记录(可设置数据库事务)
	 * @param ids 指定编号
	 * @param conn 数据库连接
	 * @return boolean 是否执行成功
	 */
	public synchronized boolean delete(String[] ids, Connection conn) {
		// Only null inputs fail; an empty array or no id columns returns true after deleting
		// nothing.
		if(conn == null || ids == null) {
			return false;
		}
		PreparedStatement pst = null;
		try {
			if(ids != null && ids.length > 0) {
				List<String> idField = model.getSqlFieldIdName();
				if(idField.size() > 0) {
					// Only the first id field is used: the SQL is "<deleteSql> and a=? ". One
					// statement is reused for every id, with parameters cleared before each bind.
					pst = conn.prepareStatement(model.getDeleteSql() + " and " + idField.get(0) + "=? ");
					for (String id : ids) {
						pst.clearParameters();
						pst.setString(1, id);
						// No commit happens here; the caller that owns the connection decides
						// whether to commit.
						pst.execute();
					}
				}
			}
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			ConnectionProxy.close(pst);
		}
	}
	
	/**
	 * 获取指定条件的总记录数
	 * @param conn 数据库连接
	 * @param condition SQL条件查询
	 * @param conditionParams SQL条件查询参数
	 * @return int 总记录数
	 */
	public int getTotal(Connection conn, String condition, String[] conditionParams) {
		// Returns 0 when the model has no name, the same value as an empty table or an error.
		if(StringUtils.isEmpty(model.getName())) {
			return 0;
		}
		condition = getCondition(condition);
		// The condition is appended directly after the count SQL, so "status=?" becomes "and
		// status=?" and relies on the count SQL ending in a WHERE clause that can take it.
		StringBuffer sql = new StringBuffer(model.getCountSql());
		sql.append(condition);
		PreparedStatement pst = null;
		ResultSet rs = null;
		Log.console(LogEnum.S, sql.toString());
		Connection tmp = conn;
		try {
			if(tmp == null) {
				conn = ConnectionProxy.getSingle().getConnection();
			}
			pst = conn.prepareStatement(sql.toString());
			setPst(pst, conditionParams);
			rs = pst.executeQuery();
			// Only the first column of the first row is read; a result with no rows gives 0.
			while(rs.next()) {
				return rs.getInt(1);
			}
			return 0;
		} catch (NamingException e) {
			e.printStackTrace();
			return 0;
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		} finally {
			// The connection is closed only when this method opened it; a caller's connection
			// stays open.
			if(tmp == null) {
				ConnectionProxy.close(conn, pst, rs);
			} else {
				ConnectionProxy.close(pst, rs);
			}
		}
	}
	
	/**
	 * 获取指定条件的总记录数
	 * @param condition SQL条件查询
	 * @param conditionParams SQL条件查询参数
	 * @return int 总记录数
	 */
	@Override
	public int getTotal(String condition, String[] conditionParams) {
		return getTotal(null, condition, conditionParams);
	}

	/**
	 * 获取指定条件的总记录数
	 * @param condition SQL条件查询
	 * @return int 总记录数
	 */
	@Override
	public synchronized int getTotal(String condition) {
		return getTotal(condition, null);
	}
	
	/**
	 * Adds a leading "and" unless the trimmed, lowercased text already starts with "and" or
	 * "order", returning the original text unchanged in those cases. For example "  AND x=1" and
	 * "order by id" pass through, while "x=1" becomes "and x=1"; null or empty gives "".
	 */
	protected String getCondition(String condition) {
		if(StringUtils.isEmpty(condition)) {
			return "";
		}
		String tmp = condition;
		tmp = tmp.trim().toLowerCase();
		if(tmp.startsWith(VALIDATE_AND)) {
			return condition;
		} else if(tmp.startsWith(VALIDATE_ORDER)) {
			return condition;
		}

		return "and " + condition;
	}
	
	/**
	 * Binds values in array order to placeholders starting at 1, so the array length must match
	 * the number of placeholders. A null array binds nothing.
	 */
	protected void setPst(PreparedStatement pst, String[] param) throws SQLException {
		if(param != null && param.length > 0) {
			int len = param.length;
			for(int i = 0; i < len; i ++) {
				// Null, empty or whitespace-only values are bound as SQL NULL, so {"a", " "} binds
				// "a" to 1 and NULL to 2.
				if( param[i] == null || param[i].trim().length() <= 0) {
					pst.setString(i + 1, null);
				} else {
					pst.setString(i + 1, param[i]);
				}
			}
		}
	}
	
	
	

}
