/*
 * Holds two id and name pairs, nclass_id2 with sclass_name2 and nclass_id3 with sclass_name3, plus
 * spicture, all as text with plain accessors.
 */
package com.quanolin.android.qxmall.model;

public class ProlistSortsInfo {
	private String nclass_id2;
	private String sclass_name2;
	private String nclass_id3;
	private String sclass_name3;
	private String spicture;
	
	public String getNclass_id2() {
		return nclass_id2;
	}
	/**
	 * Each setter changes one field only, so updating an id does not update the name stored beside
	 * it; callers must set both.
	 */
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
