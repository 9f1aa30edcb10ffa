/*
 * Holds four text values, makemon, freenumber, freemon and remainNumber, with no conversion or
 * validation. Each value is stored as given, null included.
 */
package com.example.homejob.bean;

public class WisDomBean_Pay implements ImModel{
	
	/**
	 * All four fields are public, so code may bypass the accessors, and both ways reach the same
	 * storage.
	 */
	public String makemon;
	public String freenumber;
	public String freemon;
	public String remainNumber;
	
	public String getRemainNumber() {
		return remainNumber;
	}
	public void setRemainNumber(String remainNumber) {
		this.remainNumber = remainNumber;
	}
	public String getMakemon() {
		return makemon;
	}
	public void setMakemon(String makemon) {
		this.makemon = makemon;
	}
	public String getFreemon() {
		return freemon;
	}
	public void setFreemon(String freemon) {
		this.freemon = freemon;
	}
	public String getFreenumber() {
		return freenumber;
	}
	public void setFreenumber(String freenumber) {
		this.freenumber = freenumber;
	}
	
	
}
