/*
 * Holds one city entry as three strings: an id, a name and a remark.
 */
package com.quanolin.android.qxmall.model;

/**
 * 城市列表Bean
 */
public class CityInfo{
	
	private String CiTy_Id;//城市id
	private String CiTy_Name;//城市名称
	private String sremark;//备注
	
	public String getCiTy_Id() {
		return CiTy_Id;
	}
	/**
	 * The field and the parameter differ only in the case of their first letter, so the assignment
	 * needs no "this".
	 */
	public void setCiTy_Id(String ciTy_Id) {
		CiTy_Id = ciTy_Id;
	}
	public String getCiTy_Name() {
		return CiTy_Name;
	}
	public void setCiTy_Name(String ciTy_Name) {
		CiTy_Name = ciTy_Name;
	}
	public String getSremark() {
		return sremark;
	}
	public void setSremark(String sremark) {
		this.sremark = sremark;
	}
};
