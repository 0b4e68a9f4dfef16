/*
 * Holds six text fields, each with a getter and setter that store and return the value unchanged,
 * with no parsing or checks.
 */
package com.quanolin.android.qxmall.model;

public class ProlistInfo {
	//pkid  sproduct_name  spicture  nprice  nbuy_num nactivity_price
	private String pkid;
	private String sproduct_name;
	private String spicture;        
	private String nprice;
	private String nbuy_num;
	/**
	 * nactivity_price is stored apart from nprice. This class does not choose between them, and
	 * either may be null when unset.
	 */
	private String nactivity_price;
	public  String getPkid() {
		return pkid;
	}
	public  void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public  String getSproduct_name() {
		return sproduct_name;
	}
	public  void setSproduct_name(String sproduct_name) {
		this.sproduct_name = sproduct_name;
	}
	public  String getSpicture() {
		return spicture;
	}
	public  void setSpicture(String spicture) {
		this.spicture = spicture;
	}
	public  String getNprice() {
		return nprice;
	}
	public  void setNprice(String nprice) {
		this.nprice = nprice;
	}
	public  String getNbuy_num() {
		return nbuy_num;
	}
	public  void setNbuy_num(String nbuy_num) {
		this.nbuy_num = nbuy_num;
	}
	public  String getNactivity_price() {
		return nactivity_price;
	}
	public  void setNactivity_price(String nactivity_price) {
		this.nactivity_price = nactivity_price;
	}

	

}
