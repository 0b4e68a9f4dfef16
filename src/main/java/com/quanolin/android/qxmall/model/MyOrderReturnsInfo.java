/*
 * Holds one return list entry as text fields, each exposed through a getter and setter that store
 * or return the value unchanged. It shares several field names with MyOrderReturnsDetailInfo, but
 * no method in either class copies values from one to the other. This class has sproduct_id where
 * the detail class has nprodict_id.
 */
package com.quanolin.android.qxmall.model;

public class MyOrderReturnsInfo {//pkid sproduct_id  orderid   sproduct_pic sproduct_name nnumber cstatus sorder_number dcreate_date
	private String pkid;
	private String sproduct_id;
	private String orderid;
	private String sproduct_pic;
	private String sproduct_name;
	private String nnumber;
	/**
	 * cstatus is kept as raw text, and no set of allowed values is checked here.
	 */
	private String cstatus;
	private String sorder_number;
	private String dcreate_date;

	public  String getPkid() {
		return pkid;
	}
	public  void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public  String getSproduct_id() {
		return sproduct_id;
	}
	public  void setSproduct_id(String sproduct_id) {
		this.sproduct_id = sproduct_id;
	}
	public  String getOrderid() {
		return orderid;
	}
	public  void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public  String getSproduct_pic() {
		return sproduct_pic;
	}
	public  void setSproduct_pic(String sproduct_pic) {
		this.sproduct_pic = sproduct_pic;
	}
	public  String getSproduct_name() {
		return sproduct_name;
	}
	public  void setSproduct_name(String sproduct_name) {
		this.sproduct_name = sproduct_name;
	}
	public  String getNnumber() {
		return nnumber;
	}
	public  void setNnumber(String nnumber) {
		this.nnumber = nnumber;
	}
	public  String getCstatus() {
		return cstatus;
	}
	public  void setCstatus(String cstatus) {
		this.cstatus = cstatus;
	}
	public  String getSorder_number() {
		return sorder_number;
	}
	public  void setSorder_number(String sorder_number) {
		this.sorder_number = sorder_number;
	}
	public  String getDcreate_date() {
		return dcreate_date;
	}
	public  void setDcreate_date(String dcreate_date) {
		this.dcreate_date = dcreate_date;
	}
	

}
