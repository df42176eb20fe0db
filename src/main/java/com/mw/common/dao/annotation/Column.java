/*
 * Runtime-visible field annotation giving a column's name, length and database type. Model uses
 * name to build its select, insert and update column lists.
 */
package com.mw.common.dao.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段对应的列
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	String name();
	int length();
	String type(); // 数据库类型
}
