/*
 * Helper routines the generator shares: turning table names into class names, splitting database
 * column types into a type name and a length, mapping them to a Java type, producing declaration
 * and accessor text for columns and foreign-key references, and writing a source file to disk.
 * Cache uses the type helpers while it reads the schema, and AutoBean uses the text helpers while
 * it assembles a class.
 */
package com.mw.common.aoto.utils;

import com.mw.common.aoto.bean.Field;
import com.mw.common.aoto.bean.Ref;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

/**
 * 工具类
 * */
public class BuildUtil {

	/**
	 * Only the first character is raised and the rest is kept, so userName gives UserName, and a
	 * null or empty string gives an empty string.
	 */
	public static String getFirstUppercase(String str){
		if(StringUtils.isEmpty(str)){
			return "";
		}
		
		String firstCase = str.substring(0, 1);
		return firstCase.toUpperCase() + str.substring(1, str.length());
	}
	/**
	 * 通过表名获取 类名
	 * */
	public static String getClassName(String name,String alias){
		if(StringUtils.isEmpty(name)){
			return "";
		}
		
		// Each part between underscores gets a capital first letter, and the parts are joined
		// before the suffix; e.g. user_info with Bean gives UserInfoBean, and empty parts from
		// doubled underscores add nothing.
		String[] parts = name.split("_");
		
		StringBuffer className = new StringBuffer();
		for(String part : parts){
			className.append(getFirstUppercase(part));
		}

		className.append(alias);

		return className.toString();
	}
	
	/**
	 * 拼接关联字段的声明体
	 * */
	public static String getRefFieldStr(Ref ref,String beanSuffix){
		if(null == ref){
			return "";
		}
		
		StringBuffer refStr = new StringBuffer();
		refStr.append("	@Reference(field=\"").append(ref.getColumn_name().toLowerCase()).append("\", ");
		refStr.append("ref_table=\"").append(ref.getRef_table_name().toLowerCase()).append("\", ");
		refStr.append("ref_field=\"").append(ref.getRef_column_name().toLowerCase()).append("\" ");
		refStr.append(")\r\n");
		
		String className = getClassName(ref.getRef_table_name(), beanSuffix);
		// The field name is the class name with its first letter lowered, e.g. referenced table
		// dept with suffix Bean gives field deptBean of type DeptBean; getGetAndSetStr for a Ref
		// derives the same name, so the declaration and its accessors agree.
		String _className = className.substring(0, 1).toLowerCase() + className.substring(1);
		refStr.append("	private ").append(className).append(" ").append(_className).append(";\r\n\r\n");
		
		return refStr.toString();
	}
	
	/**
	 * 拼接 字段的声明体
	 * */
	public static String getFieldStr(Field field){
		if(null == field){
			return "";
		}
		// The Java type comes from the stored type name, while the @Column annotation below keeps
		// the database type and length as they were read.
		String type = getFieldTypeForJava(field.getType());// java 变量类型
		
		StringBuffer fieldStr = new StringBuffer();
		
		// start 注解
		if(StringUtils.isNotBlank(field.getComment())
				&& StringUtils.isNotEmpty(field.getComment())){
			fieldStr.append("	// ").append(field.getComment()).append("\r\n");
		}
		//end
		
		if(field.isPk()){// 主键
			fieldStr.append("	@Id\r\n");
		}
		
		fieldStr.append("	@Column(name=\"").append(field.getName().toLowerCase()).append("\", ");
		fieldStr.append("length=").append(field.getLength()).append(", ");
		fieldStr.append("type=\"").append(field.getType()).append("\")\r\n");
		// Field and accessor names both use the lower-cased column name, so a column UserId
		// becomes field userid.
		fieldStr.append("	private ").append(type).append(" ").append(field.getName().toLowerCase()).append(";\r\n\r\n");

		return fieldStr.toString();
	}
	
	/**
	 * 拼接字段的get、set方法体
	 * */
	private static String getGetAndSetStr(String type, String name,String comments){

		StringBuffer getAndSetStr = new StringBuffer();
		// start 加注释
		if(StringUtils.isNotBlank(comments)
				&& StringUtils.isNotEmpty(comments)){
			getAndSetStr.append("	/**\r\n");
			getAndSetStr.append("	 * get (").append(comments).append(")\r\n");
			getAndSetStr.append("	 */\r\n");
		}
		// end
		getAndSetStr.append("	public ").append(type).append(" get").append(BuildUtil.getFirstUppercase(name)).append("() {\r\n");
		getAndSetStr.append("		return ").append(name).append(";\r\n");
		getAndSetStr.append("	}\r\n");
		
		// start 加注释
		if(StringUtils.isNotBlank(comments)
				&& StringUtils.isNotEmpty(comments)){
			getAndSetStr.append("	/**\r\n");
			getAndSetStr.append("	 * set (").append(comments).append(")\r\n");
			getAndSetStr.append("	 */\r\n");
		}
		// end
		
		getAndSetStr.append("	public void set").append(BuildUtil.getFirstUppercase(name)).append("(")
		.append(type).append(" ").append(name).append(") {\r\n");
		getAndSetStr.append("		this.").append(name).append("=").append(name).append(";\r\n");
		getAndSetStr.append("	}\r\n");
		return getAndSetStr.toString();
	}
	
	/**
	 * 获取字段的get、set方法体
	 * */
	public static String getGetAndSetStr(Field field){
		
		String name = field.getName().toLowerCase();
		String type = getFieldTypeForJava(field.getType());
	
		return getGetAndSetStr(type, name,field.getComment());
	}
	
	public static String getGetAndSetStr(Ref ref,String beanSuffix){
		String name = ref.getRef_table_name();
		
		String className = getClassName(name, beanSuffix);
		String _className = className.substring(0, 1).toLowerCase() + className.substring(1);
		
		// Passing null comments means reference accessors get no javadoc block.
		return getGetAndSetStr(className, _className,null);
	}
	
	/**
	 *  字段类型处理
	 * */
	public static String getFieldTypeName(String fieldType){
		if(StringUtils.isEmpty(fieldType)){
			return "";
		}
		
		String type = fieldType;
		// Everything before the first parenthesis is the type name, e.g. varchar(64) gives
		// varchar; a type without parentheses is returned unchanged.
		if(-1 != fieldType.indexOf("(")){
			type = fieldType.substring(0, fieldType.indexOf("("));
		}

		return type;
	}
	
	// 字段类型对应的java 类型
	public static String getFieldTypeForJava(String type){
		// type must not be null. After lowering, only int, float and boolean map to primitives,
		// and every other type, including bigint and datetime, becomes String.
		type = type.toLowerCase();
		String retType = "String";
		if(StringUtils.equals(type, "int")){
			retType = "int";
		}else if(StringUtils.equals(type, "float")){
			retType = "float";
		}else if(StringUtils.equals(type, "boolean")){
			retType = "boolean";
		}
		
		return retType;
	}
	
	public static String getFieldTypeLength(String fieldType){
		if(StringUtils.isEmpty(fieldType)){
			return "";
		}
	
		// Length defaults to 0 without parentheses; when there is a comma, the part before it is
		// taken, e.g. decimal(10,2) gives 10 and char(8) gives 8.
		String length = "0";
		if(-1 != fieldType.indexOf("(")){
			length = fieldType.substring(fieldType.indexOf("(") + 1,fieldType.indexOf(")"));
		}
		
		if(-1 != fieldType.indexOf("(") && -1 != fieldType.indexOf(",")){
			length = fieldType.substring(fieldType.indexOf("(") + 1,fieldType.indexOf(","));
		}
		
		return length;
	}

	/**
	 * 是否主键
	 * PRI: primary key
	 * */
	public static boolean isPk(String pk){
		if(StringUtils.isEmpty(pk)){
			return false;
		}
		
		// Case-insensitive match against PRI, so pri also counts as a primary key.
		if(StringUtils.equals(pk.toUpperCase(), "PRI")){
			return true;
		}
		return false;
	}
	
	/**
	 * 输出文件
	 * */
	public static boolean writeFile(String path,String fileName,String content){
		FileWriter fw = null;
		try{
			File f = new File(path);
			// Creates missing directories, then writes path/fileName.java, replacing any existing
			// file; an IOException is printed and reported as false rather than thrown.
			f.mkdirs();
			
			fw = new FileWriter(path + "/" + fileName + ".java");
			fw.write(content);
			fw.close();
			
			return true;
		}catch(IOException e){
			e.printStackTrace();
			return false;
		}finally{
			if(null != fw){
				try{
					fw.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * yyyy-MM-dd HH:mm:ss
	 * */
	public static String getNow(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}
}
