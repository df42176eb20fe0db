/*
 * Registers a JNDI factory first for a bound name and then for an unbound one. The test checks
 * that the DAO works on the looked-up DataSource and that the factory holds the same object the
 * naming context returns. With the unbound name, add returns false, lookup by id returns null and
 * getDataSource is null, all without an exception.
 */
package com.mw.common.dao.factory;

import static org.junit.Assert.*;

import com.mw.common.dao.ConnectionProxy;
import com.mw.common.dao.Db;
import com.mw.common.dao.TemplateDao;
import com.mw.common.dao.bean.DeptBean;
import com.mw.common.dao.config.JNDIConfig;

import javax.naming.InitialContext;

import org.junit.Test;

/**
 * The DataSource jdbc/test is bound by simple-jndi (src/test/resources/jndi.properties).
 */
public class ConnectionFactoryJNDITest {

	private ConnectionFactoryJNDI register(String refName) {
		JNDIConfig config = new JNDIConfig();
		config.setDbType(1);
		config.setRefName(refName);
		ConnectionFactoryJNDI factory = new ConnectionFactoryJNDI(config, Db.MODELS);
		ConnectionProxy.regist(factory);
		return factory;
	}

	@Test
	public void daoRunsOnTheLookedUpDataSourceAndAnUnboundNameFailsQuietly() throws Exception {
		ConnectionFactoryJNDI factory = register("jdbc/test");
		Db.sql(Db.TABLES);
		TemplateDao<DeptBean> dao = new TemplateDao<DeptBean>() {};
		DeptBean dept = Db.dept(3, "HR");
		assertTrue(dao.add(dept));
		assertEquals("HR", dao.executeQueryById("3").getName());
		// assertSame checks identity, so the factory must keep the DataSource object returned by
		// the lookup, not a wrapper.
		assertSame(new InitialContext().lookup("jdbc/test"), factory.getDataSource());

		// The DAO now runs against this new registration, because the factory is taken from
		// ConnectionProxy at call time.
		factory = register("jdbc/none");
		assertFalse(dao.add(dept));
		assertNull(dao.executeQueryById("3"));
		assertNull(factory.getDataSource());
	}
}
