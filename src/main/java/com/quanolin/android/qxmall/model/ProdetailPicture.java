/*
 * Holds pkid, sname and norder as text with plain accessors; because norder is a string, sorting
 * by it as text puts "10" before "2".
 */
package com.quanolin.android.qxmall.model;

public class ProdetailPicture {
	private String pkid;
	private String sname;
	private String norder;
	
	public String getPkid() {
		return pkid;
	}


	public void setPkid(String pkid) {
		this.pkid = pkid;
	}


	public String getSname() {
		return sname;
	}


	public void setSname(String sname) {
		this.sname = sname;
	}


	public String getNorder() {
		return norder;
	}


	public void setNorder(String norder) {
		this.norder = norder;
	}

}
