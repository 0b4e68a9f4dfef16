/*
 * Holds an id and two money amounts as Strings.
 */
package com.quanolin.android.qxmall.model;

public class MinimumQuotaInfo {
	
	private String pkid;
	/**
	 * Compare the amounts only after parsing them, since as strings "100".compareTo("50") is
	 * negative.
	 */
	private String startmoney;
	private String reachmoney;
	
	
	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public String getStartmoney() {
		return startmoney;
	}
	public void setStartmoney(String startmoney) {
		this.startmoney = startmoney;
	}
	public String getReachmoney() {
		return reachmoney;
	}
	public void setReachmoney(String reachmoney) {
		this.reachmoney = reachmoney;
	}
	
	
	

}
