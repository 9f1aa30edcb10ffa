/*
 * One subject choice: its name plus a checked flag that has a setter but is read through the
 * public field.
 */
package com.example.homejob.bean;

/**
 * 科目选择的一项：科目名和是否勾选
 */
public class Subjects {
	public boolean checbox;
	public String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setChecbox(boolean checbox) {
		this.checbox = checbox;
	}

}
