/*
 * Holds one product detail record as text fields behind plain getters and setters. Prices, counts
 * and dates are all stored as text and returned unchanged, so callers must parse them before
 * arithmetic or comparison. The accessors are declared in a different order from the fields, which
 * has no effect on behaviour.
 */
package com.quanolin.android.qxmall.model;

public class ProdetailInfo {
	private String pkid;
	/**
	 * nprice and nactivity_price are independent; nothing here picks which one applies or checks
	 * that one is lower than the other.
	 */
	private String nprice;
	private String nactivity_price;
	private String sproduct_name;
	private String sremark;
	private String nevaluation_total;
	private String nbuy_num;
	/**
	 * dbegin_date and dend_date are kept as raw text, so no check confirms that the begin date
	 * comes before the end date.
	 */
	private String dend_date;
	private String dbegin_date;
	/**
	 * nstorage_num and nbuy_num are separate text counts. A value like "0" is just a string here
	 * and blocks nothing in this class.
	 */
	private String nstorage_num;
	private String spicture;
	private String sactivity_type; // 活动类型
	private String sprice_weight;
	
	
	public String getPkid() {
		return pkid;
	}


	public void setPkid(String pkid) {
		this.pkid = pkid;
	}


	public String getNbuy_num() {
		return nbuy_num;
	}


	public void setNbuy_num(String nbuy_num) {
		this.nbuy_num = nbuy_num;
	}


	public String getSproduct_name() {
		return sproduct_name;
	}


	public void setSproduct_name(String sproduct_name) {
		this.sproduct_name = sproduct_name;
	}


	public String getNprice() {
		return nprice;
	}


	public void setNprice(String nprice) {
		this.nprice = nprice;
	}


	public String getNactivity_price() {
		return nactivity_price;
	}


	public void setNactivity_price(String nactivity_price) {
		this.nactivity_price = nactivity_price;
	}


	public String getSprice_weight() {
		return sprice_weight;
	}


	public void setSprice_weight(String sprice_weight) {
		this.sprice_weight = sprice_weight;
	}


	public String getSpicture() {
		return spicture;
	}


	public void setSpicture(String spicture) {
		this.spicture = spicture;
	}


	public String getNstorage_num() {
		return nstorage_num;
	}


	public void setNstorage_num(String nstorage_num) {
		this.nstorage_num = nstorage_num;
	}


	public String getDbegin_date() {
		return dbegin_date;
	}


	public void setDbegin_date(String dbegin_date) {
		this.dbegin_date = dbegin_date;
	}


	public String getDend_date() {
		return dend_date;
	}


	public void setDend_date(String dend_date) {
		this.dend_date = dend_date;
	}


	public String getNevaluation_total() {
		return nevaluation_total;
	}


	public void setNevaluation_total(String nevaluation_total) {
		this.nevaluation_total = nevaluation_total;
	}


	public String getSremark() {
		return sremark;
	}


	public void setSremark(String sremark) {
		this.sremark = sremark;
	}


	public String getSactivity_type() {
		return sactivity_type;
	}


	public void setSactivity_type(String sactivity_type) {
		this.sactivity_type = sactivity_type;
	}

}
