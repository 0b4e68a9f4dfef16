/*
 * Holds pkid, sproduct_name, spicture and nprice as text, each with a getter and setter that store
 * and return the value unchanged, and unset fields read as null.
 */
package com.quanolin.android.qxmall.model;

public class ProdetailMaylikeInfo {
	private String pkid;
	private String sproduct_name;
	private String spicture;
	private String nprice;
	
	public String getPkid() {
		return pkid;
	}


	public void setPkid(String pkid) {
		this.pkid = pkid;
	}


	public String getSproduct_name() {
		return sproduct_name;
	}


	public void setSproduct_name(String sproduct_name) {
		this.sproduct_name = sproduct_name;
	}


	public String getSpicture() {
		return spicture;
	}


	public void setSpicture(String spicture) {
		this.spicture = spicture;
	}


	public String getNprice() {
		return nprice;
	}


	public void setNprice(String nprice) {
		this.nprice = nprice;
	}


}
