/*
 * Names of the local city-list database file, its table and its columns, with one row per city
 * under a sort key.
 */
package com.example.homejob.globle;

/**城市
 * 
 *
 */
public class GlobleCity {
	public static final String DB_NAME = "citylist_home.db";
	// 版本，当有数据库变更的时候，必须修改版本号
	public static final int DB_VERSION = 2;
	public static final String TABLE_NAME = "citylist_home";
	public static final String _ID = "_id";
	public static final String NAMESORT = "namesort";  //命名段
	public static final String CITYNAME = "cityname";  //城市名称
	
}
