/*
 * Holds one points record as seven String fields with direct accessors and no logic.
 */
package com.quanolin.android.qxmall.model;

public class GoldRecordInfo {
	
	 /**
	  * colnum has no note and is passed through unchanged.
	  */
	 private String colnum;
	 /**
	  * The inline notes give int and datetime column types, but every field here is a String.
	  * Parse the score before adding, because "10" + "5" joins to "105".
	  */
	 private String pkid;  // int 主键id
	 private String ltype;  // int 积分类型
	 private String lscore;  // int 积分数
	 private String lremark;  // varchar(61) 积分说明
	 private String ladddate;  // datetime 时间
	 private String luserid;  // int 用户id
	 
	 
	 
	 
	public String getColnum() {
		return colnum;
	}
	public void setColnum(String colnum) {
		this.colnum = colnum;
	}
	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public String getLtype() {
		return ltype;
	}
	public void setLtype(String ltype) {
		this.ltype = ltype;
	}
	public String getLscore() {
		return lscore;
	}
	public void setLscore(String lscore) {
		this.lscore = lscore;
	}
	public String getLremark() {
		return lremark;
	}
	public void setLremark(String lremark) {
		this.lremark = lremark;
	}
	public String getLadddate() {
		return ladddate;
	}
	public void setLadddate(String ladddate) {
		this.ladddate = ladddate;
	}
	public String getLuserid() {
		return luserid;
	}
	public void setLuserid(String luserid) {
		this.luserid = luserid;
	}
	 
	 
	 
	 
	 

}
