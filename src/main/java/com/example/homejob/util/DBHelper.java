/*
 * Creates and upgrades the app's SQLite schema through Android's SQLiteOpenHelper. getInstance
 * hands out one shared helper, onCreate runs the seven create table statements held in the fields,
 * and onUpgrade drops tables and then calls onCreate to build them again. The tables are a city
 * list, full teacher and student records, teacher and student cache tables with fewer columns, and
 * teacherrecent and studentrecent tables with columns close to the caches.
 */
package com.example.homejob.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import com.example.homejob.globle.GlobleCity;
import com.example.homejob.globle.GlobleStudent;
import com.example.homejob.globle.GlobleStudentCache;
import com.example.homejob.globle.GlobleStudentRecent;
import com.example.homejob.globle.GlobleTeacher;
import com.example.homejob.globle.GlobleTeacherCache;
import com.example.homejob.globle.GlobleTeacherRecent;

/**
 * 创建and更新数据库
 * 
 */
public class DBHelper extends SQLiteOpenHelper {
    private static DBHelper mInstance = null;

    public DBHelper(Context context, String name, CursorFactory factory,
	    int version) {
	super(context, name, factory, version);
    }

    /**
     * Synchronized so only one helper is ever built; the first call's arguments decide it, and
     * later calls return that same instance and ignore their own name, factory and version.
     */
    public static synchronized DBHelper getInstance(Context context,
	    String name, CursorFactory factory, int version) {
	if (mInstance == null) {
	    mInstance = new DBHelper(context, name, factory, version);
	}
	return mInstance;
    }

    // 定义String类型变量，代表创建表的sql语句
    private String createTable_city = "create table citylist_home(_id integer primary key autoincrement,"
	    + "namesort,cityname)";

    /**
     * Columns after _id have no declared type, so SQLite stores each value as whatever type it was
     * inserted with.
     */
    private String createTable_teacher = "create table teacher(_id integer primary key autoincrement,"
	    + "_teacherid,"
	    + "tearcherImage,"
	    + "messageName,"
	    + "coachSubject,"
	    + "teacherClassfees,"
	    + "teacherPubdate,"
	    + "isCELTYL,"
	    + "isCollege,"
	    + "isTop,"
	    + "isVip,"
	    + "teachersex,"
	    + "teacheraddress,"
	    + "teacherstatus,"
	    + "belongCollege,"
	    + "hometutorExp,"
	    + "lessonArea,"
	    + "teacherDescription,"
	    + "teacherName,"
	    + "teacherPhone,"
	    + "education)";

    private String createTable_student = "create table student(_id integer primary key autoincrement,"
	    + "_studentid,"
	    + "studentImage,"
	    + "messageName,"
	    + "askSubject,"
	    + "studentClassfees,"
	    + "studentPubdate,"
	    + "isTop,"
	    + "askforSex,"
	    + "classaddress,"
	    + "askforStatus,"
	    + "askforEducation,"
	    + "askforExp,"
	    + "lessonArea,"
	    + "studentDescription,"
	    + "studentName,"
	    + "studentPhone)";

    /**
     * These columns are the first ten after _id of the teacher table; studentcache likewise takes
     * the first seven columns of student.
     */
    private String createTable_teachercache = "create table teachercache(_id integer primary key autoincrement,"
	    + "_teacherid,"
	    + "tearcherImage,"
	    + "messageName,"
	    + "coachSubject,"
	    + "teacherClassfees,"
	    + "teacherPubdate,"
	    + "isCELTYL,"
	    + "isCollege,"
	    + "isTop,"
	    + "isVip)";

    private String createTable_studentcache = "create table studentcache(_id integer primary key autoincrement,"
	    + "_studentid,"
	    + "studentImage,"
	    + "messageName,"
	    + "askSubject,"
	    + "studentClassfees,"
	    + "studentPubdate,"
	    + "isTop)";

    /**
     * Same columns as teachercache plus sex, which the full teacher table names teachersex.
     */
    private String createTable_teacherrecent = "create table teacherrecent(_id integer primary key autoincrement,"
	    + "_teacherid,"
	    + "tearcherImage,"
	    + "messageName,"
	    + "coachSubject,"
	    + "teacherClassfees,"
	    + "teacherPubdate,"
	    + "isCELTYL,"
	    + "isCollege,"
	    + "isTop,"
	    + "isVip,"
	    + "sex)";

    private String createTable_studentrecent = "create table studentrecent(_id integer primary key autoincrement,"
	    + "_studentid,"
	    + "studentImage,"
	    + "messageName,"
	    + "askSubject,"
	    + "studentClassfees,"
	    + "studentPubdate,"
	    + "isTop)";

    // 定义String类型变量，代表删除表的sql语句
    private String dropTable_city = "drop table if exists " + GlobleCity.TABLE_NAME;

    /**
     * The if exists clause keeps onUpgrade from failing when a named table is absent.
     */
    private String dropTable_teacher = "drop table if exists " + GlobleTeacher.TABLE_NAME;

    private String dropTable_student = "drop table if exists " + GlobleStudent.TABLE_NAME;

    private String dropTable_teachercache = "drop table if exists " + GlobleTeacherCache.TABLE_NAME;

    private String dropTable_studentcache = "drop table if exists " + GlobleStudentCache.TABLE_NAME;
    
    private String dropTable_teacherrecent = "drop table if exists " + GlobleTeacherRecent.TABLE_NAME;

    private String dropTable_studentrecent = "drop table if exists " + GlobleStudentRecent.TABLE_NAME;
    
    /**
     * SQLiteOpenHelper calls this only when the database is first created; a plain create table
     * statement would throw if its table already existed.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
	// 执行创建表的sql语句
	db.execSQL(createTable_city);
	db.execSQL(createTable_teacher);
	db.execSQL(createTable_student);
	db.execSQL(createTable_teachercache);
	db.execSQL(createTable_studentcache);
	db.execSQL(createTable_teacherrecent);
	db.execSQL(createTable_studentrecent);
	
    }

    /**
     * Runs when the stored version is lower than the helper's version; every drop runs before
     * onCreate, so all stored rows are lost and the tables come back empty, for example after
     * going from version 1 to 2.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	db.execSQL(dropTable_city);
	db.execSQL(dropTable_teacher);
	db.execSQL(dropTable_student);
	db.execSQL(dropTable_teachercache);
	db.execSQL(dropTable_studentcache);
	db.execSQL(dropTable_teacherrecent);
	db.execSQL(dropTable_studentrecent);
	onCreate(db);
    }

}
