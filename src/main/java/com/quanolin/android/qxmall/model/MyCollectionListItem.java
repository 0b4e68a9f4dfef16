/*
 * Holds one favourites entry as Strings: a user id, fid, product id, name, picture and price. The
 * class is Serializable, so an instance can be passed whole through Java serialization.
 */
package com.quanolin.android.qxmall.model;

import java.io.Serializable;

/**
 * 我的收藏列表相
 */
public class MyCollectionListItem implements Serializable {
	
	/**
	 * No serialVersionUID is declared, so Java derives the stream version from the class shape;
	 * adding or removing a field makes copies serialized earlier unreadable.
	 */
	private String nuser_id; //用户ID
	private String fid;
	private String pid;//商品ID
	private String sproduct_name;//商品名称
	private String spicture;//商品图片
	private String nprice;//商品价格
	
	
	public String getNuser_id() {
		return nuser_id;
	}
	public void setNuser_id(String nuser_id) {
		this.nuser_id = nuser_id;
	}
	public String getFid() {
		return fid;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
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
