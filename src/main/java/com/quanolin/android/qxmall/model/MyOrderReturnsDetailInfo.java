/*
 * Holds one return record as text fields, each read and written through its own getter and setter
 * with no parsing, checking or defaulting. Unset fields read as null, because no constructor is
 * declared to assign them. Fields with similar names, such as sorder_id, orderid and
 * sorder_number, are stored independently, and nothing in this class keeps them consistent.
 */
package com.quanolin.android.qxmall.model;

public class MyOrderReturnsDetailInfo {//pkid sorder_id  nprodict_id   user_id return_add stype sreason sprice remark pic1 pic2 pic3 cstatus
									   //orderid  sproduct_pic sproduct_name nnumber sorder_number dcreate_date
	private String pkid;
	private String sorder_id;
	private String nprodict_id;
	private String user_id;   
	private String return_add;
	private String stype;
	private String sreason;
	/**
	 * sprice is text like every other field here. A value such as 12.50 must be parsed by whoever
	 * needs the number, and text that is not a number is stored as it is.
	 */
	private String sprice;
	private String remark;
	/**
	 * pic1, pic2 and pic3 are fixed slots rather than a list, so at most three picture values fit;
	 * a caller with two pictures leaves pic3 null.
	 */
	private String pic1;
	private String pic2;
	private String pic3;
	private String cstatus;
	private String orderid;
	private String sproduct_pic;
	private String sproduct_name;
	private String nnumber;
	private String sorder_number;
	private String dcreate_date;

	public  String getPkid() {
		return pkid;
	}
	public  void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public  String getSorder_id() {
		return sorder_id;
	}
	public  void setSorder_id(String sorder_id) {
		this.sorder_id = sorder_id;
	}
	/**
	 * The accessors keep the field's spelling nprodict_id, so callers must use getNprodict_id and
	 * setNprodict_id exactly.
	 */
	public  String getNprodict_id() {
		return nprodict_id;
	}
	public  void setNprodict_id(String nprodict_id) {
		this.nprodict_id = nprodict_id;
	}
	public  String getUser_id() {
		return user_id;
	}
	public  void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public  String getReturn_add() {
		return return_add;
	}
	public  void setReturn_add(String return_add) {
		this.return_add = return_add;
	}
	public  String getStype() {
		return stype;
	}
	public  void setStype(String stype) {
		this.stype = stype;
	}
	public  String getSreason() {
		return sreason;
	}
	public  void setSreason(String sreason) {
		this.sreason = sreason;
	}
	public  String getSprice() {
		return sprice;
	}
	public  void setSprice(String sprice) {
		this.sprice = sprice;
	}
	public  String getRemark() {
		return remark;
	}
	public  void setRemark(String remark) {
		this.remark = remark;
	}
	public  String getPic1() {
		return pic1;
	}
	public  void setPic1(String pic1) {
		this.pic1 = pic1;
	}
	public  String getPic2() {
		return pic2;
	}
	public  void setPic2(String pic2) {
		this.pic2 = pic2;
	}
	public  String getPic3() {
		return pic3;
	}
	public  void setPic3(String pic3) {
		this.pic3 = pic3;
	}
	public  String getCstatus() {
		return cstatus;
	}
	public  void setCstatus(String cstatus) {
		this.cstatus = cstatus;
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
