/*
 * Holds sex, photo_img, freemon and day_mon as plain text behind public fields and accessors.
 */
package com.example.homejob.bean;

public class WisdomBean implements ImModel {

	public String sex;
	public String photo_img;
	public String freemon;
	/**
	 * Stored and returned as given, and nothing here checks its format.
	 */
	public String day_mon;

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPhoto_img() {
		return photo_img;
	}

	public void setPhoto_img(String photo_img) {
		this.photo_img = photo_img;
	}

	public String getFreemon() {
		return freemon;
	}

	public void setFreemon(String freemon) {
		this.freemon = freemon;
	}

	public String getDay_mon() {

		return day_mon;
	}

	public void setDay_mon(String day_mon) {

		this.day_mon = day_mon;
	}

}
