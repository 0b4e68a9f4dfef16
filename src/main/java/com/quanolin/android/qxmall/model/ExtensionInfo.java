/*
 * Holds one promoted partner entry: id, login name, nickname and registration time, all as plain
 * strings with getters and setters.
 */
package com.quanolin.android.qxmall.model;

/**
 * 推广我的伙伴
 */
public class ExtensionInfo {
	
	private String pkid;//ID
	private String suser_name;//登录名
	private String snick_name;//昵称
	/**
	 * The registration time stays a raw string; any parsing or formatting is left to the caller.
	 */
	private String dreg_date;//注册时间
	
	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public String getSuser_name() {
		return suser_name;
	}
	public void setSuser_name(String suser_name) {
		this.suser_name = suser_name;
	}
	public String getSnick_name() {
		return snick_name;
	}
	public void setSnick_name(String snick_name) {
		this.snick_name = snick_name;
	}
	public String getDreg_date() {
		return dreg_date;
	}
	public void setDreg_date(String dreg_date) {
		this.dreg_date = dreg_date;
	}
	
}
