/*
 * Holds the short form of a student posting: id, studentId, image, a location as longitude and
 * latitude, subject, fees, publish date, a top flag and an isshow switch. It shares id, studentId,
 * studentImage, messageName, askSubject, studentClassfees, studentPubdate and isTop with
 * StudentCollect, but has no name, phone or description fields.
 */
package com.example.homejob.entiy;

public class StudentListData {
	/**
	 * Primitive int, so an unset id reads as 0.
	 */
	private int id;
	private String studentId;
	private String studentImage;
	/**
	 * Boxed Doubles, so a posting may have no location; unboxing a null value throws
	 * NullPointerException.
	 */
	private Double studentLng;
	private Double studentLat;
	private String messageName;
	private String askSubject;
	private String studentClassfees;
	private String studentPubdate;
	private String isTop;
	/**
	 * Starts false for objects made with the empty constructor; the 11-argument constructor
	 * overwrites it with its last argument.
	 */
	private boolean isshow=false;


	public StudentListData() {
	}

	public StudentListData(int id, String studentId, String studentImage,
			Double studentLng, Double studentLat, String messageName,
			String askSubject, String studentClassfees, String studentPubdate,
			String isTop, boolean isshow) {
		super();
		this.id = id;
		this.studentId = studentId;
		this.studentImage = studentImage;
		this.studentLng = studentLng;
		this.studentLat = studentLat;
		this.messageName = messageName;
		this.askSubject = askSubject;
		this.studentClassfees = studentClassfees;
		this.studentPubdate = studentPubdate;
		this.isTop = isTop;
		this.isshow = isshow;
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

	public Double getStudentLng() {
		return studentLng;
	}

	public void setStudentLng(Double studentLng) {
		this.studentLng = studentLng;
	}

	public Double getStudentLat() {
		return studentLat;
	}

	public void setStudentLat(Double studentLat) {
		this.studentLat = studentLat;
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

	public String getIsTop() {
		return isTop;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	/**
	 * Named isIsshow because the JavaBeans is-prefix rule applies to a boolean property called
	 * isshow.
	 */
	public boolean isIsshow() {
		return isshow;
	}

	public void setIsshow(boolean isshow) {
		this.isshow = isshow;
	}



}
