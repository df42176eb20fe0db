/*
 * Builds the Java source text of generated classes as strings with CRLF line endings, leaving file
 * writing to BuildUtil. getAutoBeanStr turns a cached table's columns into an annotated bean with
 * fields, foreign-key reference fields and accessors. getAutoDaoStr emits a matching DAO that
 * extends TemplateDao typed on that bean and exposes a lazily created single instance.
 */
package com.mw.common.aoto.utils;

import com.mw.common.aoto.bean.Cache;
import com.mw.common.aoto.bean.Field;
import com.mw.common.aoto.bean.Table;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class AutoBean {
	
	public static String getAutoDaoStr(String tableName
			,String daoAlias
			,String daoPkg
			,String beanAlias
			,String beanPkg){
		
		// Both names come from the same table-to-class conversion used for the bean file, so the
		// DAO's import matches the bean class written beside it; e.g. order_item with Bean and Dao
		// gives OrderItemBean and OrderItemDao.
		String beanClassName = BuildUtil.getClassName(tableName, beanAlias);
		String daoClassName = BuildUtil.getClassName(tableName, daoAlias);

		StringBuffer daoStr = new StringBuffer();
		daoStr.append("package ");
		daoStr.append(daoPkg);
		daoStr.append(";\r\n");
		daoStr.append("\r\n");
		// 添加引用
		daoStr.append("import ").append(beanPkg).append(".").append(beanClassName).append(";\r\n");
		daoStr.append("import com.mw.common.dao.TemplateDao;\r\n");
		daoStr.append("\r\n");
		
		daoStr.append("/**\r\n");
		daoStr.append(" * 自动生成dao(").append(BuildUtil.getNow()).append(")\r\n");
		daoStr.append(" * @author john.doe\r\n");
		daoStr.append(" * */\r\n");
		daoStr.append("public class ").append(daoClassName).append(" extends TemplateDao<").append(beanClassName).append(">{\r\n");

		daoStr.append("\r\n");
		
		daoStr.append("	public static ").append(daoClassName).append(" getSingle(){\r\n");
		daoStr.append("		if(null == dao){\r\n");
		daoStr.append("			dao = new ").append(daoClassName).append("();\r\n");
		daoStr.append("		}\r\n");
		daoStr.append("		return dao;\r\n");
		daoStr.append("	}\r\n");
		daoStr.append("	private ").append(daoClassName).append("(){\r\n");
		daoStr.append("	}\r\n");
		daoStr.append("	private static ").append(daoClassName).append(" dao = null;\r\n");		
		daoStr.append("}");
		
		System.out.println("-->" + tableName + "*dao*" + daoClassName + "* over");
		return daoStr.toString(); 
	}

	public static String getAutoBeanStr(String pkg,String table, List<Field> fields,String beanSuffix){
		// The table must already be cached, since its hasRef flag and comment are read from the
		// returned Table.
		Table tableInfo = Cache.getTable(table);
		
		StringBuffer beanStr = new StringBuffer();
		
		beanStr.append("package ");
		beanStr.append(pkg);
		beanStr.append(";\r\n");
		beanStr.append("\r\n");
		// 首先添加所需的“引用”		
		beanStr.append("import com.mw.common.dao.annotation.Column;\r\n");
		beanStr.append("import com.mw.common.dao.annotation.Id;\r\n");
		beanStr.append("import com.mw.common.dao.annotation.Table;\r\n");
		if(tableInfo.isHasRef()){ // 如果表有关联字段，才导入 关联引用
			beanStr.append("import com.mw.common.dao.annotation.Reference;\r\n");
		}
		beanStr.append("\r\n");
		beanStr.append("/**\r\n");
		beanStr.append(" * 自动生成bean(").append(BuildUtil.getNow()).append(")\r\n");
		beanStr.append(" * @author john.doe\r\n");
		if(StringUtils.isNotBlank(tableInfo.getComment()) 
				&& StringUtils.isNotEmpty(tableInfo.getComment())){
			beanStr.append(" * @comment ").append(tableInfo.getComment()).append("\r\n");
		}

		beanStr.append(" * */\r\n");
		
		beanStr.append("@Table (name = \"").append(table).append("\")\r\n");
		beanStr.append("public class ").append(BuildUtil.getClassName(table,beanSuffix)).append(" {\r\n");
		
		// 字段声明体
		for(Field col : fields){
			// All field declarations come before any accessor, and a column with a foreign key is
			// followed by an extra field typed on the referenced table's bean.
			beanStr.append(BuildUtil.getFieldStr(col));
			if(null != col.getRef()){
				beanStr.append(BuildUtil.getRefFieldStr(col.getRef(),beanSuffix));
			}
		}
		
		// 字段的get 和 set 方法体生成
		for(Field col : fields){
			// Accessors follow the same column order, with the reference field's pair placed right
			// after its column's pair.
			beanStr.append(BuildUtil.getGetAndSetStr(col));
			if(null != col.getRef()){
				beanStr.append(BuildUtil.getGetAndSetStr(col.getRef(),beanSuffix));
			}
		}
		beanStr.append("\r\n");
		beanStr.append("}");
		
		System.out.println("-->" + table + "*bean*" + BuildUtil.getClassName(table,beanSuffix) + "* over");
		return beanStr.toString();
	}
	
}
