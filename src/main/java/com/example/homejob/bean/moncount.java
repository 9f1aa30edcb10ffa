/*
 * Holds one text value, moncount, and, unlike the other models, does not implement ImModel.
 */
package com.example.homejob.bean;

public class moncount{
	public String moncount;

	public String getMoncount() {
		return moncount;
	}

	public void setMoncount(String moncount) {
		this.moncount = moncount;
	}
	
}
