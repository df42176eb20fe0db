/*
 * Maps the emp table, with the id column held in field empId, so the Column name rather than the
 * field name ties it to the table. grade has a getter but no setter, and hired has neither.
 * deptBean carries only a Reference to dept through dept_id, so Model joins dept and selects its
 * columns but leaves deptBean out of insert and update.
 */
package com.mw.common.dao.bean;

import com.mw.common.dao.annotation.Column;
import com.mw.common.dao.annotation.Id;
import com.mw.common.dao.annotation.Table;
import com.mw.common.dao.annotation.Reference;

/**
 * 自动生成bean
 * */
@Table (name = "emp")
public class EmpBean {
	@Id
	@Column(name="id", length=11, type="int")
	private int empId; // field name differs from the column name

	@Column(name="grade", length=1, type="char")
	private char grade;

	@Column(name="hired", length=0, type="date")
	private java.util.Date hired; // a type that the DAO does not read

	@Column(name="name", length=32, type="varchar")
	private String name;

	@Column(name="salary", length=10, type="decimal")
	private String salary;

	@Column(name="dept_id", length=11, type="int")
	private int dept_id;

	@Reference(field="dept_id", ref_table="dept", ref_field="id" )
	private DeptBean deptBean;

	public int getId() {
		return empId;
	}
	public void setId(int id) {
		this.empId=id;
	}
	public char getGrade() {
		return grade;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name=name;
	}
	public String getSalary() {
		return salary;
	}
	public void setSalary(String salary) {
		this.salary=salary;
	}
	public int getDept_id() {
		return dept_id;
	}
	public void setDept_id(int dept_id) {
		this.dept_id=dept_id;
	}
	public DeptBean getDeptBean() {
		return deptBean;
	}
	public void setDeptBean(DeptBean deptBean) {
		this.deptBean=deptBean;
	}

}
