/*
 * Runs the generator and TemplateDao with dbType 3 against an in-memory H2 database in Oracle
 * mode, whose INIT script creates the dictionary views. setUp registers a JDBC factory with the
 * bean models, creates dept with a table comment and a column comment and two rows, and points the
 * generator's Config at the same URL and an output directory under target. One test checks the
 * generated bean text, and the other checks DAO insert, lookup, condition query and paging.
 */
package com.mw.common.aoto.auto;

import static org.junit.Assert.*;

import com.mw.common.aoto.utils.Config;
import com.mw.common.dao.ConnectionProxy;
import com.mw.common.dao.Db;
import com.mw.common.dao.TemplateDao;
import com.mw.common.dao.bean.DeptBean;
import com.mw.common.dao.factory.ConnectionFactoryJDBC;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * dbType 3 on the Oracle stand-in: H2 in Oracle mode with the dictionary views of stubs/oracle-dictionary.sql.
 */
public class OracleTest {
	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes, so
	 * the tables made in setUp survive into the tests.
	 */
	private static final String URL = "jdbc:h2:mem:ora;MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'stubs/oracle-dictionary.sql'";

	@BeforeClass
	public static void setUp() throws Exception {
		// Registering also caches the Models from Db.MODELS, which TemplateDao<DeptBean> needs for
		// dept.
		ConnectionProxy.regist(new ConnectionFactoryJDBC(Db.config(3, "oracle.jdbc.OracleDriver", URL), Db.MODELS));
		Db.sql("create table dept(id number(10) primary key, name varchar2(32))", "comment on table dept is '部门'",
				"comment on column dept.name is '名称'", "insert into dept values (1, 'R&D')", "insert into dept values (2, 'Sales')");
		Config.db_driverName = "oracle.jdbc.OracleDriver";
		Config.db_url = URL;
		Config.beanPath = "target/auto-oracle";
		Config.daoPath = "target/auto-oracle";
	}

	@Test
	public void generatesBeanWithCommentsAndFirstColumnAsId() throws Exception {
		// The name is given in upper case, the form in which H2 stores unquoted identifiers.
		Auto.getSingle().run(new String[] { "DEPT" });
		String bean = new String(Files.readAllBytes(Paths.get("target/auto-oracle/DeptBean.java")), "UTF-8");
		assertTrue(bean.contains(" * @comment 部门\r\n"));
		// The expected text uses CRLF line breaks and tabs, and the type names are those the
		// database reports for each column.
		assertTrue(bean.contains("@Id\r\n\t@Column(name=\"id\", length=10, type=\"NUMERIC\")"));
		assertTrue(bean.contains("\t// 名称\r\n\t@Column(name=\"name\", length=32, type=\"CHARACTER VARYING\")"));
		assertTrue(bean.contains("\t * get (名称)\r\n\t */\r\n\tpublic String getName()"));
		assertTrue(bean.contains("\t * set (名称)\r\n"));
		assertTrue(Files.exists(Paths.get("target/auto-oracle/DeptDao.java")));
	}

	@Test
	public void daoAddsQueriesAndPagesWithRownum() {
		TemplateDao<DeptBean> dao = new TemplateDao<DeptBean>() {};
		DeptBean dept = Db.dept(3, "HR");
		assertTrue(dao.add(dept));
		assertEquals("HR", dao.executeQueryById("3").getName());
		assertEquals(1, dao.executeQuery("dept.name = ?", new String[] { "Sales" }).size());
		// With ids 3, 2 and 1 ordered by id desc, page 2 of size 2 holds only id 1, R&D.
		List<DeptBean> page = dao.queryByPage(2, 2, "id", "desc");
		assertEquals(1, page.size());
		assertEquals("R&D", page.get(0).getName());
	}
}
