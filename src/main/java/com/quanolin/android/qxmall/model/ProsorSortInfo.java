/*
 * Describes one category with an id, a name and two picture strings, plus a list of child
 * categories of the same type, so categories nest into a tree of any depth.
 */
package com.quanolin.android.qxmall.model;

import java.util.List;

public class ProsorSortInfo {

	private String pkid; 					// Y 分类id
	private String sclass_name;			// Y 分类名称
	private String spicture;			// Y 分类图片1
	private String spicture2;			// Y 分类图片2
	/**
	 * Stays null until setSclass is called; the setter keeps the list reference it is given, so
	 * later changes to that list show through getSclass.
	 */
	private List<ProsorSortInfo> sclass;	// MY 子分类集合

	public String getPkid() {
		return pkid;
	}

	public void setPkid(String pkid) {
		this.pkid = pkid;
	}

	public String getSclass_name() {
		return sclass_name;
	}

	public void setSclass_name(String sclass_name) {
		this.sclass_name = sclass_name;
	}

	public String getSpicture() {
		return spicture;
	}

	public void setSpicture(String spicture) {
		this.spicture = spicture;
	}

	public String getSpicture2() {
		return spicture2;
	}

	public void setSpicture2(String spicture2) {
		this.spicture2 = spicture2;
	}

	public List<ProsorSortInfo> getSclass() {
		return sclass;
	}

	public void setSclass(List<ProsorSortInfo> sclass) {
		this.sclass = sclass;
	}

}
