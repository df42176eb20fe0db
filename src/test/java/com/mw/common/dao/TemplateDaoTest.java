/*
 * Exercises TemplateDao on EmpBean against the MariaDB test database, rebuilding dept and emp
 * before each test so every test starts with depts 1 R&D and 2 Sales and no employees. Tests cover
 * insert and lookup by id with the joined dept filled in, char and unread field types, a missing
 * driver class, full and partial update, and conditional queries with paging, ranges and totals.
 * They also cover deletes by id and by id map, work on a caller-owned connection, and raw SQL
 * helpers.
 */
package com.mw.common.dao;

import static org.junit.Assert.*;

import com.mw.common.dao.bean.EmpBean;
import com.mw.common.dao.factory.ConnectionFactoryJDBC;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class TemplateDaoTest {
	private TemplateDao<EmpBean> dao;

	@Before
	public void setUp() throws Exception {
		Db.register(1, Db.MARIADB);
		Db.sql(Db.TABLES);
		// The empty anonymous body makes a subclass whose generic superclass records EmpBean at
		// run time, which a plain new TemplateDao<EmpBean>() would not.
		dao = new TemplateDao<EmpBean>() {};
	}

	private EmpBean emp(int id, String name, String salary, int deptId) {
		EmpBean emp = new EmpBean();
		emp.setId(id);
		emp.setName(name);
		emp.setSalary(salary);
		emp.setDept_id(deptId);
		return emp;
	}

	private String names(List<EmpBean> emps) {
		StringBuilder names = new StringBuilder();
		for (EmpBean emp : emps) {
			names.append(emp.getName()).append(' ');
		}
		return names.toString().trim();
	}

	@Test
	public void addedRowComesBackByIdWithItsDept() {
		assertTrue(dao.add(emp(1, "Ann", "10.50", 2)));
		EmpBean byString = dao.executeQueryById("1");
		assertEquals("Ann", byString.getName());
		assertEquals("10.50", byString.getSalary());
		// deptBean is filled from the dept joined through dept_id 2.
		assertEquals("Sales", byString.getDeptBean().getName());
		assertEquals(2, byString.getDeptBean().getId());
		EmpBean byMap = dao.executeQueryById(Collections.singletonMap("id", "1"));
		assertEquals("Ann", byMap.getName());
		assertNull(dao.executeQueryById("9"));
	}

	@Test
	public void charAndUnreadFieldTypesDoNotStopRowLoading() throws Exception {
		// Bo's grade is null, so the char field keeps its default '\0'. hired is only checked not
		// to stop the rows from loading.
		Db.sql("insert into emp (id, name, grade, hired) values (1, 'Ann', 'A', '2020-01-02'), (2, 'Bo', null, null)");
		List<EmpBean> emps = dao.executeQuery("");
		assertEquals("Ann Bo", names(emps));
		assertEquals('A', emps.get(0).getGrade());
		assertEquals('\0', emps.get(1).getGrade());
	}

	@Test
	public void missingDriverClassFailsTheConnection() {
		try {
			// The null model path skips model caching, so only the driver lookup is tested.
			new ConnectionFactoryJDBC(Db.config(1, "no.such.Driver", Db.MARIADB), null).getConnection();
			fail("connected");
		} catch (Exception e) {
			assertTrue(e instanceof SQLException && e.getCause() instanceof ClassNotFoundException);
		}
	}

	@Test
	public void updateWritesAllColumnsOrOnlyTheSetOnes() {
		dao.add(emp(1, "Ann", "10.50", 1));
		// A full update writes every non-Id column, so the null salary clears the stored 10.50.
		assertTrue(dao.update(emp(1, "Bo", null, 2)));
		EmpBean row = dao.executeQueryById("1");
		assertEquals("Bo", row.getName());
		assertNull(row.getSalary());
		assertEquals("Sales", row.getDeptBean().getName());

		dao.update(emp(1, "Ann", "10.50", 1));
		// Passing false writes only the values that are set: the null salary is not written and
		// stays 10.50, while the int dept_id 2 is written.
		assertTrue(dao.update(emp(1, "Cy", null, 2), false));
		row = dao.executeQueryById("1");
		assertEquals("Cy", row.getName());
		assertEquals("10.50", row.getSalary());
		assertEquals(2, row.getDept_id());
	}

	@Test
	public void conditionsPagesRangesAndTotals() {
		dao.add(emp(1, "Ann", "10", 1));
		dao.add(emp(2, "Bo", "20", 1));
		dao.add(emp(3, "Cy", "30", 2));
		// Only salaries 20 (Bo) and 30 (Cy) exceed 15.
		assertEquals("Bo Cy", names(dao.executeQuery("emp.salary > ?", new String[] { "15" })));
		assertEquals("Ann Bo Cy", names(dao.executeQuery("")));
		// Ordered by name desc the rows are Cy, Bo, Ann, so page 1 of size 2 is Cy, Bo.
		assertEquals("Cy Bo", names(dao.queryByPage(1, 2, "emp.name", "desc")));
		// The condition can name dept.name because the select joins dept. R&D has Ann and Bo, so
		// page 2 of size 1 is Bo.
		assertEquals("Bo", names(dao.queryByPage("dept.name = ?", new String[] { "R&D" }, 2, 1, "emp.id", null)));
		// Dept 1 holds Ann and Bo by id asc, and the range from 1 returns only Bo.
		assertEquals("Bo", names(dao.queryByRange("emp.dept_id = 1", 1, 5, "emp.id", "asc")));
		assertEquals(2, dao.getTotal("emp.dept_id = ?", new String[] { "1" }));
		// A null condition counts all 3 rows.
		assertEquals(3, dao.getTotal(null));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void deleteByIdsAndByIdMaps() {
		dao.add(emp(1, "Ann", "10", 1));
		dao.add(emp(2, "Bo", "20", 1));
		dao.add(emp(3, "Cy", "30", 2));
		assertTrue(dao.delete(new String[] { "1", "3" }));
		assertEquals("Bo", names(dao.executeQuery("")));
		assertTrue(dao.delete(new Map[] { Collections.singletonMap("id", "2") }));
		assertEquals(0, dao.getTotal(""));
		// An empty id array deletes nothing and returns false.
		assertFalse(dao.delete(new String[0]));
	}

	@Test
	public void workOnAManualConnectionShowsAfterCommit() throws Exception {
		// Autocommit is off, so changes made through conn stay invisible to the DAO's own
		// connections until commit.
		Connection conn = ConnectionProxy.getSingle().getConnectionWithAuto(false);
		try {
			assertTrue(dao.add(emp(1, "Ann", "10", 1), conn));
			assertEquals(0, dao.getTotal(""));
			ConnectionProxy.commit(conn);
			assertEquals(1, dao.getTotal(""));

			assertTrue(dao.update(emp(1, "Bo", "10", 1), conn));
			assertEquals("Ann", dao.executeQueryById("1").getName());
			ConnectionProxy.commit(conn);
			assertEquals("Bo", dao.executeQueryById("1").getName());

			assertTrue(dao.delete(new String[] { "1" }, conn));
			assertEquals(1, dao.getTotal(""));
			ConnectionProxy.commit(conn);
			assertEquals(0, dao.getTotal(""));
		} finally {
			// The caller owns this connection and closes it.
			ConnectionProxy.close(conn);
		}
	}

	@Test
	public void rawSqlCallsReturnCountsAndRows() {
		assertTrue(dao.execute("insert into dept values (?, ?)", new String[] { "3", "HR" }));
		// exec returns the update count, 2 for ids 2 and 3.
		assertEquals(2, dao.exec("update dept set name = _null(?, 'x') where id > ?", new String[] { " ", "1" }));
		String sql = "select id, _len(name) as len from dept where id >= ? order by id";
		List<Map<String, String>> rows = dao.executeQueryBySql(sql, new String[] { "1" });
		assertEquals(3, rows.size());
		// Rows are ordered by id, and the first is R&D, length 3.
		assertEquals("3", rows.get(0).get("len"));
		assertEquals("1", dao.executeQueryForUppercase(sql, new String[] { "3" }).get(0).get("LEN"));
		assertEquals("3", dao.executeQueryForLowercase(sql, new String[] { "3" }).get(0).get("id"));
		// Each row comes back as a list of column values in select order.
		assertEquals("[[1, 3], [2, 1], [3, 1]]", dao.executeQueryForList(sql, new String[] { "1" }).toString());
		// Empty SQL gives false and -1, and a failing query gives null rather than an exception.
		assertFalse(dao.execute("", null));
		assertEquals(-1, dao.exec("", null));
		assertNull(dao.executeQueryBySql("select nothing from nowhere", null));
	}
}
