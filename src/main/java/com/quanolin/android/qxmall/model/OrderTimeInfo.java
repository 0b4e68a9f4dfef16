/*
 * Holds one record of time-related text fields with plain getters and setters. Values are stored
 * and returned unchanged. starttime and endtime form one pair and reachstime and reachetime
 * another, but nothing here checks that a start comes before its end or that either value is a
 * valid time.
 */
package com.quanolin.android.qxmall.model;

public class OrderTimeInfo {
	private String pkid;
	private String starttime;
	private String endtime;
	private String reachstime;
	private String reachetime;
	private String remark;
	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getReachstime() {
		return reachstime;
	}
	public void setReachstime(String reachstime) {
		this.reachstime = reachstime;
	}
	public String getReachetime() {
		return reachetime;
	}
	public void setReachetime(String reachetime) {
		this.reachetime = reachetime;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
}
