/*
 * Names of the local database file, table and columns that hold full student postings, including
 * contact details, fees, requirements and description.
 */
package com.example.homejob.globle;

/**最新要教学生
 * 
 *
 */
public class GlobleStudent {
	public static final String DB_NAME = "student.db";
	// 版本，当有数据库变更的时候，必须修改版本号
	public static final int DB_VERSION = 2;
	public static final String TABLE_NAME = "student";
	/**
	 * Key column for the table; the other files use the same value "_studentid" for their student
	 * tables.
	 */
	public static final String _STUDENTID = "_studentid";
	/**
	 * Column names match the JSON keys that getStudentList in SetGetJson reads, such as "isTop",
	 * "studentImage" and "messageName", so the same string can serve both.
	 */
	public static final String ISTOP = "isTop"; 
	public static final String LESSONAREA="lessonArea";
	public static final String STUDENTIMAGE = "studentImage";  //图片 
	public static final String STUDENTPHONE = "studentPhone";  //电话
	public static final String CLASSADDRESS = "classaddress";  //地址
	public static final String ASKSUBJECT = "askSubject";//科目
	public static final String STUDENTNAME = "studentName";//姓名
	public static final String MESSAGENAME = "messageName";  //信息标题
	public static final String STUDENTPUBDATE = "studentPubdate";
	public static final String STUDENTDESCRIPTION = "studentDescription";
	public static final String STUDENTCLASSFEES = "studentClassfees";
	public static final String ASKFORSEX = "askforSex";
	public static final String ASKFORSTATUS = "askforStatus";
	public static final String ASKFOREDUCATION = "askforEducation";
	public static final String ASKFOREXP = "askforExp";
	
	
}
