/*
 * Holds the same single moncount text field as moncount, but it is typed as an ImModel.
 */
package com.example.homejob.bean;

public class score_rate implements ImModel{
	public String moncount;

	public String getMoncount() {
		return moncount;
	}

	public void setMoncount(String moncount) {
		this.moncount = moncount;
	}
	
}
