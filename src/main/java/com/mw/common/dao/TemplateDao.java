/*
 * Maps an entity class T to a table description (Model) cached by class name, builds SQL text from
 * it, and copies rows into new T instances through reflection on annotated fields. Reads go
 * through executeQuery, queryByPage and queryByRange into setList(conn, ...), which gets a
 * connection if none was given, binds parameters with the inherited setPst, and then walks the
 * ResultSet with setList(rs, model) and setRow. Writes go through add and update to addTransaction
 * or updateTransaction, which either pair the model's prebuilt SQL with getValues or build a
 * partial statement in getAU, then hand off to executeTransaction. Failures are printed and turned
 * into null or false instead of being thrown.
 */
package com.mw.common.dao;

import com.mw.common.dao.annotation.Column;
import com.mw.common.dao.annotation.Id;
import com.mw.common.dao.annotation.Reference;
import com.mw.common.dao.entity.Cache;
import com.mw.common.dao.entity.Model;
import com.mw.common.dao.utils.Constants;
import com.mw.common.dao.utils.Log;
import com.mw.common.dao.utils.LogEnum;
import com.mw.common.dao.utils.SqlUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

import org.apache.commons.lang.StringUtils;

/**
 * 数据访问层DAO
 * 
 */
public class TemplateDao<T> extends Dao<T> {

	/**
	 * T is read from the generic superclass of the runtime class, so instances must come from a
	 * subclass that binds T to a concrete class, e.g. one declared as extending TemplateDao<User>;
	 * otherwise the type argument is not a Class and the cast fails.
	 */
	public TemplateDao()  {
		@SuppressWarnings("unchecked")
		Class<T> clazz = (Class<T>) ((ParameterizedType) super.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		// Every later method dereferences this.model without a null check, so Cache must already
		// hold an entry under the class's full name.
		this.model = Cache.get(clazz.getName());
	}

	/**
	 * 查询实体[分页]
	 */
	@Override
	public synchronized List<T> queryByPage(String condition,
			String[] conditionParams, int page, int pageSize, String order,
			String direction) {
		// Null, not an empty list, tells the caller that the model has no table name or default
		// field list.
		if (StringUtils.isEmpty(this.model.getName())
				|| StringUtils.isEmpty(this.model.getSqlDefaultFields())) {
			return null;
		}
		try {
			condition = getCondition(condition);
			StringBuffer sql = new StringBuffer(model.getSelectPageSql(condition, page, pageSize, order, direction));
			Log.console(LogEnum.S, sql.toString());
			// Null connection and model make setList open and close its own connection and use
			// this.model.
			return setList(null, sql.toString(), conditionParams, null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 查询实体[分页]
	 */
	@Override
	public synchronized List<T> queryByPage(String condition, int page,
			int pageSize, String order, String direction) {
		return this.queryByPage(condition, null, page, pageSize, order,
				direction);
	}

	/**
	 * 查询实体[全部]
	 */
	@Override
	public List<T> queryByPage(int page, int pageSize, String order,
			String direction) {
		return this.queryByPage(null, null, page, pageSize, order, direction);
	}

	/**
	 * 查询实体[从开始索引获取指定的长度]
	 */
	@Override
	public List<T> queryByRange(String condition, int startIndex,
			int rangeSize, String order, String direction) {
		return this.queryByRange(condition, null, startIndex, rangeSize,
				order, direction);
	}
	
	/**
	 * 查询实体[从开始索引获取指定的长度]
	 */
	@Override
	public List<T> queryByRange(String condition, String[] conditionParams,
			int startIndex, int rangeSize, String order, String direction) {
		if (StringUtils.isEmpty(this.model.getName())
				|| StringUtils.isEmpty(this.model.getSqlDefaultFields())) {
			return null;
		}
		try {
			condition = getCondition(condition);
			StringBuffer sql = new StringBuffer(this.model.getSelectSql());
			// Only database type 1 gets a query here; any other type falls through to return null
			// below.
			if (ConnectionProxy.getSingle().dbConfig().getDbType()==1) {
				sql.append(Constants.SQL_WHERE).append(Constants.SQL_COND);
				sql.append(condition);
				// The literal text "null" counts as no order, as does a real null; order and
				// direction go into the SQL as raw text, not as bound parameters.
				order = order == null || "null".equals(order) ? ""
						: order;
				if (StringUtils.isNotBlank(order)
						&& StringUtils.isNotEmpty(order)) {
					sql.append(" order by ").append(order);
					direction = direction == null || "null".equals(direction) ? "" : direction;
					if (StringUtils.isNotBlank(direction)
							&& StringUtils.isNotEmpty(direction)) {
						sql.append(Constants.VOID).append(direction);
					}
				}
				// A negative start is clamped to 0; rangeSize is used as given. Example: start -5,
				// size 10 ends the text with SQL_LIMIT followed by "0 , 10".
				startIndex = startIndex < 0 ? 0 : startIndex;
				sql.append(Constants.VOID).append(Constants.SQL_LIMIT).append(startIndex).append(" , ")
						.append(rangeSize);

				// The text returned by SqlUtils.getSql is what is logged and executed.
				sql = new StringBuffer(SqlUtils.getSql(sql.toString()));
				Log.console(LogEnum.S, sql.toString());

				return this.setList(null, sql.toString(), conditionParams, null);
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 查询实体
	 */
	public synchronized List<T> executeQuery(Connection conn, String condition,
			String[] params) {
		if (StringUtils.isEmpty(this.model.getName())
				|| StringUtils.isEmpty(this.model.getSqlDefaultFields())) {
			return null;
		}
		condition = getCondition(condition);
		StringBuffer sql = new StringBuffer(this.model.getSelectSql());
		// Unlike queryByRange, the WHERE part is added only when the condition is not blank.
		if (StringUtils.isNotBlank(condition) && StringUtils.isNotEmpty(condition)) {
			sql.append(Constants.SQL_WHERE).append(Constants.SQL_COND).append(condition);
		}
		sql = new StringBuffer(SqlUtils.getSql(sql.toString()));

		// tmp records whether the caller supplied the connection; only a connection opened here is
		// closed in the finally block, and a caller's connection stays open.
		Connection tmp = conn;
		Log.console(LogEnum.S, sql.toString());
		try {
			if (tmp == null) {
				conn = ConnectionProxy.getSingle().getConnection();
			}
			return setList(conn, sql.toString(), params, null);
		} catch (NamingException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (tmp == null) {
				ConnectionProxy.close(conn);
			}
		}

		// Reached after any caught exception, so callers see null for failure and an empty list
		// for no rows.
		return null;
	}

	/**
	 * 查询实体
	 */
	@Override
	public synchronized List<T> executeQuery(String condition, String[] params) {
		return this.executeQuery(null, condition, params);
	}

	/**
	 * 查询实体
	 */
	@Override
	public synchronized List<T> executeQuery(String condition) {
		// The null first argument resolves to the Connection overload, since a String cannot match
		// String[].
		return this.executeQuery(null, condition);
	}
	
	/**
	 * 查询实体
	 */
	public synchronized List<T> executeQuery(Connection conn, String condition) {
		return this.executeQuery(conn, condition, null);
	}

	/**
	 * 添加实体
	 */
	public synchronized boolean add(T entity, Connection conn) {
		// add always takes the full path (isAll true): the model's prebuilt insert SQL with a
		// value for every @Column field.
		return this.addTransaction(entity, conn, true);
	}

	/**
	 * 添加实体
	 */
	public synchronized boolean add(T entity) {
		return this.add(entity, null);
	}

	/**
	 * 更新实体
	 */
	public synchronized boolean update(T entity, Connection conn) {
		// Defaults to a full update; pass isAll false to set only the non-null, non-id columns.
		return this.update(entity, conn, true);
	}

	/**
	 * 更新实体
	 */
	public synchronized boolean update(T entity) {
		return this.update(entity, null);
	}

	/**
	 * 更新实体
	 */
	public synchronized boolean update(T entity, Connection conn, boolean isAll) {
		return updateTransaction(entity, conn, isAll);
	}

	/**
	 * 更新实体
	 */
	public synchronized boolean update(T entity, boolean isAll) {
		return this.update(entity, null, isAll);
	}

	/**
	 * 查询实体
	 */
	public T executeQueryById(String id) {
		return this.executeQueryById(null, id);
	}

	/**
	 * 查询实体
	 */
	public T executeQueryById(Connection conn, String id) {
		// Only the first id column is used, giving a condition such as "tbl.id = ?" bound to id;
		// composite keys need the Map overload.
		List<T> list = this.executeQuery(conn, this.model.getName()
				+ "." + this.model.getSqlFieldIdName().get(0)
				+ " = ?", new String[] { id });
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * 查询实体
	 */
	public T executeQueryById(Map<String, String> id) {
		return this.executeQueryById(null, id);
	}

	/**
	 * 查询实体
	 */
	public T executeQueryById(Connection conn, Map<String, String> id) {
		// Starting from " 1=1 " lets every key clause begin with "and". Example: id columns a and
		// b on table t give " 1=1  and t.a=?  and t.b=? " with parameters id.get("a") and
		// id.get("b"); a missing key binds null.
		String condition = " 1=1 ";
		List<String> idField = this.model.getSqlFieldIdName();
		List<String> param = new ArrayList<String>();
		// With a null map no key clause is added, so the condition matches every row and the first
		// one is returned.
		if (id != null && idField.size() > 0) {
			for (String key : idField) {
				condition += " and " + this.model.getName() + "." + key + "=? ";
				param.add(id.get(key));
			}
		}
		List<T> list = this.executeQuery(conn, condition, param
				.toArray(new String[0]));
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	private List<T> setList(Connection conn, String sql, String[] params,
			Model model) {

		// isBlank already covers the empty case; a blank SQL string returns null without touching
		// a connection.
		if (StringUtils.isBlank(sql) || StringUtils.isEmpty(sql)) {
			return null;
		}
		if (model == null) {
			model = this.model;
		}
		Connection tmp = conn;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			if (tmp == null) {
				conn = ConnectionProxy.getSingle()
						.getConnection();
			}
			pst = conn.prepareStatement(sql);
			setPst(pst, params);
			rs = pst.executeQuery();
			// The list is built in full here, so closing the statement and result set in finally
			// does not cut it short.
			return setList(rs, model);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (tmp == null) {
				// A connection opened in this method is closed together with the statement; a
				// caller's connection is left open.
				ConnectionProxy.close(conn, pst, rs);
			} else {
				ConnectionProxy.close(pst, rs);
			}
		}

		return null;
	}

	/**
	 * 获取指定字段的值
	 * 
	 * @param rs
	 * @param tableName
	 * @param field
	 * @return
	 */
	private Object getColumnVal(ResultSet rs, String tableName, Field field) {
		try {
			String key = "";
			// The column label depends on the database type: type 3 uses the bare column name,
			// type 1 uses "table.column" so joined tables do not clash; any other type leaves the
			// key empty and yields the empty value.
			if (ConnectionProxy.getSingle().dbConfig().getDbType()==3) {
				key = field.getAnnotation(Column.class).name();
			} else if (ConnectionProxy.getSingle().dbConfig().getDbType()==1) {
				key = tableName + "." + field.getAnnotation(Column.class).name();
			}
			if (StringUtils.isEmpty(key)) {
				return getEmptyVal(field);
			}
			field.setAccessible(true);
			if (StringUtils.equals(field.getType().getSimpleName(), "String")) {
				// String fields whose Column type contains "blob" are read as bytes and decoded as
				// UTF-8; a null blob becomes "".
				if (field.getAnnotation(Column.class).type().contains("blob")) {
					byte[] data = rs.getBytes(key);
					if (data != null) {
						return new String(data, "utf-8");
					} else {
						return "";
					}
				} else {
					return rs.getString(key);
				}
			} else if (StringUtils.equals(field.getType().getSimpleName(),
					"int")) {
				return rs.getInt(key);
			} else if (StringUtils.equals(field.getType().getSimpleName(),
					"float")) {
				return rs.getFloat(key);
			} else if (StringUtils.equals(field.getType().getSimpleName(),
					"double")) {
				return rs.getDouble(key);
			} else if (StringUtils.equals(field.getType().getSimpleName(),
					"char")) {
				String val = rs.getString(key);
				// A char takes the first character of the column text; null or empty text gives
				// '\0'.
				return StringUtils.isEmpty(val) ? '\0' : val.charAt(0);
			} else if (StringUtils.equals(field.getType().getSimpleName(),
					"boolean")) {
				return rs.getBoolean(key);
			} else if (StringUtils.equals(field.getType().getSimpleName(),
					"float")) {
				return rs.getFloat(key);
			} else if (StringUtils.equals(field.getType().getSimpleName(),
					"long")) {
				return rs.getLong(key);
			} else if (StringUtils.equals(field.getType().getSimpleName(),
					"short")) {
				return rs.getShort(key);
			} else if (StringUtils.equals(field.getType().getSimpleName(),
					"byte")) {
				return rs.getByte(key);
			}

		} catch (SQLException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reached for field types not matched above, such as wrapper classes, and after an SQL
		// error such as an unknown column label; the field then gets "" for String or the type's
		// default.
		return getEmptyVal(field);
	}

	/**
	 * 取不到值时的空值：String为""，基本类型为其默认值(0、false)，其它类型为null
	 */
	private static Object getEmptyVal(Field field) {
		if (StringUtils.equals(field.getType().getSimpleName(), "String")) {
			return "";
		}
		return Array.get(Array.newInstance(field.getType(), 1), 0);
	}
	
	/**
	 * 基于ResultSetd设置行对象
	 * 
	 * @param rs
	 * @param model
	 * @param list
	 * @return
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	private Object setRow(ResultSet rs, Model model, List<Object> list,
			List<Model> includeModels) throws IllegalArgumentException,
			IllegalAccessException, InstantiationException {
		// includeModels holds the models already built for this row, so a reference cycle such as
		// A to B to A stops instead of recursing.
		if (includeModels.indexOf(model) > -1) {
			return null;
		}
		includeModels.add(model);
		Class<?> type = model.getClazz();
		// The entity class needs an accessible no-argument constructor for newInstance.
		Object existsObj = type.newInstance();
		for (Field field : model.getFields()) {
			field.set(existsObj, getColumnVal(rs, model.getName(), field));
		}
		// Only the top-level object is added; nested calls for references pass a null list.
		if (list != null) {
			list.add(existsObj);
		}
		for (int i = 0; i < model.getRefs().size(); i++) {
			// Only references flagged recursive are followed, and only one-to-one references are
			// filled from the same row.
			if (model.getRefs().get(i).isRecursive()) {
				// 初始化变量
				Object refObj = null;
				model.getRefFields().get(i).setAccessible(true);
				Model refModel = Cache.getForName(model.getRefs().get(i)
						.ref_table());
				// The check passes when refModel is absent (-1) or is this row's root model (index
				// 0); in the root case the nested setRow returns null at once, so the field is set
				// to null.
				if (includeModels.indexOf(refModel) <= 0) {
					if (model.getRefs().get(i).one_many() == Reference.OneMany.one) {
						refObj = setRow(rs, refModel, null, includeModels);
						model.getRefFields().get(i).set(existsObj, refObj);
					}
					// Marking the referenced model as seen means a later reference to the same
					// table in this row is skipped.
					includeModels.add(refModel);
				}
			}
		}
		return existsObj;
	}

	/**
	 * 基于ResultSetd设置行对象集
	 * 
	 * @param rs
	 * @param model
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private List<T> setList(ResultSet rs, Model model) {
		if (model == null) {
			model = this.model;
		}
		List<T> list = null;
		try {
			if (rs != null) {
				rs.getMetaData();
				list = new ArrayList<T>();
				while (rs.next()) {
					// A fresh includeModels list per row keeps the cycle guard local to one row;
					// the cast assumes model.getClazz() is T.
					setRow(rs, model, (List<Object>) list, new ArrayList<Model>());
				}
				return list;
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 修改事务封装方法
	 * 
	 * @param entity
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private boolean updateTransaction(T entity, Connection conn, boolean isAll) {
		String sql = "";
		List<String> values = null;
		// Full update: the model's update SQL plus "where 1=1 and col=? ..." for each id field.
		// Example: fields id (@Id), name and age give values [name, age, id], so the SET
		// placeholders in getUpdateSql must follow field order.
		if (isAll) {
			sql = this.model.getUpdateSql();
			if (StringUtils.isEmpty(sql)) {
				return false;
			}
			sql += " where 1=1 ";
			List<Field> ids = this.model.getIdFields();
			values = getValues(entity, "update");
			for (Field id : ids) {
				sql += "and "
						+ id.getAnnotation(Column.class).name()
						+ "=? ";
			}
		} else {
			// getAU returns an empty map when no non-id field is non-null, so sql and data are
			// null and executeTransaction returns false without running anything.
			Map<String, Object> maps = this.getAU(entity, Constants.SQL_TYPE_UPD);
			sql = (String) maps.get("sql");
			values = (List<String>) maps.get("data");
		}
		return executeTransaction(sql, values, conn);
	}

	/**
	 * 添加事务封装方法
	 * 
	 * @param entity
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private boolean addTransaction(T entity, Connection conn, boolean isAll) {
		String sql = "";
		List<String> values = null;
		if (isAll) {
			sql = this.model.getAddSql();
			if (StringUtils.isEmpty(sql)) {
				return false;
			}
			values = this.getValues(entity, "add");
		} else {
			Map<String, Object> maps = this.getAU(entity, Constants.SQL_TYPE_ADD);
			sql = (String) maps.get("sql");
			values = (List<String>) maps.get("data");
		}
		// 执行
		return executeTransaction(sql, values, conn);
	}

	/**
	 * 事务执行方法
	 * 
	 * @param sql
	 * @param values
	 * @return
	 */
	private boolean executeTransaction(String sql, List<String> values,
			Connection conn) {
		// An empty or null value list means nothing is executed and false is returned, which also
		// covers a failed getValues or getAU.
		if (values == null || values.isEmpty()) {
			return false;
		}
		String[] params = new String[values.size()];
		for (int i = 0; i < values.size(); i++) {
			params[i] = values.get(i);
		}
		// A caller's connection is passed to the inherited execute overload; otherwise the
		// overload without a connection is used.
		if (conn != null) {
			return this.execute(conn, sql, params);
		} else {
			return this.execute(sql, params);
		}
	}

	/**
	 * 获取值集
	 * 
	 * @param entity
	 * @param type
	 *            类型,add添加,update更新
	 * @return
	 */
	private List<String> getValues(T entity, String type) {
		List<String> values = new ArrayList<String>();
		try {
			List<Field> fields = this.model.getFields();
			Map<String, String> idValues = new HashMap<String, String>();
			for (Field field : fields) {
				// Fields without @Column are ignored, even if the model lists them.
				if (!(field.isAnnotationPresent(Column.class))) {
					continue;
				}
				field.setAccessible(true);
				Object fieldVal = field.get(entity);
				// 更新模式下 id的设计给了后面
				if (StringUtils.equals("update", type)
						&& (field.isAnnotationPresent(Id.class))) {
					// In update mode id values are set aside by Java field name and appended after
					// the other values, to match the trailing WHERE placeholders.
					idValues.put(field.getName(), fieldVal == null ? null
							: fieldVal.toString());
				} else {
					// Null field values stay null parameters; others are bound as their toString()
					// text.
					values.add(fieldVal == null ? null : fieldVal.toString());
				}
			}

			if (StringUtils.equals("update", type)) {
				for (Field idField : this.model.getIdFields()) {
					values.add(idValues.get(idField.getName()));
				}
				return values;
			} else {
				return values;
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 组合sql和数据
	 * 
	 * @param entity
	 * @param type
	 * @return
	 */
	private Map<String, Object> getAU(T entity, String type) {
		Map<String, Object> rets = new HashMap<String, Object>();
		Map<String, String> idValues = new HashMap<String, String>();

		List<String> values = new ArrayList<String>();
		List<String> cols = new ArrayList<String>();
		try {
			List<Column> idCols = model.getIdCols();
			List<Field> fields = model.getFields();
			for (Field field : fields) {
				if (!field.isAnnotationPresent(Column.class)) {
					continue;
				}
				field.setAccessible(true);
				Object fieldVal = field.get(entity);
				Column column = field.getAnnotation(Column.class);
				// Id values are kept even when null, keyed by column name, because ids always
				// appear in the statement.
				if (field.isAnnotationPresent(Id.class)) {
					idValues.put(column.name(), fieldVal == null ? null
							: fieldVal.toString());
				} else {
					// Non-id fields that are null are left out of the column list entirely, which
					// is what makes this a partial insert or update.
					if (fieldVal != null) {
						cols.add(column.name());
						values.add(String.valueOf(fieldVal));
					}
				}
			}

			if (StringUtils.equals(type, Constants.SQL_TYPE_ADD)) {
				StringBuffer sql = new StringBuffer();

				sql.append(Constants.SQL_INSERT);
				sql.append(Constants.SQL_INTO);
				sql.append(model.getName()).append(Constants.VOID);
				sql.append("(");
				StringBuffer strCols = new StringBuffer();
				int count = 0;
				// Id columns come first, then non-null columns, and count tracks both so
				// placeholders match. Example: id plus name gives "(id,name)" and "(?,?)" with
				// data [idVal, nameVal].
				if (idCols != null && !idCols.isEmpty()) {
					count += idCols.size();
					for (Column idCol : idCols) {
						strCols.append(",").append(idCol.name());
					}
				}
				if (!cols.isEmpty()) {
					count += cols.size();
					for (String col : cols) {
						strCols.append(",").append(col);
					}
				}
				if (strCols.length() > 0) {
					strCols = new StringBuffer(strCols.substring(1));
				}
				sql.append(strCols);
				sql.append(")");
				sql.append(Constants.SQL_VALUES).append("(");
				StringBuffer w = new StringBuffer();
				// The leading comma is dropped after the loop, so zero columns give "()" for both
				// lists.
				for (int i = 0; i < count; i++) {
					w.append(",?");
				}
				if (StringUtils.isNotEmpty(w.toString())) {
					w = new StringBuffer(w.substring(1));
				}
				sql.append(w).append(")");
				Log.console(LogEnum.S, "***" + sql);
				List<String> vals = new ArrayList<String>();
				if (idCols != null && !idCols.isEmpty()) {
					for (Column idCol : idCols) {
						System.out.print(idValues.get(idCol.name()) + ",");
						vals.add(idValues.get(idCol.name()));
					}
				}
				if (!values.isEmpty()) {
					for (String val : values) {
						System.out.print(val + ",");
						vals.add(val);
					}
				}
				System.out.print("\r\n");
				rets.put("sql", sql.toString());
				rets.put("data", vals);
				return rets;
			} else if (StringUtils.equals(type, Constants.SQL_TYPE_UPD)) {
				// An update with no non-null, non-id column returns an empty map, which
				// executeTransaction turns into false.
				if (cols.isEmpty()) {
					return rets;
				}
				StringBuffer sql = new StringBuffer();

				sql.append(Constants.SQL_UPDATE);
				sql.append(model.getName()).append(Constants.VOID);
				sql.append(Constants.SQL_SET);
				StringBuffer strCols = new StringBuffer();
				for (String col : cols) {
					strCols.append(",").append(col).append("=? ");
				}

				sql.append(strCols.substring(1));

				if (idCols != null && !idCols.isEmpty()) {
					sql.append(Constants.VOID).append(Constants.SQL_WHERE).append(Constants.SQL_COND);
					for (Column idCol : idCols) {
						sql.append(Constants.SQL_AND).append(idCol.name()).append("=? ");
					}
				}
				Log.console(LogEnum.S, sql.toString());
				List<String> vals = new ArrayList<String>();
				// Bind order is the SET values first, then the id values, matching the order of
				// the placeholders. Example: name, age and id give [name, age, id].
				if (!values.isEmpty()) {
					for (String val : values) {
						System.out.print(val + ",");
						vals.add(val);
					}
				}
				if (idCols != null && !idCols.isEmpty()) {
					for (Column idCol : idCols) {
						System.out.print(idValues.get(idCol.name()) + ",");
						vals.add(idValues.get(idCol.name()));
					}
				}
				System.out.print("\r\n");
				rets.put("sql", sql.toString());
				rets.put("data", vals);
				return rets;
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// Returns null for a type that is neither add nor update, or after a reflection error.
		return null;
	}
}
