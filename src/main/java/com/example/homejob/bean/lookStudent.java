/*
 * Holds one student record as public String fields with a getter and setter for each. It shares
 * studentId, messageName, askSubject, studentClassfees and isTop with lookStudent_item under the
 * same names, but it calls its image field imageload rather than studentImage. Because it is
 * Serializable, a whole record can be written with Java serialization, for example into a Bundle,
 * and read back elsewhere.
 */
package com.example.homejob.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding or
 * removing a field changes it, and data serialized with the older shape then fails to read back.
 */
public class lookStudent implements ImModel,Serializable{
   /**
    * Every field is a String, so fee-like values such as studentClassfees sort as text: "100"
    * comes before "20" under compareTo.
    */
   public String studentDescription;
   public String studentClassfees;
   public String lessonArea;
   public String askforExp;
   public String askforEducation;
   public String askSubject;
   public String askforstatus;
   public String lessonaddress;
   public String askforsex;
   public String phone;
   public String personname;
   public String messageName;
   public String imageload;
   public String studentId;
   /**
    * Kept as text like the other flags, so callers compare strings rather than test a boolean.
    */
   public String isTop;
   public String getIsTop() {
	return isTop;
}

public void setIsTop(String isTop) {
	this.isTop = isTop;
}

public String getStudentId() {
	return studentId;
}

public void setStudentId(String studentId) {
	this.studentId = studentId;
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

public String getAskforsex() {
	return askforsex;
}

public void setAskforsex(String askforsex) {
	this.askforsex = askforsex;
}

public String getLessonaddress() {
	return lessonaddress;
}

public void setLessonaddress(String lessonaddress) {
	this.lessonaddress = lessonaddress;
}

public String getAskforstatus() {
	return askforstatus;
}

public void setAskforstatus(String askforstatus) {
	this.askforstatus = askforstatus;
}

public String getAskSubject() {
	return askSubject;
}

public void setAskSubject(String askSubject) {
	this.askSubject = askSubject;
}

public String getAskforEducation() {
	return askforEducation;
}

public void setAskforEducation(String askforEducation) {
	this.askforEducation = askforEducation;
}

public String getAskforExp() {
	return askforExp;
}

public void setAskforExp(String askforExp) {
	this.askforExp = askforExp;
}

public String getLessonArea() {
	return lessonArea;
}

public void setLessonArea(String lessonArea) {
	this.lessonArea = lessonArea;
}

public String getStudentClassfees() {
	return studentClassfees;
}

public void setStudentClassfees(String studentClassfees) {
	this.studentClassfees = studentClassfees;
}

public String getStudentDescription() {
	return studentDescription;
}

public void setStudentDescription(String studentDescription) {
	this.studentDescription = studentDescription;
}
   
   
}
