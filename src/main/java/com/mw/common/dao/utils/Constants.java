/*
 * SQL keyword fragments and operation type codes kept as shared string constants. Most keywords
 * carry a trailing space so that they can be concatenated directly.
 */
package com.mw.common.dao.utils;

/**
 * ORM常量类
 */
public class Constants {
	public static final String VOID = " ";
	public static final String SQL_SELECT = "select ";
	public static final String SQL_FROM = "from ";
	/**
	 * Padded on both sides so it can follow a table name or a subquery without a separator of its
	 * own.
	 */
	public static final String SQL_WHERE = " where ";                    
	public static final String SQL_INSERT = "insert ";                   
	public static final String SQL_INTO = "into ";                       
	public static final String SQL_VALUES = "values ";                   
	public static final String SQL_UPDATE = "update ";                   
	public static final String SQL_DELETE = "delete ";                   
	public static final String SQL_SET = "set ";                         
	public static final String SQL_LEFT_JOIN = "left outer join";        
	public static final String SQL_JOIN_ON = "on";
	public static final String SQL_COUNT = "count(1) ";
	/**
	 * An always-true condition placed after where, so later clauses can each start with and
	 * whether or not any others come before them.
	 */
	public static final String SQL_COND = "1=1 ";
	public static final String SQL_AND = "and ";
	public static final String SQL_ORDER = "order by ";
	public static final String SQL_LIMIT = "limit ";
	public static final String SQL_ASC = "asc ";
	public static final String SQL_DESC = "desc ";
	public static final String SQL_TYPE_ADD = "add";
	public static final String SQL_TYPE_UPD = "upd";
	public static final String SQL_TYPE_DEL = "del";
}
