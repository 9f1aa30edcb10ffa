/*
 * A university entry; UnoversotuAdapter shows its collegeName.
 */
package com.example.homejob.bean;

/**
 * 大学
 */
public class Unoversotu implements ImModel {
	public String collegeName;

	public String getCollegeName() {
		return collegeName;
	}

	public void setCollegeName(String collegeName) {
		this.collegeName = collegeName;
	}

}
