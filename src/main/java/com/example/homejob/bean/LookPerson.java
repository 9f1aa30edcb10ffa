/*
 * Holds a person's profile as plain string fields. Being Serializable lets it travel as the "look"
 * Intent extra that CreatePersonmsgActivity reads to prefill its form.
 */
package com.example.homejob.bean;

import java.io.Serializable;

/**
 * 个人资料
 */
public class LookPerson implements ImModel, Serializable {
	/**
	 * CreatePersonmsgActivity treats null or the text "null" in these fields as empty.
	 */
	public String birthdate;
	public String personname;
	public String QQ;
	/**
	 * CreatePersonmsgActivity compares this with "男" and "女"; any other value leaves both choices
	 * unchecked.
	 */
	public String sex;
	public String address;
	public String phone;
	public String mobile_audit;

	public String getBirthdate() {
		return birthdate;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

	public String getPersonname() {
		return personname;
	}

	public void setPersonname(String personname) {
		this.personname = personname;
	}

	public String getQQ() {
		return QQ;
	}

	public void setQQ(String qQ) {
		QQ = qQ;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMobile_audit() {
		return mobile_audit;
	}

	public void setMobile_audit(String mobile_audit) {
		this.mobile_audit = mobile_audit;
	}

}
