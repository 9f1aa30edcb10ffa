/*
 * Names of the database and table for recently viewed tutor postings. The column set matches
 * GlobleTeacherCache's plus SEX, whose value "sex" matches the key that getTeacherList reads into
 * each TeacherListData.
 */
package com.example.homejob.globle;

/**找家教最近浏览新闻列表
 * 
 *
 */
public class GlobleTeacherRecent {
	public static final String DB_NAME = "teacherrecent.db";
	// 版本，当有数据库变更的时候，必须修改版本号
	public static final int DB_VERSION = 2;
	public static final String TABLE_NAME = "teacherrecent";
	public static final String _TEACHERID = "_teacherid";
	public static final String SEX = "sex";
	public static final String ISTOP = "isTop";
	public static final String ISVIP = "isVip";
	public static final String ISCELTYL = "isCELTYL";
	public static final String ISCOLLEGE = "isCollege";
	public static final String TEACHERIMAGE = "tearcherImage";  //图片 
	public static final String COACHSUBJECT = "coachSubject";
	public static final String MESSAGENAME = "messageName";  //标题
	public static final String TEACHERPUBDATE = "teacherPubdate";
	public static final String TEACHERCLASSFEES = "teacherClassfees";
	

	
	
}
