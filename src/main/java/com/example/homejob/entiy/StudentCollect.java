/*
 * Carries one student posting in full: subject, fees, publish date, a top flag, sex, address,
 * status, education, experience, lesson area, description, name and phone. All of these are text;
 * only the id is an int. Instances are either filled field by field through the setters after the
 * empty constructor, or built in one call through the 17-argument constructor. Every getter
 * returns the stored value unchanged.
 */
package com.example.homejob.entiy;

public class StudentCollect {
	/**
	 * Primitive int, so it is 0 rather than null when never set.
	 */
	private int id;
	private String studentId;
	private String studentImage;
	private String messageName;
	private String askSubject;
	/**
	 * Fees, publish date and isTop are Strings, so no number, date or flag format is parsed or
	 * checked here; any parsing is left to callers.
	 */
	private String studentClassfees;
	private String studentPubdate;
	private String isTop;
	private String askforSex;
	private String classaddress;
	private String askforStatus;
	private String askforEducation;
	private String askforExp;
	private String lessonArea;
	private String studentDescription;
	private String studentName;
	private String studentPhone;

	/**
	 * Leaves every String field null and id at 0 until the setters are called.
	 */
	public StudentCollect() {
	}

	/**
	 * Takes one int followed by 16 Strings in field order, so two String arguments swapped by
	 * mistake still compile and land in the wrong fields; for example, passing the phone before
	 * the name stores the phone text in studentName.
	 */
	public StudentCollect(int id, String studentId, String studentImage,
						  String messageName, String askSubject,
						  String studentClassfees, String studentPubdate, String isTop,
						  String askforSex, String classaddress,
						  String askforStatus, String askforEducation, String askforExp,
						  String lessonArea, String studentDescription,
						  String studentName, String studentPhone) {
		// Explicit call to Object's no-arg constructor, which Java would insert anyway.
		super();
		this.id = id;
		this.studentId = studentId;
		this.studentImage = studentImage;
		this.messageName = messageName;
		this.askSubject = askSubject;
		this.studentClassfees = studentClassfees;
		this.studentPubdate = studentPubdate;
		this.isTop = isTop;
		this.askforSex = askforSex;
		this.classaddress = classaddress;
		this.askforStatus = askforStatus;
		this.askforEducation = askforEducation;
		this.askforExp = askforExp;
		this.lessonArea = lessonArea;
		this.studentDescription = studentDescription;
		this.studentName = studentName;
		this.studentPhone = studentPhone;
	}
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public String getStudentImage() {
		return studentImage;
	}

	public void setStudentImage(String studentImage) {
		this.studentImage = studentImage;
	}

	public String getMessageName() {
		return messageName;
	}

	public void setMessageName(String messageName) {
		this.messageName = messageName;
	}

	public String getAskSubject() {
		return askSubject;
	}

	public void setAskSubject(String askSubject) {
		this.askSubject = askSubject;
	}

	public String getStudentClassfees() {
		return studentClassfees;
	}

	public void setStudentClassfees(String studentClassfees) {
		this.studentClassfees = studentClassfees;
	}

	public String getStudentPubdate() {
		return studentPubdate;
	}

	public void setStudentPubdate(String studentPubdate) {
		this.studentPubdate = studentPubdate;
	}

	/**
	 * Returns the raw text as stored; it is not turned into a boolean.
	 */
	public String getIsTop() {
		return isTop;

	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	public String getAskforSex() {
		return askforSex;
	}

	public void setAskforSex(String askforSex) {
		this.askforSex = askforSex;
	}

	public String getClassaddress() {
		return classaddress;
	}

	public void setClassaddress(String classaddress) {
		this.classaddress = classaddress;
	}

	public String getAskforStatus() {
		return askforStatus;
	}

	public void setAskforStatus(String askforStatus) {
		this.askforStatus = askforStatus;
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

	public String getStudentDescription() {
		return studentDescription;
	}

	public void setStudentDescription(String studentDescription) {
		this.studentDescription = studentDescription;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	/**
	 * Returns whatever text was stored, with no format check.
	 */
	public String getStudentPhone() {
		return studentPhone;
	}

	public void setStudentPhone(String studentPhone) {
		this.studentPhone = studentPhone;
	}

}
