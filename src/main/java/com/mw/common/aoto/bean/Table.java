/*
 * Holds one database table for code generation: its name, type, comment, creation and update times
 * as text, its Field list and a flag, set by callers, marking that it has reference fields. The
 * type and the two times have setters only.
 */
package com.mw.common.aoto.bean;

import java.util.List;

/**
 * 数据库表信息
 * */
public class Table {
	private String name; // 表名
	private String table_type; // 表类型
	private String comment; // 表注释
	private String create_time;
	private String update_time;
	/**
	 * setFields keeps the given list itself and getFields returns that same list, so changes made
	 * through either are seen by the table.
	 */
	private List<Field> fields; // 字段
	private boolean hasRef; // 是否有关联字段
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setTable_type(String table_type) {
		this.table_type = table_type;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	public List<Field> getFields() {
		return fields;
	}
	public void setFields(List<Field> fields) {
		this.fields = fields;
	}
	public boolean isHasRef() {
		return hasRef;
	}
	public void setHasRef(boolean hasRef) {
		this.hasRef = hasRef;
	}
}
