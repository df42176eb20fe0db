/*
 * Drives the generator entry point Run against the MariaDB test database and checks what it
 * writes. createTables builds dept and emp plus a self-referencing Dept_Head table. The main test
 * regenerates into target/auto, checks the bean text, compiles the generated beans and DAOs
 * against the library classes, loads them through a new class loader and queries through the
 * generated EmpDao. The other two tests check that an unreachable database surfaces as a
 * RuntimeException and that an unknown table name is reported with nothing written.
 */
package com.mw.common.aoto.auto;

import static org.junit.Assert.*;

import com.mw.common.aoto.bean.Cache;
import com.mw.common.dao.ConnectionProxy;
import com.mw.common.dao.Db;
import com.mw.common.dao.TemplateDao;
import com.mw.common.dao.factory.ConnectionFactoryJDBC;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.SQLException;

import javax.tools.ToolProvider;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Generates with the shipped auto.config.properties (MariaDB's database test, output under target/auto).
 */
public class RunTest {
	private static final File OUT = new File("target/auto");

	@BeforeClass
	public static void createTables() throws Exception {
		Db.register(1, Db.MARIADB);
		Db.sql(Db.TABLES);
		Db.sql("drop table if exists Dept_Head",
				"create table Dept_Head(id int primary key, boss_id int, foreign key (boss_id) references Dept_Head(id))");
	}

	/**
	 * Deletes depth first. listFiles is null for plain files and missing paths, so recursion stops
	 * there, and deleting a missing path just returns false.
	 */
	private static void clean(File file) {
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			clean(files[i]);
		}
		file.delete();
	}

	@Test
	public void writesBeansAndDaosThatCompileAndQuery() throws Exception {
		clean(OUT);
		// The assertions below rely on this single call with no table names writing beans for
		// dept, emp and dept_head.
		Run.main(new String[0]);
		String emp = new String(Files.readAllBytes(Paths.get("target/auto/com/example/bean/EmpBean.java")), "UTF-8");
		assertTrue(emp.contains("import com.mw.common.dao.annotation.Reference;"));
		// int(11) yields length 11, decimal(10,2) yields length 10 with a String field, and text
		// yields length 0.
		assertTrue(emp.contains("@Id\r\n\t@Column(name=\"id\", length=11, type=\"int\")\r\n\tprivate int id;"));
		assertTrue(emp.contains("@Column(name=\"salary\", length=10, type=\"decimal\")\r\n\tprivate String salary;"));
		assertTrue(emp.contains("@Column(name=\"note\", length=0, type=\"text\")"));
		assertTrue(emp.contains("@Reference(field=\"dept_id\", ref_table=\"dept\", ref_field=\"id\" )\r\n\tprivate DeptBean deptBean;"));
		assertTrue(emp.contains("public DeptBean getDeptBean()"));
		// dept has no foreign key, so its bean has neither the Reference import nor the
		// annotation.
		assertFalse(new String(Files.readAllBytes(Paths.get("target/auto/com/example/bean/DeptBean.java")), "UTF-8").contains("Reference"));
		String head = new String(Files.readAllBytes(Paths.get("target/auto/com/example/bean/DeptHeadBean.java")), "UTF-8");
		// The self-referencing key points back at its own table.
		assertTrue(head.contains("@Reference(field=\"boss_id\", ref_table=\"dept_head\", ref_field=\"id\" )"));

		File classes = new File("target/auto-classes");
		classes.mkdirs();
		// This is the jar or directory holding TemplateDao, used as the classpath for compiling
		// the generated code.
		String lib = new File(TemplateDao.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		// The compiler returns 0 only on success. DeptHeadBean is not compiled here.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(), "-cp", lib,
				"target/auto/com/example/bean/DeptBean.java", "target/auto/com/example/bean/EmpBean.java",
				"target/auto/com/example/dao/DeptDao.java", "target/auto/com/example/dao/EmpDao.java"));

		// The parent loader makes the generated classes share TemplateDao and the annotations with
		// the test. The context loader is set because Cache.load searches com.example.bean through
		// it.
		ClassLoader loader = new URLClassLoader(new URL[] { classes.toURI().toURL() }, getClass().getClassLoader());
		Thread.currentThread().setContextClassLoader(loader);
		ConnectionProxy.regist(new ConnectionFactoryJDBC(Db.config(1, "com.mysql.cj.jdbc.Driver", Db.MARIADB), new String[] { "com.example.bean" }));
		// EmpDao is unknown at compile time, so getSingle is called by reflection.
		TemplateDao<?> dao = (TemplateDao<?>) loader.loadClass("com.example.dao.EmpDao").getMethod("getSingle").invoke(null);
		// Employee 7 gets dept_id 2, so the joined DeptBean should be Sales.
		assertTrue(dao.execute("insert into emp (id, name, dept_id) values (7, 'Ann', 2)", null));
		Object row = dao.executeQueryById("7");
		Object dept = row.getClass().getMethod("getDeptBean").invoke(row);
		assertEquals("Sales", dept.getClass().getMethod("getName").invoke(dept));
	}

	@Test
	public void unreachableDatabaseStopsTheGenerator() throws Exception {
		// Nothing listens on port 1, so connecting fails. The null model path makes Cache.load
		// return at once.
		ConnectionProxy.regist(new ConnectionFactoryJDBC(Db.config(1, "com.mysql.cj.jdbc.Driver", "jdbc:mysql://127.0.0.1:1/test"), null));
		try {
			// This Cache is the generator's table cache, not the entity Cache.
			Cache.cacheTables();
			fail("no error");
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof SQLException);
		} finally {
			// Re-registering the working database and recaching restores the shared static state
			// for the other tests.
			Db.register(1, Db.MARIADB);
			Cache.cacheTables();
		}
	}

	@Test
	public void unknownTableIsReportedAndNothingIsWritten() throws Exception {
		clean(OUT);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured as UTF-8 so the Chinese message can be matched.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			Run.main(new String[] { "emp", "auto_none" });
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString("UTF-8").contains("不存在表：auto_none"));
		// One unknown name among the arguments stops the run, so not even emp is written.
		assertFalse(OUT.exists());
	}
}
