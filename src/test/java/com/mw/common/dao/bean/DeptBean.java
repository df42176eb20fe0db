/*
 * Maps the dept table for the DAO tests: id is the single Id column and name a varchar column.
 * Model builds its column list and SQL from these annotations.
 */
package com.mw.common.dao.bean;

import com.mw.common.dao.annotation.Column;
import com.mw.common.dao.annotation.Id;
import com.mw.common.dao.annotation.Table;

/**
 * 自动生成bean
 * */
@Table (name = "dept")
public class DeptBean {
	@Id
	@Column(name="id", length=11, type="int")
	private int id;

	@Column(name="name", length=32, type="varchar")
	private String name;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id=id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name=name;
	}

}
