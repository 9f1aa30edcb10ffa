/*
 * Holds one area name and whether it is checked, through public fields and matching accessors.
 */
package com.example.homejob.bean;

public class Area implements ImModel{
 public String area;
 /**
  * Starts false, so a new Area is unchecked.
  */
 public  boolean isCheckArea = false;
 
 public boolean isCheckArea() {
	return isCheckArea;
}
public void setCheckArea(boolean isCheckArea) {
	this.isCheckArea = isCheckArea;
}
public String getArea() {
	return area;
}
public void setArea(String area) {
	this.area = area;
}
 
 
}
