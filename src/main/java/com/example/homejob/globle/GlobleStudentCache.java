/*
 * Names of a separate database and table that cache student postings for the list view. The
 * columns are a subset of GlobleStudent's, with the same string values, so a row from either table
 * uses one set of keys.
 */
package com.example.homejob.globle;

/**要教学生最新数据缓存
 * 
 *
 */
public class GlobleStudentCache {
	public static final String DB_NAME = "studentcache.db";
	// 版本，当有数据库变更的时候，必须修改版本号
	public static final int DB_VERSION = 2;
	public static final String TABLE_NAME = "studentcache";
	public static final String _STUDENTID = "_studentid";
	public static final String ISTOP = "isTop";
	public static final String STUDENTIMAGE = "studentImage";  //图片 
	public static final String ASKSUBJECT = "askSubject";
	public static final String MESSAGENAME = "messageName";  //标题
	public static final String STUDENTPUBDATE = "studentPubdate";
	public static final String STUDENTCLASSFEES = "studentClassfees";
	

	
	
}
