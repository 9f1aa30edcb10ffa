/*
 * Carries the old and new password strings as plain public fields, each with a getter and setter.
 */
package com.example.homejob.bean;

/**
 * 修改密码：原密码和新密码
 */
public class Cheng_password {
	public String oldpassword;
	public String newpassword;

	public String getOldpassword() {
		return oldpassword;
	}

	public void setOldpassword(String oldpassword) {
		this.oldpassword = oldpassword;
	}

	public String getNewpassword() {
		return newpassword;
	}

	public void setNewpassword(String newpassword) {
		this.newpassword = newpassword;
	}

}
