/*
 * Holds one hot-category entry that pairs second- and third-level category ids with their names
 * and a thumbnail, all as Strings with plain accessors.
 */
package com.quanolin.android.qxmall.model;

public class HotCategoryInfo {
	private String nclass_id2;//  int二级类别id
	private String nclass_id3;//  int三级类别id
	/**
	 * Each name is set separately from its id, so nothing here keeps sclass_name2 in step with
	 * nclass_id2. The varchar lengths in the notes are not enforced.
	 */
	private String sclass_name2;//varchar(64) 二级类别名称
	private String sclass_name3;//varchar(64) 三级类别名称
	private String spicture;//varchar(500) 缩略图
	
	
	public String getNclass_id2() {
		return nclass_id2;
	}
	public void setNclass_id2(String nclass_id2) {
		this.nclass_id2 = nclass_id2;
	}
	public String getNclass_id3() {
		return nclass_id3;
	}
	public void setNclass_id3(String nclass_id3) {
		this.nclass_id3 = nclass_id3;
	}
	public String getSclass_name2() {
		return sclass_name2;
	}
	public void setSclass_name2(String sclass_name2) {
		this.sclass_name2 = sclass_name2;
	}
	public String getSclass_name3() {
		return sclass_name3;
	}
	public void setSclass_name3(String sclass_name3) {
		this.sclass_name3 = sclass_name3;
	}
	public String getSpicture() {
		return spicture;
	}
	public void setSpicture(String spicture) {
		this.spicture = spicture;
	}
	
	

}
