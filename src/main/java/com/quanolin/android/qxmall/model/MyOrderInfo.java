/*
 * Holds one order summary as text fields plus a list of OrdersInfo line items, each reached
 * through its own getter and setter. No field is parsed, checked or defaulted here, so a null or
 * non-numeric value passes through unchanged. Each setter replaces the stored value outright.
 */
package com.quanolin.android.qxmall.model;

import java.util.List;

public class MyOrderInfo {//sorder_number  nstatus_id ntotal_number ntotal_product_price pkid  orders
	private String pkid;
	private String  sorder_number;
	private String  nstatus_id;
	private String  ntotal_number;
	private String  ntotal_product_price;
	/**
	 * Stays null until setOrders runs, and getOrders returns this same list, so changes made
	 * through the returned list change this object.
	 */
	private List<OrdersInfo> orders;
	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public String getSorder_number() {
		return sorder_number;
	}
	public void setSorder_number(String sorder_number) {
		this.sorder_number = sorder_number;
	}
	public String getNstatus_id() {
		return nstatus_id;
	}
	public void setNstatus_id(String nstatus_id) {
		this.nstatus_id = nstatus_id;
	}
	public String getNtotal_number() {
		return ntotal_number;
	}
	public void setNtotal_number(String ntotal_number) {
		this.ntotal_number = ntotal_number;
	}
	public String getNtotal_product_price() {
		return ntotal_product_price;
	}
	public void setNtotal_product_price(String ntotal_product_price) {
		this.ntotal_product_price = ntotal_product_price;
	}
	public List<OrdersInfo> getOrders() {
		return orders;
	}
	public void setOrders(List<OrdersInfo> orders) {
		this.orders = orders;
	}
	
}
