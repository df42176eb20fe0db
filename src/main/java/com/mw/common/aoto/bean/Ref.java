/*
 * Describes one foreign-key constraint: the constraint name, the schema, table and column that
 * hold the key, and the schema, table and column the key points to. Only the two table names and
 * two column names have getters. The constraint name and both schemas can be set but not read back
 * through this class.
 */
package com.mw.common.aoto.bean;

/**
 * 外键关联信息
 * */
public class Ref {
	private String name; // 约束名
	private String table_schema;
	private String table_name;
	private String column_name;
	private String ref_table_schema;
	private String ref_table_name;
	private String ref_column_name;
	public void setName(String name) {
		this.name = name;
	}
	public void setTable_schema(String table_schema) {
		this.table_schema = table_schema;
	}
	public String getTable_name() {
		return table_name;
	}
	public void setTable_name(String table_name) {
		this.table_name = table_name;
	}
	public String getColumn_name() {
		return column_name;
	}
	public void setColumn_name(String column_name) {
		this.column_name = column_name;
	}
	public void setRef_table_schema(String ref_table_schema) {
		this.ref_table_schema = ref_table_schema;
	}
	public String getRef_table_name() {
		return ref_table_name;
	}
	public void setRef_table_name(String ref_table_name) {
		this.ref_table_name = ref_table_name;
	}
	public String getRef_column_name() {
		return ref_column_name;
	}
	public void setRef_column_name(String ref_column_name) {
		this.ref_column_name = ref_column_name;
	}
}
