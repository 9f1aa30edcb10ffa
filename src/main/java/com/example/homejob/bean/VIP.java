/*
 * Holds a VIP number and a money amount as text, each readable directly or through its accessors.
 */
package com.example.homejob.bean;

public class VIP implements ImModel {
	public String Vipnumber;
	public String Vipmoney;
	public String getVipmoney() {
		return Vipmoney;
	}
	public void setVipmoney(String vipmoney) {
		Vipmoney = vipmoney;
	}
	public String getVipnumber() {
		return Vipnumber;
	}
	public void setVipnumber(String vipnumber) {
		Vipnumber = vipnumber;
	}
	
}
