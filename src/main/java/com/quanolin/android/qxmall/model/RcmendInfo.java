/*
 * Carries one product record: id, name, picture, original price, activity type, activity price,
 * end date, stock count, product number and discount. Every value is kept as a string and passed
 * through its accessor with no parsing or checks.
 */
package com.quanolin.android.qxmall.model;

/**
 * Specification: rcmend实体类
 */
public class RcmendInfo {

	private String pkid; 			// Y 商品id
	private String sproduct_name;	// Y 商品名称
	private String spicture;		// Y 商品图片
	/**
	 * Prices are held as text, so any arithmetic needs the caller to parse them and to handle a
	 * null or non-numeric value.
	 */
	private String nprice;			// Y 原价
	/**
	 * Nothing here limits this to the three codes in the note; any string, including null, is
	 * stored as given.
	 */
	private String sactivity_type;	// Y 活动类型 0-没有活动,1-团购,2-促销
	private String nactivity_price;	// Y 活动价格
	private String dend_date;		// Y 活动结束日期
	/**
	 * Stock is text as well; comparing it with a quantity means parsing it first.
	 */
	private String nstorage_num;	// Y 商品库存数量
	private String sext4;			// Y 商品编号
	private String zhekou;			// Y 折扣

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
	public String getSactivity_type() {
		return sactivity_type;
	}
	public void setSactivity_type(String sactivity_type) {
		this.sactivity_type = sactivity_type;
	}
	public String getNactivity_price() {
		return nactivity_price;
	}
	public void setNactivity_price(String nactivity_price) {
		this.nactivity_price = nactivity_price;
	}
	public String getDend_date() {
		return dend_date;
	}
	public void setDend_date(String dend_date) {
		this.dend_date = dend_date;
	}
	public String getNstorage_num() {
		return nstorage_num;
	}
	public void setNstorage_num(String nstorage_num) {
		this.nstorage_num = nstorage_num;
	}
	public String getSext4() {
		return sext4;
	}
	public void setSext4(String sext4) {
		this.sext4 = sext4;
	}
	public String getZhekou() {
		return zhekou;
	}
	public void setZhekou(String zhekou) {
		this.zhekou = zhekou;
	}
}
