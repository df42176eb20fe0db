/*
 * Plain holder for database-level details: the schema name, its default character set name and the
 * name of a default deletion column, each with a getter and setter.
 */
package com.mw.common.aoto.bean;

/**
 * 数据库库信息
 * */
public class Schema {
	private String name; // 库名
	private String def_char_set_name; // 字符集名
	private String del_col_name; // 默认删除字段
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDef_char_set_name() {
		return def_char_set_name;
	}
	public void setDef_char_set_name(String def_char_set_name) {
		this.def_char_set_name = def_char_set_name;
	}
	public String getDel_col_name() {
		return del_col_name;
	}
	public void setDel_col_name(String del_col_name) {
		this.del_col_name = del_col_name;
	}
	
	

}
