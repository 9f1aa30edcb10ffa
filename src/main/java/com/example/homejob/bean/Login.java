/*
 * Holds the fields of a logged-in user as plain text, each readable directly or through its getter
 * and setter. Flags such as isVip, isCollege and ismessage are Strings rather than booleans, so
 * callers compare text. Nothing here parses or checks them.
 */
package com.example.homejob.bean;

public class Login implements ImModel {

	public String userId;
	public String username;
	/**
	 * The field name starts with a capital D, so its setter assigns it without this, because the
	 * parameter differs only in case.
	 */
	public String Dounumber;
	/**
	 * No conversion happens here, so a null or unexpected value is stored and returned unchanged.
	 */
	public String isVip;
	public String isCELTYL;
	public String isCollege;
	public String usertype;
	public String ismessage;
	public String isTeacherResume;
	public String photo_img;
	public String getPhoto_img() {
		return photo_img;
	}

	public void setPhoto_img(String photo_img) {
		this.photo_img = photo_img;
	}

	public String getIsTeacherResume() {
		return isTeacherResume;
	}

	public void setIsTeacherResume(String isTeacherResume) {
		this.isTeacherResume = isTeacherResume;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getDounumber() {
		return Dounumber;
	}

	public void setDounumber(String dounumber) {
		Dounumber = dounumber;
	}

	public String getIsmessage() {
		return ismessage;
	}

	public void setIsmessage(String ismessage) {
		this.ismessage = ismessage;
	}

	public String getIsCELTYL() {
		return isCELTYL;
	}

	public void setIsCELTYL(String isCELTYL) {
		this.isCELTYL = isCELTYL;
	}

	public String getIsCollege() {
		return isCollege;
	}

	public void setIsCollege(String isCollege) {
		this.isCollege = isCollege;
	}

	public String getIsVip() {
		return isVip;
	}

	public void setIsVip(String isVip) {
		this.isVip = isVip;
	}

}
