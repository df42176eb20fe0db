/*
 * Reads a Table-annotated class once by reflection and derives the SQL text the DAO runs for it.
 * The constructor walks the declared fields, collecting Column fields, the Id subset with its
 * annotations and column names, and Reference fields paired by index with their annotations. The
 * select builders follow references through Cache to other Models, adding left outer joins and
 * their columns. The count, delete and update builders return prefixes that the caller completes
 * with conditions.
 */
package com.mw.common.dao.entity;

import com.mw.common.dao.annotation.Column;
import com.mw.common.dao.annotation.Id;
import com.mw.common.dao.annotation.Reference;
import com.mw.common.dao.annotation.Table;
import com.mw.common.dao.utils.Constants;
import com.mw.common.dao.utils.SqlUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据模型：@Table实体类的表、列、主键、关联信息及其SQL语句
 */
public class Model {

	private String name; // 表名
	private Class<?> clazz;
	private List<Field> fields = new ArrayList<Field>(); // @Column字段，按声明顺序
	private List<Field> idFields = new ArrayList<Field>();
	private List<Column> idCols = new ArrayList<Column>();
	private List<String> sqlFieldIdName = new ArrayList<String>(); // 主键列名
	private List<Reference> refs = new ArrayList<Reference>(); // 与refFields一一对应
	private List<Field> refFields = new ArrayList<Field>();

	/**
	 * clazz must carry Table, as Cache ensures, or reading its name throws NullPointerException.
	 */
	public Model(Class<?> clazz) {
		this.clazz = clazz;
		this.name = clazz.getAnnotation(Table.class).name();
		// Only fields declared on this class are read, so superclass fields are never mapped.
		for (Field field : clazz.getDeclaredFields()) {
			if (field.isAnnotationPresent(Column.class)) {
				fields.add(field);
				if (field.isAnnotationPresent(Id.class)) {
					idFields.add(field);
					idCols.add(field.getAnnotation(Column.class));
					sqlFieldIdName.add(field.getAnnotation(Column.class).name());
				}
			}
			// Reference fields are kept apart from Column fields, so a field with only Reference,
			// such as EmpBean.deptBean, is left out of the insert and update column lists.
			if (field.isAnnotationPresent(Reference.class)) {
				refs.add(field.getAnnotation(Reference.class));
				refFields.add(field);
			}
		}
	}

	/**
	 * 查询的列：本表的列（表名.列名），以及递归关联表的列
	 */
	public String getSqlDefaultFields() {
		return getColumns(new StringBuffer());
	}

	/**
	 * select 表名.列名,... from 表名 left outer join 关联表 on 表名.field = 关联表.ref_field ...
	 */
	public String getSelectSql() {
		StringBuffer joins = new StringBuffer();
		// getColumns has to run first because it fills joins while it recurses. For EmpBean this
		// lists the emp columns, then dept.id and dept.name, and adds one join on emp.dept_id =
		// dept.id.
		String columns = getColumns(joins);
		return Constants.SQL_SELECT + columns + Constants.VOID + Constants.SQL_FROM + name + joins;
	}

	public String getSelectPageSql(String condition, int page, int pageSize, String order, String direction) {
		return SqlUtils.getQueryByPageSql(getSelectSql(), condition, page, pageSize, order, direction);
	}

	/**
	 * select count(1) from 表名 where 1=1 （其后接"and "开头的条件）
	 */
	public String getCountSql() {
		return Constants.SQL_SELECT + Constants.SQL_COUNT + Constants.SQL_FROM + name + Constants.SQL_WHERE + Constants.SQL_COND;
	}

	/**
	 * insert into 表名 (所有列，按字段顺序) values (?,...)
	 */
	public String getAddSql() {
		StringBuffer columns = new StringBuffer();
		StringBuffer marks = new StringBuffer();
		for (Field field : fields) {
			// Each column gets a leading comma that substring(1) removes. With no Column field,
			// the empty buffer makes substring(1) throw StringIndexOutOfBoundsException.
			columns.append(",").append(field.getAnnotation(Column.class).name());
			marks.append(",?");
		}
		// Placeholders follow the order of getFields, so parameters must be bound in that same
		// order.
		return Constants.SQL_INSERT + Constants.SQL_INTO + name + " (" + columns.substring(1) + ") "
				+ Constants.SQL_VALUES + "(" + marks.substring(1) + ")";
	}

	/**
	 * update 表名 set 非主键列=?,...（其后接主键条件）
	 */
	public String getUpdateSql() {
		StringBuffer sets = new StringBuffer();
		for (Field field : fields) {
			// Id columns are left out of the set list. The caller appends the key condition using
			// getSqlFieldIdName, and at least one non-Id column is needed for substring(1).
			if (!field.isAnnotationPresent(Id.class)) {
				sets.append(",").append(field.getAnnotation(Column.class).name()).append("=?");
			}
		}
		return Constants.SQL_UPDATE + name + Constants.VOID + Constants.SQL_SET + sets.substring(1);
	}

	/**
	 * delete from 表名 where 1=1 （其后接" and 主键=?"）
	 */
	public String getDeleteSql() {
		return Constants.SQL_DELETE + Constants.SQL_FROM + name + Constants.SQL_WHERE + Constants.SQL_COND;
	}

	/**
	 * 拼接列，并把关联表的连接语句写入joins；与TemplateDao.setRow相同地递归关联，每张表只取一次
	 */
	private String getColumns(StringBuffer joins) {
		StringBuffer columns = new StringBuffer();
		appendColumns(this, new ArrayList<Model>(), columns, joins);
		return columns.length() > 0 ? columns.substring(1) : "";
	}

	private static void appendColumns(Model model, List<Model> includeModels, StringBuffer columns, StringBuffer joins) {
		// includeModels records each visited table so it is listed and joined at most once. This
		// is also what stops the self-reference Dept_Head.boss_id to dept_head from recursing
		// forever.
		includeModels.add(model);
		for (Field field : model.fields) {
			columns.append(",").append(model.name).append(".").append(field.getAnnotation(Column.class).name());
		}
		for (Reference ref : model.refs) {
			Model refModel = Cache.getForName(ref.ref_table());
			// A reference is skipped when it is not recursive, when its table has no cached Model,
			// or when that table is already in this tree.
			if (!ref.isRecursive() || refModel == null || includeModels.contains(refModel)) {
				continue;
			}
			// For a one reference, the join is written and the referenced table's columns follow
			// at once, depth first, before the parent's next reference.
			if (ref.one_many() == Reference.OneMany.one) {
				joins.append(Constants.VOID).append(Constants.SQL_LEFT_JOIN).append(Constants.VOID).append(ref.ref_table())
						.append(Constants.VOID).append(Constants.SQL_JOIN_ON).append(Constants.VOID)
						.append(model.name).append(".").append(ref.field()).append(" = ")
						.append(ref.ref_table()).append(".").append(ref.ref_field());
				appendColumns(refModel, includeModels, columns, joins);
			} else {
				// A many reference adds no join or columns, but marking its table as included
				// makes any later reference to that table in this tree be skipped too.
				includeModels.add(refModel);
			}
		}
	}

	public String getName() {
		return name;
	}
	public Class<?> getClazz() {
		return clazz;
	}
	/**
	 * These getters return the internal lists themselves, not copies.
	 */
	public List<Field> getFields() {
		return fields;
	}
	public List<Field> getIdFields() {
		return idFields;
	}
	public List<Column> getIdCols() {
		return idCols;
	}
	public List<String> getSqlFieldIdName() {
		return sqlFieldIdName;
	}
	public List<Reference> getRefs() {
		return refs;
	}
	public List<Field> getRefFields() {
		return refFields;
	}
}
