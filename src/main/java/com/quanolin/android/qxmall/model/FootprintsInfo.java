/*
 * Holds one product browsing record: id, name, picture and price, as plain string fields with
 * getters and setters.
 */
package com.quanolin.android.qxmall.model;

/**
 * 商品浏览足迹实体类
 */
public class FootprintsInfo {

	private String pkid;
	private String sproduct_name;
	private String spicture;
	/**
	 * The price is a String, so arithmetic or sorting by price needs the caller to parse it first.
	 */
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
