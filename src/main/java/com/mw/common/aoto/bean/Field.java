/*
 * Holds one table column as read for code generation: its name, database type, length kept as
 * text, primary-key flag, comment and the Ref describing the referenced column for a foreign key.
 * It has plain getters and setters and no logic.
 */
package com.mw.common.aoto.bean;

/**
 * 表字段信息
 * */
public class Field {
	private String name; // 字段名
	private String type; // 数据库类型
	private String length; // 长度
	private boolean pk; // 是否主键
	private String comment; // 注释
	private Ref ref; // 关联（外键）信息
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getLength() {
		return length;
	}
	public void setLength(String length) {
		this.length = length;
	}
	public boolean isPk() {
		return pk;
	}
	public void setPk(boolean pk) {
		this.pk = pk;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public Ref getRef() {
		return ref;
	}
	public void setRef(Ref ref) {
		this.ref = ref;
	}
}
