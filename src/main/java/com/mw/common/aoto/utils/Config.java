/*
 * Holds generator settings as static fields, filled once from auto.config.properties on the
 * classpath when the class is first used. Auto reads the database fields to connect, and the path,
 * package and suffix fields to name and place generated files.
 */
package com.mw.common.aoto.utils;

import java.io.IOException;
import java.util.Properties;

/**
 * 配置
 * */
public class Config {

	public static String db_driverName = "";
	public static String db_schema = "";
	public static String db_url = "";
	public static String db_userName = "";
	public static String db_passWord = "";
	
	public static String beanPath = ""; // bean生成路径
	public static String beanPkg = ""; // bean生成包名
	public static String beanSuffix = ""; // bean后缀

	public static String daoPath = ""; // dao生成路径
	public static String daoPkg = ""; // dao生成包名
	public static String daoSuffix = ""; // dao后缀
	
	public static int showSql = 1; // 是否打印SQL语句
	
	static{
		Properties props = new Properties();
		try {
			props.load(Config.class.getClassLoader().getResourceAsStream("auto.config.properties"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		db_driverName = props.getProperty("auto.db.driverName");
		db_schema = props.getProperty("auto.db.schema");
		db_url = props.getProperty("auto.db.url");
		db_userName = props.getProperty("auto.db.userName");
		db_passWord = props.getProperty("auto.db.passWord");
		
		beanPath = props.getProperty("auto.beanPath");
		beanPkg = props.getProperty("auto.beanPkg");
		beanSuffix = props.getProperty("auto.beanSuffix");
		
		daoPath = props.getProperty("auto.daoPath");
		daoPkg = props.getProperty("auto.daoPkg");
		daoSuffix = props.getProperty("auto.daoSuffix");
		
		try{
			// A missing or non-numeric auto.showSql value falls back to 1, while other missing
			// keys leave their field null rather than empty.
			showSql = Integer.parseInt(props.getProperty("auto.showSql"));
		}catch(NumberFormatException e){
			e.printStackTrace();
			showSql = 1;
		}
	}
}
