/*
 * Plain holder for one advertisement entry: five string fields, each with a getter and a setter,
 * and no logic or checks.
 */
package com.quanolin.android.qxmall.model;

/**
 * 广告列表接口
 */
public class AdvertisementListItem {
	
	/**
	 * Every value here, ids included, is kept as a String, so callers parse numbers themselves.
	 */
	private String nproduct_id;
	
	public String getNproduct_id() {
		return nproduct_id;
	}

	public void setNproduct_id(String nproduct_id) {
		this.nproduct_id = nproduct_id;
	}

	private String spicture_wap;

	public String getSpicture_wap() {
		return spicture_wap;
	}

	public void setSpicture_wap(String spicture_wap) {
		this.spicture_wap = spicture_wap;
	}

	private String btitle;

	public String getBtitle() {
		return btitle;
	}

	public void setBtitle(String btitle) {
		this.btitle = btitle;
	}

	private String bimageurl;

	public String getBimageurl() {
		return bimageurl;
	}

	public void setBimageurl(String bimageurl) {
		this.bimageurl = bimageurl;
	}

	private String barea;

	public String getBarea() {
		return barea;
	}

	public void setBarea(String barea) {
		this.barea = barea;
	}
	
	
	
}
