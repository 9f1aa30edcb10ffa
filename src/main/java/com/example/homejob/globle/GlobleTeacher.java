/*
 * Names of the local database file, table and columns for full tutor postings: flags, contact
 * details, subject, fees, dates, education, status and experience.
 */
package com.example.homejob.globle;

/**最新找家教
 * 
 *
 */
public class GlobleTeacher {
	public static final String DB_NAME = "teacher.db";
	// 版本，当有数据库变更的时候，必须修改版本号
	public static final int DB_VERSION = 2;
	public static final String TABLE_NAME = "teacher";
	public static final String _TEACHERID = "_teacherid";
	public static final String TEACHERNAME = "teacherName";
	public static final String ISTOP = "isTop";
	public static final String ISVIP = "isVip";
	public static final String ISCELTYL = "isCELTYL";
	public static final String ISCOLLEGE = "isCollege";
	public static final String LESSONAREA="lessonArea";
	public static final String TEACHERSEX = "teachersex";
	/**
	 * The column value is "tearcherImage", spelled as it stands; the same spelling is the JSON key
	 * read in getTeacherList, so changing it here breaks the match.
	 */
	public static final String TEACHERIMAGE = "tearcherImage";  //图片 
	public static final String TEACHERPHONE = "teacherPhone";  //电话
	public static final String TEACHERADDRESS = "teacheraddress";  //地址
	public static final String COACHSUBJECT = "coachSubject";//科目
	public static final String TEACHERCLASSFEES = "teacherClassfees";
	public static final String TEACHERPUBDATE = "teacherPubdate";
	public static final String TEACHERDESCRIPTION = "teacherDescription";
	public static final String MESSAGENAME = "messageName";  //信息标题
	/**
	 * The column name is the value "education", not the constant's name, so queries must use this
	 * constant rather than a typed-out string.
	 */
	public static final String TEACHEREDUCATION="education"; //教师学历
	public static final String TEACHERSTATUS="teacherstatus"; //教师信息
	public static final String HOMETUTOREXP="hometutorExp"; //教授经验
	public static final String BELONGCOLLEGE = "belongCollege";
	
	
	
}
