package com.mw.common.dao;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

/**
 * 数据库操作处理接口，定义了大部分关系型数据库所执行的方法
 */
public interface DaoInterface<T> {

	/**
	 * 执行非查询（增、删、改）语句，在调试模式打印SQL语句
	 * @param sql SQL语句
	 * @return 是否执行成功
	 */
	public boolean execute(String sql, String[] param);
	
	/** 
	 * 执行非查询（增、删、改）语句，在调试模式打印SQL语句
	 * @param sql SQL语句
	 * @param conn 数据库连接
	 * @return 是否执行成功
	 */
	public boolean execute(Connection conn, String sql, String[] param);
	
	/** 
	 * 执行非查询（增、删、改）语句，在调试模式打印SQL语句
	 * @param sql SQL语句
	 * @return 受影响的记录数，失败返回-1
	 */
	public int exec(String sql, String[] param);
	
	/** 
	 * 执行非查询（增、删、改）语句，在调试模式打印SQL语句
	 * @param sql SQL语句
	 * @param conn 数据库连接
	 * @return 受影响的记录数，失败返回-1
	 */
	public int exec(Connection conn, String sql, String[] param);
	
	/**
	 * params执行查询语句的主要实现
	 * @param sql SQL语句
	 * @param param 执行参数
	 * @return 模型实例集合
	 */
	public List<T> executeQuery(String sql, String[] param);
	
	/**
	 * params执行查询语句
	 * @param sql SQL语句
	 * @return 模型实例集合
	 */
	public List<T> executeQuery(String sql);
	
	/**
	 * 执行查询语句
	 * @param sql SQL语句
	 * @param param 执行参数
	 * @return List<Map<String, String>> 数据库查询的数据，'key'为数据库字段名（转换为小写的字符串），'value'为字段的值
	 */
	public List<Map<String, String>> executeQueryBySql(String sql, String[] param);
	
	/**
	 * 执行查询语句
	 * @param sql SQL语句
	 * @param param 执行参数
	 * @param conn 数据库连接
	 * @return List<Map<String, String>> 数据库查询的数据，'key'为数据库字段名（转换为小写的字符串），'value'为字段的值
	 */
	public List<Map<String, String>> executeQueryBySql(Connection conn, String sql, String[] param);
	
	
	/**
	 * 执行查询语句
	 * @param sql SQL语句
	 * @param param 执行参数
	 * @return List<Map<String, String>> 数据库查询的数据，'key'为数据库字段名（转换为大写的字符串），'value'为字段的值
	 */
	public List<Map<String, String>> executeQueryForUppercase(String sql, String[] param);
	
	/**
	 * 执行查询语句
	 * @param sql SQL语句
	 * @param param 执行参数
	 * @return List<Map<String, String>> 数据库查询的数据，'key'为数据库字段名（转换为大写的字符串），'value'为字段的值
	 */
	public List<Map<String, String>> executeQueryForUppercase(Connection conn, String sql, String[] param);
	
	/**
	 * 执行查询语句
	 * @param sql SQL语句
	 * @param param 执行参数
	 * @return List<Map<String, String>> 数据库查询的数据，'key'为数据库字段名（转换为小写的字符串），'value'为字段的值
	 */
	public List<Map<String, String>> executeQueryForLowercase(String sql, String[] param);
	
	/**
	 * 执行查询语句
	 * @param sql SQL语句
	 * @param param 执行参数
	 * @return List<Map<String, String>> 数据库查询的数据，'key'为数据库字段名（转换为小写的字符串），'value'为字段的值
	 */
	public List<Map<String, String>> executeQueryForLowercase(Connection conn, String sql, String[] param);

	/**
	 * 执行查询语句
	 * @param sql SQL语句
	 * @param param 执行参数
	 * @return List<List<String>> 数据库查询的数据，List为查询字段的数据（类型为字符串类型）
	 */
	public List<List<String>> executeQueryForList(String sql, String[] param);
	
	/**
	 * 执行查询语句
	 * @param sql SQL语句
	 * @param param 执行参数
	 * @param conn 数据库连接
	 * @return List<List<String>> 数据库查询的数据，List为查询字段的数据（类型为字符串类型）
	 */
	public List<List<String>> executeQueryForList(Connection conn, String sql, String[] param);
	
	/**
	 * 分页处理
	 * @param page 页索引
	 * @param pageSize 每页显示数
	 * @param condition 限定条件（以"and或order by"开头）
	 * @param conditionParam 限定参数（实现预编译）
	 * @return List<T> 模型实例集合
	 */
	public List<T> queryByPage(int page, int pageSize, String condition, String conditionParam);
	
	/**
	 * 分页处理
	 * @param sql SQL语句
	 * @param page 页索引
	 * @param pageSize 每页显示数
	 * @param sortField 排序字段
	 * @param sortOrder 排序方式
	 * @return List<T> 模型实例集合
	 */
	public List<T> queryByPage(String sql, int page, int pageSize, String sortField, String sortOrder);
	
	/**
	 * 分页处理
	 * @param sql SQL语句
	 * @param params 执行参数
	 * @param page 页索引
	 * @param pageSize 每页显示数
	 * @param sortField 排序字段
	 * @param sortOrder 排序方式
	 * @return List<T> 模型实例集合
	 */
	public List<T> queryByPage(String sql, String[] params, int page, int pageSize, String sortField, String sortOrder);
	
	/**
	 * 按范围查询
	 * @param sql SQL语句
	 * @param start 起始条件
	 * @param end 结束条件
	 * @param sortField 排序字段
	 * @param sortOrder 排序方式
	 * @return List<T> 模型实例集合
	 */
	public List<T> queryByRange(String sql, int start, int end, String sortField, String sortOrder);
	
	/**
	 * 按范围查询
	 * @param sql SQL语句
	 * @param params 执行参数
	 * @param start 起始条件
	 * @param end 结束条件
	 * @param sortField 排序字段
	 * @param sortOrder 排序方式
	 * @return List<T> 模型实例集合
	 */
	public List<T> queryByRange(String sql, String[] params, int start, int end, String sortField, String sortOrder);
	
	/**
	 * 删除指定编号记录
	 * @param ids 指定编号
	 * @return boolean 是否执行成功
	 */
	public boolean delete(String[] ids);
	
	/**
	 * 获取指定条件的总记录数
	 * @param condition SQL条件查询
	 * @param conditionParams SQL条件查询参数
	 * @return int 总记录数
	 */
	public int getTotal(String condition, String[] conditionParams);
	
	/**
	 * Same as getTotal(condition, null): the condition follows the "and"/"order" prefix rule, and
	 * a failure also returns 0.
	 */
	public int getTotal(String condition);
}
