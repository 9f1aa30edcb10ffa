/*
 * Holds the fields of one student list entry as public Strings with accessors. Unlike lookStudent
 * it is not Serializable, so it cannot be stored as a Serializable extra. It links to a full
 * record through studentId.
 */
package com.example.homejob.bean;

public class lookStudent_item implements ImModel{
  /**
   * Named studentImage here, while lookStudent holds its image in imageload.
   */
  public String studentImage;
  public String  messageName;
  public String  askSubject;
  public String  studentClassfees;
  /**
   * Kept as text, so ordering entries by it compares characters, not dates.
   */
  public String  studentPubdate;
  public String  studentId;
  public String  isTop;
  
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
public String getIsTop() {
	return isTop;
}
public void setIsTop(String isTop) {
	this.isTop = isTop;
}
  
}
