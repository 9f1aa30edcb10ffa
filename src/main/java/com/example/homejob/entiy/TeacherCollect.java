/*
 * Carries one teacher posting in full. It has the listing fields, such as image, subject, fees,
 * publish date and the isCELTYL, isCollege, isTop and isVip flags. It adds sex, address, status,
 * belongCollege, hometutorExp, lessonArea, description, name, phone and education. Every value
 * except the int id is a String, so no parsing or validation happens here. Objects are either made
 * empty and filled through setters, or built in one call through the 21-argument constructor.
 */
package com.example.homejob.entiy;

public class TeacherCollect {
	/**
	 * Primitive int, so it reads 0 when never set.
	 */
	private int id;
	private String teacherlistID;
	private String tearcherImage;
	private String messageName;
	private String coachSubject;
	private String teacherClassfees;
	private String teacherPubdate;
	/**
	 * These four flags are Strings, not booleans, so any text is accepted and callers decide how
	 * to read it.
	 */
	private String isCELTYL;
	private String isCollege;
	private String isTop;
	private String isVip;
	private String teachersex;
	private String teacheraddress;
	private String teacherstatus;
	private String belongCollege;
	private String hometutorExp;
	private String lessonArea;
	private String teacherDescription;
	private String teacherName;
	private String teacherPhone;
	/**
	 * Declared last and set last by the full constructor; its getter and setter sit above the
	 * constructors rather than with the others.
	 */
	private String education;

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	/**
	 * Leaves id at 0 and every String field null.
	 */
	public TeacherCollect() {
	}

	/**
	 * Parameter order follows the field order, with education at the end. With 20 String
	 * parameters in a row, swapped arguments compile without error and silently fill the wrong
	 * fields; for example, giving teacherName and teacherPhone in reverse stores the name in
	 * teacherPhone.
	 */
	public TeacherCollect(int id, String teacherlistID, String tearcherImage,
						  String messageName,
						  String coachSubject, String teacherClassfees,
						  String teacherPubdate, String isCELTYL,
						  String isCollege, String isTop,
						  String isVip,
						  String teachersex, String teacheraddress,
						  String teacherstatus, String belongCollege,
						  String hometutorExp, String lessonArea,
						  String teacherDescription, String teacherName,
						  String teacherPhone,String education) {
		// Explicit call to Object's constructor, which the compiler would add anyway.
		super();
		this.id = id;
		this.teacherlistID = teacherlistID;
		this.tearcherImage = tearcherImage;
		this.messageName = messageName;
		this.coachSubject = coachSubject;
		this.teacherClassfees = teacherClassfees;
		this.teacherPubdate = teacherPubdate;
		this.isCELTYL = isCELTYL;
		this.isCollege = isCollege;
		this.isTop = isTop;
		this.isVip = isVip;
		this.teachersex = teachersex;
		this.teacheraddress = teacheraddress;
		this.teacherstatus = teacherstatus;
		this.belongCollege = belongCollege;
		this.hometutorExp = hometutorExp;
		this.lessonArea = lessonArea;
		this.teacherDescription = teacherDescription;
		this.teacherName = teacherName;
		this.teacherPhone = teacherPhone;
		this.education = education;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * teacherlistID is a String, unlike the int id, so the two identifiers are kept apart.
	 */
	public String getTeacherlistID() {
		return teacherlistID;
	}

	public void setTeacherlistID(String teacherlistID) {
		this.teacherlistID = teacherlistID;
	}

	public String getTearcherImage() {
		return tearcherImage;
	}

	public void setTearcherImage(String tearcherImage) {
		this.tearcherImage = tearcherImage;
	}

	public String getMessageName() {
		return messageName;
	}

	public void setMessageName(String messageName) {
		this.messageName = messageName;
	}

	public String getCoachSubject() {
		return coachSubject;
	}

	public void setCoachSubject(String coachSubject) {
		this.coachSubject = coachSubject;
	}

	/**
	 * Returns the fee text unchanged; no currency or number format is applied.
	 */
	public String getTeacherClassfees() {
		return teacherClassfees;
	}

	public void setTeacherClassfees(String teacherClassfees) {
		this.teacherClassfees = teacherClassfees;
	}

	/**
	 * The publish date stays a String, with no date parsing here.
	 */
	public String getTeacherPubdate() {
		return teacherPubdate;
	}

	public void setTeacherPubdate(String teacherPubdate) {
		this.teacherPubdate = teacherPubdate;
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

	public String getIsTop() {
		return isTop;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	public String getIsVip() {
		return isVip;
	}

	public void setIsVip(String isVip) {
		this.isVip = isVip;
	}

	public String getTeachersex() {
		return teachersex;
	}

	public void setTeachersex(String teachersex) {
		this.teachersex = teachersex;
	}

	public String getTeacheraddress() {
		return teacheraddress;
	}

	public void setTeacheraddress(String teacheraddress) {
		this.teacheraddress = teacheraddress;
	}

	public String getTeacherstatus() {
		return teacherstatus;
	}

	public void setTeacherstatus(String teacherstatus) {
		this.teacherstatus = teacherstatus;
	}

	public String getBelongCollege() {
		return belongCollege;
	}

	public void setBelongCollege(String belongCollege) {
		this.belongCollege = belongCollege;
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

	public String getTeacherDescription() {
		return teacherDescription;
	}

	public void setTeacherDescription(String teacherDescription) {
		this.teacherDescription = teacherDescription;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	/**
	 * Returns the stored phone text with no format check.
	 */
	public String getTeacherPhone() {
		return teacherPhone;
	}

	public void setTeacherPhone(String teacherPhone) {
		this.teacherPhone = teacherPhone;
	}

}
