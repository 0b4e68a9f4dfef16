/*
 * Holds one points record with the same seven String fields and accessors as GoldRecordInfo, but
 * as an unrelated type.
 */
package com.quanolin.android.qxmall.model;

public class IntegralInfo {
	
	/**
	 * The two classes share no supertype, so data moves between them only by copying each field,
	 * and a rename in one is not reflected in the other.
	 */
	private String colnum;
	private String pkid;
	private String ltype;
	private String lscore;
	private String lremark;
	private String ladddate;
	private String luserid;
	
	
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
