/*
 * Drives code generation. The singleton's constructor builds a JDBC configuration from Config,
 * registers the connection factory with ConnectionProxy and fills Cache with the schema, so run
 * must be reached through getSingle. run then takes the cached tables, or only the named ones, and
 * writes a bean source and a DAO source for each through AutoBean and BuildUtil.
 */
package com.mw.common.aoto.auto;

import com.mw.common.aoto.bean.Cache;
import com.mw.common.aoto.bean.Field;
import com.mw.common.aoto.bean.Table;
import com.mw.common.aoto.utils.AutoBean;
import com.mw.common.aoto.utils.BuildUtil;
import com.mw.common.aoto.utils.Config;
import com.mw.common.dao.ConnectionProxy;
import com.mw.common.dao.config.JDBCConfig;
import com.mw.common.dao.factory.ConnectionFactoryInterface;
import com.mw.common.dao.factory.ConnectionFactoryJDBC;

import java.util.ArrayList;
import java.util.List;

/**
 * dao 和 bean生成类
 * */
public class Auto {

	public void run(){
		run(null);
	}
	
	/**
	 * Passing null or an empty array generates every cached table; any unknown name stops the
	 * whole run before a single file is written.
	 */
	public void run(String[] tableNames){
		List<Table> tables = Cache.getTables();

		if(null != tableNames && tableNames.length > 0){
			tables = new ArrayList<Table>();
			
			for(String tableName : tableNames){
				Table table = Cache.getTable(tableName); 
				if(null == table){
					System.out.println("不存在表：" + tableName);
					return;
				}
				tables.add(table);
			}
		}
		
		String beansPath = Config.beanPath; // bean生成路径
		String beanPkg = Config.beanPkg; // bean生成包名
		String beanSuffix = Config.beanSuffix; // bean后缀
		
		String daoPath = Config.daoPath; // dao生成路径
		String daoPkg = Config.daoPkg; // dao生成包名
		String daoSuffix = Config.daoSuffix; // dao后缀
		
		for(Table table : tables){
			System.out.println("------"+table.getName()+"-------");
			List<Field> cols =table.getFields();
			// The bean and DAO class names share the stem derived from the table and differ only
			// by suffix; e.g. table user_info with suffixes Bean and Dao gives UserInfoBean.java
			// and UserInfoDao.java.
			BuildUtil.writeFile(beansPath
					, BuildUtil.getClassName(table.getName(), beanSuffix)
					,AutoBean.getAutoBeanStr(beanPkg, table.getName(), cols, beanSuffix));
			BuildUtil.writeFile(daoPath
					, BuildUtil.getClassName(table.getName(), daoSuffix)
					,AutoBean.getAutoDaoStr(table.getName(), daoSuffix, daoPkg, beanSuffix, beanPkg));
			
		}
	}
	
	private Auto(){
		// 初始化数据库连接 (数据库类型 1: mysql/sqlserver, 3: oracle)
		JDBCConfig config = new JDBCConfig();
		// Type code 1 selects the INFORMATION_SCHEMA loader and 3 the Oracle dictionary loader at
		// the end of the constructor; the factory must be registered before that, because both
		// loaders get their connection from ConnectionProxy.
		if(Config.db_driverName.contains("mysql") || Config.db_driverName.contains("sqlserver")){
			config.setDbType(1);
		}else if(Config.db_driverName.contains("oracle")){
			config.setDbType(3);
		}
		config.setShowSql(Config.showSql);
		config.setDriverName(Config.db_driverName);
		config.setUrl(Config.db_url);
		config.setUserName(Config.db_userName);
		config.setPassWord(Config.db_passWord);
		ConnectionFactoryInterface factory = new ConnectionFactoryJDBC(config, null);
		ConnectionProxy.regist(factory);

		if(config.getDbType() == 1){
			// 缓存数据库信息
			Cache.cacheTables();
		}else if(config.getDbType() == 3){
			Cache.cacheTablesForOracle();
		}
	}

	private static Auto auto = null;
	/**
	 * Lazily creates the instance, so the database is read on the first call and later calls reuse
	 * the cache already filled.
	 */
	public static Auto getSingle(){
		if(null == auto){
			auto = new Auto();
		}
		return auto;
	}
	

	
}
