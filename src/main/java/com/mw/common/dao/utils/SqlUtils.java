/*
 * Builds SQL text for a particular database, choosing the syntax by the dbType read from the
 * connection config on each call. getSql rewrites placeholder function names into that type's
 * names, and getQueryByPageSql wraps a base query and condition in ordering and paging clauses for
 * dbType 1, 2 or 3. For any other type, getSql returns its input unchanged and the paging builder
 * returns an empty string.
 */
package com.mw.common.dao.utils;

import com.mw.common.dao.ConnectionProxy;

import org.apache.commons.lang.StringUtils;

public class SqlUtils {

	public static final int MENU_CODE_LEVEL_LENGTH = 2;

	public static String getSql(String sql) {
		String s = sql;
		try {
			if(ConnectionProxy.getSingle().dbConfig().getDbType() == 1){
				// For example, _null(a,0) becomes ifnull(a,0) here and isnull(a,0) under dbType 2.
				// The escaped parenthesis matches a literal bracket, so a name without one is left
				// alone.
				s = s.replaceAll("_len\\(", "length\\(");
				s = s.replaceAll("_null\\(", "ifnull\\(");
			}else if(ConnectionProxy.getSingle().dbConfig().getDbType() == 2){
				s = s.replaceAll("_len\\(", "len\\(");
				s = s.replaceAll("_null\\(", "isnull\\(");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * @Description: 生成分页查询语句
	 * @param querySql
	 * @param condition 查询条件sql
	 * @param page 当前页
	 * @param pageSize 每页显示条数
	 * @param order 排序字段
	 * @param direction 排序方式desc/asc
	 */
	public static String getQueryByPageSql(String querySql, String condition, int page, int pageSize, String order, String direction) {
		
		StringBuffer returnSql = new StringBuffer("");
		// A null condition becomes empty. A non-empty one is appended straight after 1=1, so it
		// needs its own leading connector such as and.
		condition = condition == null ? "" : condition;
		
		if(ConnectionProxy.getSingle().dbConfig().getDbType() == 1){
			returnSql.append(querySql)
			.append(Constants.SQL_WHERE)
			.append(Constants.SQL_COND)
			.append(condition);
			if(StringUtils.isNotEmpty(order)){ //排序
				returnSql.append(" order by ")//排序规则前缀
				.append(order);
				if(StringUtils.isNotEmpty(direction)){
					returnSql.append(Constants.VOID)
					.append(direction);
				}else{
					returnSql.append(" asc");
				}
			}
			// A zero-based offset: page 3 with pageSize 10 gives limit 20,10, and page 0 would
			// give a negative offset, so it is clamped to 0.
			int start = (page - 1) * pageSize;
			if (start < 0) {
				start = 0;
			}
			returnSql.append(" limit ")//分页规则前缀
			.append(start).append(",")
			.append(pageSize);
		}else if(ConnectionProxy.getSingle().dbConfig().getDbType() == 2){
			returnSql = new StringBuffer("select ROW_NUMBER() over ( order by ");
			if(StringUtils.isNotEmpty(order)){ //排序
				returnSql.append(order).append(Constants.VOID);
				if(StringUtils.isNotEmpty(direction)){
					returnSql.append(direction).append(Constants.VOID).append(" ) as rowid,a.* ");
				}else{
					returnSql.append(" asc ) as rowid,a.* ");
				}
			}else{
				// ROW_NUMBER needs an ordering, so without an order column no paging query is
				// built and an empty string is returned.
				return "";
			}
			returnSql.append(" from ( ").append(querySql).append(Constants.SQL_WHERE).append(Constants.SQL_COND)
			.append(condition).append(" ) a");
			
			// Rows are numbered from 1, so page 3 with pageSize 10 selects rowid 21 through 30.
			int start = (page - 1) * pageSize + 1;
			if (start < 0) {
				start = 1;
			}
			String s = returnSql.toString();
			returnSql = new StringBuffer("select * from ( ").append(s).append(" ) as t where t.rowid >=").append(start)
					.append(" and t.rowid <=").append(page * pageSize);
		}else if(ConnectionProxy.getSingle().dbConfig().getDbType() == 3){
			StringBuffer tmp= new StringBuffer();
			tmp.append(querySql)
			.append(Constants.SQL_WHERE)
			.append(Constants.SQL_COND)
			.append(condition);
			if(StringUtils.isNotEmpty(order)){ //排序
				tmp.append(" order by ")//排序规则前缀
				.append(order);
				if(StringUtils.isNotEmpty(direction)){
					tmp.append(Constants.VOID).append(direction);
				}else{
					tmp.append(" asc");
				}
			}
			returnSql.append("select * from ( ")
			.append("select t.*,ROWNUM as row_num from (")
			.append(tmp).append(") t ) where");
			int start = (page - 1) * pageSize;
			if (start <= 0) {
				start = 0;
			}
			// Shifted into the 1-based ROWNUM range, so page 3 with pageSize 10 becomes between 21
			// and 30.
			start+=1;
			returnSql.append(" row_num between ")//分页规则前缀
			.append(start)
			.append(" and ")
			.append(page*pageSize);
		}
		return returnSql.toString();
	}
}
