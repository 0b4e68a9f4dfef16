/*
 * Holds one message entry as Strings set and read through plain accessors: title, content,
 * picture, senduid and creation date.
 */
package com.quanolin.android.qxmall.model;

public class MessageInfo {
	
	private String pkid;
	private String stitle;
	private String scontent;
	private String spicture;
	private String senduid;
	/**
	 * The creation date keeps whatever format it is given; sorting messages by it as strings is
	 * correct only when every value shares one fixed-width format.
	 */
	private String dcreate_date;
	
	
	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public String getStitle() {
		return stitle;
	}
	public void setStitle(String stitle) {
		this.stitle = stitle;
	}
	public String getScontent() {
		return scontent;
	}
	public void setScontent(String scontent) {
		this.scontent = scontent;
	}
	public String getSpicture() {
		return spicture;
	}
	public void setSpicture(String spicture) {
		this.spicture = spicture;
	}
	public String getSenduid() {
		return senduid;
	}
	public void setSenduid(String senduid) {
		this.senduid = senduid;
	}
	public String getDcreate_date() {
		return dcreate_date;
	}
	public void setDcreate_date(String dcreate_date) {
		this.dcreate_date = dcreate_date;
	}

}
