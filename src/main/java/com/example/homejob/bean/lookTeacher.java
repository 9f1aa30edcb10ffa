/*
 * Holds one teacher record as public String fields with a getter and setter for each. It shares
 * lessonArea, phone, personname, messageName, imageload and isTop with lookStudent under the same
 * names, which lets code read both kinds the same way. It is Serializable, so a whole record can
 * be written with Java serialization, for example into a Bundle. No serialVersionUID is declared,
 * so the runtime derives one from the class shape, and any change to the fields makes earlier
 * serialized data fail to read back.
 */
package com.example.homejob.bean;

import java.io.Serializable;

public class lookTeacher implements ImModel, Serializable {
	public String teacherDescription;
	/**
	 * Fees are text, so "100" sorts before "20", and any arithmetic needs parsing first.
	 */
	public String teacherClassfees;
	public String lessonArea;
	public String hometutorExp;
	public String coachSubject;
	public String belongCollege;
	public String teachertype;
	
	public String sex;
	public String address;
	public String phone;
	public String personname;
	public String messageName;
	public String imageload;
	public String isTop;
	public String education;
	
	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}
/**
 * These accessors use sheng, shi and qu, which are declared further down. Java allows this because
 * field position inside a class does not affect access from methods.
 */
public String getSheng() {
		return sheng;
	}

	public void setSheng(String sheng) {
		this.sheng = sheng;
	}

	public String getShi() {
		return shi;
	}

	public void setShi(String shi) {
		this.shi = shi;
	}

	public String getQu() {
		return qu;
	}

	public void setQu(String qu) {
		this.qu = qu;
	}

/**
 * Being non-transient, these three fields are included in default serialization like all the
 * others.
 */
public String  sheng;
public String  shi;	
public String  qu;
	
	public String getIsTop() {
		return isTop;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	public String getImageload() {
		return imageload;
	}

	public void setImageload(String imageload) {
		this.imageload = imageload;
	}

	public String getMessageName() {
		return messageName;
	}

	public void setMessageName(String messageName) {
		this.messageName = messageName;
	}

	public String getPersonname() {
		return personname;
	}

	public void setPersonname(String personname) {
		this.personname = personname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getTeachertype() {
		return teachertype;
	}

	public void setTeachertype(String teachertype) {
		this.teachertype = teachertype;
	}

	public String getBelongCollege() {
		return belongCollege;
	}

	public void setBelongCollege(String belongCollege) {
		this.belongCollege = belongCollege;
	}

	public String getCoachSubject() {
		return coachSubject;
	}

	public void setCoachSubject(String coachSubject) {
		this.coachSubject = coachSubject;
	}

	public String getHometutorExp() {
		return hometutorExp;
	}

	public void setHometutorExp(String hometutorExp) {
		this.hometutorExp = hometutorExp;
	}

	public String getLessonArea() {
		return lessonArea;
	}

	public void setLessonArea(String lessonArea) {
		this.lessonArea = lessonArea;
	}

	public String getTeacherClassfees() {
		return teacherClassfees;
	}

	public void setTeacherClassfees(String teacherClassfees) {
		this.teacherClassfees = teacherClassfees;
	}

	public String getTeacherDescription() {
		return teacherDescription;
	}

	public void setTeacherDescription(String teacherDescription) {
		this.teacherDescription = teacherDescription;
	}

}
