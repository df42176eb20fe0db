/*
 * Reads table and column metadata from the database into two static collections, a map keyed by
 * lower-case name and an ordered list, both holding the same Table objects, so a field list set
 * through one is seen through the other. cacheTables reads MySQL-style INFORMATION_SCHEMA views
 * including foreign keys, and cacheTablesForOracle reads the Oracle user dictionary views. Each
 * clears both collections first, so calling either again replaces the cache. getTable and
 * getTables serve the generator once a loader has run.
 */
package com.mw.common.aoto.bean;

import com.mw.common.aoto.utils.BuildUtil;
import com.mw.common.dao.ConnectionProxy;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 缓存表结构
 * */
public class Cache {
	
	/**
	 * Keys are lower-cased table names, which getTable relies on when it lowercases the lookup
	 * name.
	 */
	private static Map<String,Table> tables = new HashMap<String,Table>();
	private static List<Table> list_tables = new ArrayList<Table>();
	
	/**
	 * Returns null for null, empty or whitespace-only names as well as for names not cached;
	 * matching ignores case.
	 */
	public static Table getTable(String name){
		if(StringUtils.isBlank(name) || StringUtils.isEmpty(name)){
			return null;
		}
		name = name.toLowerCase(); // 表名全部设置为小写
		return tables.get(name);
	}
	public static Map<String, Table> getMapTables() {
		return tables;
	}
	public static List<Table> getTables() {
		return list_tables;
	}
	
	/***
	 * 查询oracle数据库所有表信息
	 * */
	public static void cacheTablesForOracle(){
		tables.clear();
		list_tables.clear();
		
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try{
			conn = ConnectionProxy.getSingle().getConnection();
			
			/*------表-----*/
			String sql = "select table_name,table_type,comments from user_tab_comments order by table_name";

			pst = conn.prepareStatement(sql);
			rs = pst.executeQuery();
			
			// Table names are lowercased here, and the later queries lowercase theirs too, so the
			// three result sets join on the same keys.
			while(rs.next()){
				Table table = new Table();
				int i = 1;
				table.setName(rs.getString(i++).toLowerCase());
				table.setTable_type(rs.getString(i++));
				table.setComment(rs.getString(i++));

				list_tables.add(table);
				tables.put(table.getName(), table);
			}
			ConnectionProxy.close(pst, rs);
			/* ----- 所有表字段注解信息 ----*/
			sql = "select a.table_name,a.column_name,a.comments from user_col_comments a,user_tab_comments b "
					+ "where a.TABLE_NAME = b.table_name "
					+ "order by a.table_name";
			
			pst = conn.prepareStatement(sql);
			rs = pst.executeQuery();
			Map<String,String> col_comments = new HashMap<String,String>(); // 字段 注解信息
			while(rs.next()){
				String table_name = rs.getString(1).toLowerCase();
				String column_name = rs.getString(2).toLowerCase();
				String comments = rs.getString(3);
				// The backtick separator keeps table and column apart in one key, e.g. table
				// orders and column id give orders`id.
				col_comments.put(table_name + "`" + column_name, comments);
			}
			
			ConnectionProxy.close(pst, rs);
			/*------字段------*/
			sql = "select table_name,column_name,data_type,data_length,column_id from user_tab_columns order by column_id";

			pst = conn.prepareStatement(sql);
			rs = pst.executeQuery();
			
			Map<String,List<Field>> fields = new HashMap<String,List<Field>>();
			while(rs.next()){
				
				String table_name = rs.getString(1).toLowerCase();
				// Unlike the table name, the column name keeps its dictionary case in the Field;
				// only the comment lookup key lowercases it.
				String column_name = rs.getString(2);
				// The raw Oracle data type is stored as is, without the trimming used on the MySQL
				// path, and data_length becomes the length.
				String data_type = rs.getString(3);
				String data_len = rs.getString(4);
				int column_id = rs.getInt(5);
				
				Field field = new Field();
				field.setName(column_name);
				field.setLength(data_len);
				field.setType(data_type);
				// The column at position 1 is flagged as primary key, whatever the
				// constraints say.
				field.setPk(1 == column_id);
				
				// 设置字段注解
				String key = table_name + "`" + column_name.toLowerCase();
				if(col_comments.containsKey(key)){
					field.setComment(col_comments.get(key));
				}
		
				
				// Rows arrive sorted by column_id across all tables, so each table's list ends up
				// in column order.
				if(fields.containsKey(table_name)){
					fields.get(table_name).add(field);
				}else{
					List<Field> fs = new ArrayList<Field>();
					fs.add(field);
					fields.put(table_name, fs);
				}
			}
			
			// Tables with no column rows are left as created, without a field list from this
			// query.
			if(null != tables && !tables.isEmpty()){
				for(String tableName : tables.keySet()){
					if(fields.containsKey(tableName)){
						tables.get(tableName).setFields(fields.get(tableName));
					}
				}
			}			
			
		}catch(Exception e){
			// A failed query stops the generator instead of leaving a partial cache.
			throw new RuntimeException(e);
		}finally{
			ConnectionProxy.close(conn,pst,rs);
		}
	}
	
	/**
	 * 查询数据库所有表结构信息
	 * */
	public static void cacheTables(){
		tables.clear();
		list_tables.clear();
		
		// Key is the lowercased table, underscore, column, e.g. table "Order" and column "user_id" give
		// "order_user_id".
		Map<String,Ref> table_refs = new HashMap<String,Ref>(); // 关联 字段
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try{
			/*------表-----*/
			String sql = "select table_name,table_type,create_time,update_time from INFORMATION_SCHEMA.TABLES where table_schema = database()";
			conn = ConnectionProxy.getSingle().getConnection();
			System.out.println(conn);
			pst = conn.prepareStatement(sql);
			rs = pst.executeQuery();
			
			while(rs.next()){
				Table table = new Table();
				int i = 1;
				table.setName(rs.getString(i++).toLowerCase());
				table.setTable_type(rs.getString(i++));
				table.setCreate_time(rs.getString(i++));
				table.setUpdate_time(rs.getString(i++));
				list_tables.add(table);
				tables.put(table.getName().toLowerCase(), table);
			}
			ConnectionProxy.close(pst, rs);
			
			/*-----表外键-----*/
			sql = "select constraint_name,table_schema,table_name,column_name,referenced_table_schema,referenced_table_name,referenced_column_name";
			sql += " from INFORMATION_SCHEMA.KEY_COLUMN_USAGE where constraint_schema = database()";
			sql += " and referenced_table_schema is not null and referenced_table_name is not null and referenced_column_name is not null";
			pst = conn.prepareStatement(sql);
			rs = pst.executeQuery();
			
			while(rs.next()){
				Ref ref = new Ref();
				ref.setName(rs.getString(1));
				ref.setTable_schema(rs.getString(2));
				ref.setTable_name(rs.getString(3));
				ref.setColumn_name(rs.getString(4));
				ref.setRef_table_schema(rs.getString(5));
				ref.setRef_table_name(rs.getString(6));
				ref.setRef_column_name(rs.getString(7));
				
				// 构造key为：表名_关联字段名
				table_refs.put(ref.getTable_name().toLowerCase() + "_" + ref.getColumn_name(), ref);
			}
			
			ConnectionProxy.close(pst, rs);
			
			/*------字段------*/
			if(!list_tables.isEmpty()){ // 存在表
				// One prepared statement is reused for every table, rebinding the lower-cased name
				// each time; column_type is the full type such as varchar(64), split into name and
				// length below.
				sql = "select column_name,column_type,character_maximum_length,column_key from INFORMATION_SCHEMA.COLUMNS ";
				sql += " where table_schema = database() and lower(table_name) = ? ";
				pst = conn.prepareStatement(sql);
					
				for(Table table : list_tables){
					
					pst.setString(1, table.getName());
					rs = pst.executeQuery();
					
					List<Field> fields = new ArrayList<Field>();
					
					while(rs.next()){
						Field field = new Field();
						field.setName(rs.getString(1));
						String column_type = rs.getString(2);
						// For varchar(64) this stores type varchar and length 64; for
						// decimal(10,2) length 10; for a type without parentheses length 0.
						field.setType(BuildUtil.getFieldTypeName(column_type));
						field.setLength(BuildUtil.getFieldTypeLength(column_type));
						
						// column_key is PRI for primary key columns; any other value, or an empty
						// one, leaves the field as non-key.
						String pk = rs.getString(4);
						if(StringUtils.isBlank(pk) || StringUtils.isEmpty(pk)){
							field.setPk(false);
						}else{
							field.setPk(BuildUtil.isPk(pk));
						}
						
						// 根据key查找是否有关联字段信息，只取一个关联字段
						Ref ref = table_refs.get(table.getName() + "_" + field.getName());
						
						// Once any column of the table has a foreign key the flag stays true, so a
						// later column without one cannot reset it.
						if(!table.isHasRef()){ // 如过表无关联字段
							table.setHasRef(null != ref);
						}
						field.setRef(ref);
						
						fields.add(field);
					}
					table.setFields(fields);
				}
				
			}
			
			
		}catch(Exception e){
			// Any SQL failure is rethrown unchecked so the generator stops, while the finally
			// block still closes the connection and the last statement.
			throw new RuntimeException(e);
		}finally{
			ConnectionProxy.close(conn,pst,rs);
		}
	}
}
