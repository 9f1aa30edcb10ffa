package com.example.homejob.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 封装一个针对数据库操作的工具类(包含 增，删，改，查 等操作)
 * 
 */
public class DBUtil {
/**
 * 添加数据
 * @param db  SQLiteDatabase 实例
 * @param table 指定的表名
 * @param values     由@ContentValues生成的 键值对
 * @return 返回新插入行的id
 */
    public static long insertData(SQLiteDatabase db, String table,
	    ContentValues values) {
	// The null column hack means an empty ContentValues makes the insert fail, returning -1
	// instead of a row id.
	return db.insert(table, null, values);
    }

    /**
     * 查询表的内容
     * @param db   SQLiteDatabase 实例
     * @param table  指定的表名
     * @param columns    要查询的列，如果为null，返回表中所有列
     * @return Cursor 查询的数据表的内容
     */
    public static Cursor selectData(SQLiteDatabase db, String table,
	    String[] columns) {
	// A null column array asks for every column, the same as "select *".
	if (columns == null) {
	    return db.query(table, null, null, null, null, null, null);
	} else {
	    return db.query(table, columns, null, null, null, null, null);
	}

    }

    /**
     * 带查询参数，查询表的数据
     * @param db    SQLiteDatabase 实例
     * @param table  指定的表名
     * @param columns    要查询的列，如果为null，返回表中所有列
     * @param selection 查询条件
     * @return  Cursor 查询的数据表的内容
     */
    public static Cursor selectDataWithSelection(SQLiteDatabase db,
	    String table, String[] columns, String selection) {
	// The selection is raw SQL with no bound arguments, so any values in it must already be quoted
	// and escaped by the caller.
	if (columns == null) {
	    return db.query(table, null, selection, null, null, null, null);
	} else {
	    return db.query(table, columns, selection, null, null, null, null);
	}
    }

    /**
     * 更新数据表
     * @param db  SQLiteDatabase 实例
     * @param table  指定的表名
     * @param values    由@ContentValues生成的 键值对
     * @param whereClause   要更新的列及参数
     * @return  返回被更新的行数
     */
    public static int updateData(SQLiteDatabase db, String table,
	    ContentValues values, String whereClause) {
	// A null whereClause updates every row in the table.
	return db.update(table, values, whereClause, null);
    }
    
    
    /**
     * 将数据行删除
     * @param db  SQLiteDatabase 实例
     * @param table  指定的表名
     * @param whereClause  指定的列参数
     * @return 返回删除的行数
     */
    public static int deleteData(SQLiteDatabase db,String table,String whereClause){
	// A null whereClause deletes every row; the return value is then the count removed.
	return db.delete(table, whereClause, null);
    }
}
