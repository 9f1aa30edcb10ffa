/*
 * Holds the short form of a teacher posting: id, teacherId, image, longitude and latitude,
 * subject, fees, and the publish date as both text and a long. It also has the isCELTYL,
 * isCollege, isTop and isVip flags, an isshow switch and a sex field. It implements ImModel, so
 * instances can be passed wherever that type is expected. Values go in through the 15-argument
 * constructor or the setters and come back unchanged through the getters. toString dumps all of
 * them into one line.
 */
package com.example.homejob.entiy;

import com.example.homejob.bean.ImModel;

public class TeacherListData implements ImModel {
	/**
	 * Declared apart from the other fields and left out of both the full constructor and toString,
	 * so it stays null unless setSex is called.
	 */
	private String sex;

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	private int id;
	private String teacherId;
	private String tearcherImage;
	/**
	 * Boxed Doubles, so a teacher may have no position; unboxing a null to double throws
	 * NullPointerException.
	 */
	private Double teacherLng;
	private Double teacherLat;
	private String messageName;
	private String coachSubject;
	private String teacherClassfees;
	private String teacherPubdate;
	/**
	 * Kept separately from the teacherPubdate text: setting one never updates the other, and as a
	 * primitive it reads 0 when unset.
	 */
	private long teacherPubdateLong;
	private String isCELTYL;
	private String isCollege;
	private String isTop;
	private String isVip;
	/**
	 * False for objects made with the empty constructor; the full constructor sets it from its
	 * last argument.
	 */
	private boolean isshow=false;


	public long getTeacherPubdateLong() {
		return teacherPubdateLong;
	}

	public void setTeacherPubdateLong(long teacherPubdateLong) {
		this.teacherPubdateLong = teacherPubdateLong;
	}

	public TeacherListData() {
	}

	/**
	 * Takes the publish date twice, as text and as a long, in adjacent arguments; sex is not among
	 * the 15 parameters.
	 */
	public TeacherListData(int id, String teacherId, String tearcherImage,
			Double teacherLng, Double teacherLat, String messageName,
			String coachSubject, String teacherClassfees,
			String teacherPubdate, long teacherPubdateLong, String isCELTYL, String isCollege,
			String isTop, String isVip,boolean isshow) {
		super();
		this.id = id;
		this.teacherId = teacherId;
		this.tearcherImage = tearcherImage;
		this.teacherLng = teacherLng;
		this.teacherLat = teacherLat;
		this.messageName = messageName;
		this.coachSubject = coachSubject;
		this.teacherClassfees = teacherClassfees;
		this.teacherPubdate = teacherPubdate;
		this.teacherPubdateLong = teacherPubdateLong;
		this.isCELTYL = isCELTYL;
		this.isCollege = isCollege;
		this.isTop = isTop;
		this.isVip = isVip;
		this.isshow = isshow;
	}

	@Override
	public String toString() {
		// Prints every field twice, once read directly and once through its getter, then appends
		// the class, the identity hashCode and Object's toString. That last part repeats the class
		// name and the same hash in hex, so two objects with equal fields still print different
		// text; for example, a hash of 12345 ends the line with "hashCode()=12345,
		// toString()=com.example.homejob.entiy.TeacherListData@3039]".
		return "TeacherListData [id=" + id + ", teacherId=" + teacherId
				+ ", tearcherImage=" + tearcherImage + ", teacherLng="
				+ teacherLng + ", teacherLat=" + teacherLat + ", messageName="
				+ messageName + ", coachSubject=" + coachSubject
				+ ", teacherClassfees=" + teacherClassfees + ", teacherPubdate="
				+ teacherPubdate + ", teacherPubdateLong=" + teacherPubdateLong
				+ ", isCELTYL=" + isCELTYL + ", isCollege=" + isCollege
				+ ", isTop=" + isTop + ", isVip=" + isVip
				+ ", isshow=" + isshow + ", getTeacherPubdateLong()="
				+ getTeacherPubdateLong() + ", getId()=" + getId()
				+ ", getTeacherId()=" + getTeacherId() + ", getTearcherImage()="
				+ getTearcherImage() + ", getTeacherLng()=" + getTeacherLng()
				+ ", getTeacherLat()=" + getTeacherLat() + ", getMessageName()="
				+ getMessageName() + ", getCoachSubject()=" + getCoachSubject()
				+ ", getTeacherClassfees()=" + getTeacherClassfees()
				+ ", getTeacherPubdate()=" + getTeacherPubdate()
				+ ", getIsCELTYL()=" + getIsCELTYL() + ", getIsCollege()="
				+ getIsCollege() + ", getIsTop()=" + getIsTop() + ", getIsVip()="
				+ getIsVip() + ", isIsshow()=" + isIsshow() + ", getClass()="
				+ getClass() + ", hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public String getTearcherImage() {
		return tearcherImage;
	}

	public void setTearcherImage(String tearcherImage) {
		this.tearcherImage = tearcherImage;
	}

	public Double getTeacherLng() {
		return teacherLng;
	}

	public void setTeacherLng(Double teacherLng) {
		this.teacherLng = teacherLng;
	}

	public Double getTeacherLat() {
		return teacherLat;
	}

	public void setTeacherLat(Double teacherLat) {
		this.teacherLat = teacherLat;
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

	public String getTeacherClassfees() {
		return teacherClassfees;
	}

	public void setTeacherClassfees(String teacherClassfees) {
		this.teacherClassfees = teacherClassfees;
	}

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

	public boolean isIsshow() {
		return isshow;
	}

	public void setIsshow(boolean isshow) {
		this.isshow = isshow;
	}
}
