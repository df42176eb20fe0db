/*
 * Marks a field as a join from this table's column to another table's column. Model follows it
 * only when isRecursive is true, joining for one and not joining for many.
 */
package com.mw.common.dao.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 关联：本表的field列对应ref_table表的ref_field列
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Reference {
	String field();
	String ref_table();
	String ref_field();
	OneMany one_many() default OneMany.one;
	boolean isRecursive() default true; // 查询时是否关联填充

	enum OneMany {
		one, many
	}
}
