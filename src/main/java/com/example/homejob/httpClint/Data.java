/*
 * Process-wide static state that any class can read or change: the two base addresses for requests
 * and the logged-in user's id, name, image, type and flags.
 */
package com.example.homejob.httpClint;

/**网络连接
 *
 */
public class Data {
	/**
	 * This base address is the one in http with "home/" appended; if one changes, the other must
	 * change to match.
	 */
	public static String ip ="http://www.tutorsite.example/trunk/home/";
	public static String http ="http://www.tutorsite.example/trunk/";
	public static int usertype=1;
	public static boolean login=false;
	public static String USERID="";
	public static String USERNAME="";
	public static String Dounumber="";
	/**
	 * Unlike the other strings, these two start as null rather than "", so readers must check for
	 * null before use.
	 */
	public static String Vipnumber;
	public static String Vipmoney;
	public static String Image="";
	public static boolean ismessage=false;// 是否要刷新
	public static boolean isCELTYL=false;
	public static boolean isCollege=false;
	public static boolean isVip=false;
	public static boolean isTeacherResume=false;
}
