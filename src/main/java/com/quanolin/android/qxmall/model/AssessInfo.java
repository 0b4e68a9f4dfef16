/*
 * Holds one product review with its author details and up to five picture slots. Every field is a
 * String with a plain getter and setter, and nothing is validated or converted.
 */
package com.quanolin.android.qxmall.model;

/**
 * 评论列表和晒图
 */
public class AssessInfo {
	
	/**
	 * Ids stay strings, so comparing them uses equals rather than numeric comparison.
	 */
	private String pkid;
	private String nproduct_id;
	private String nuser_id;
	private String suser_name;
	/**
	 * The anonymous flag is a String rather than a boolean, so callers must compare it against the
	 * server's own values.
	 */
	private String cis_anonymous;
	private String cevaluation;
	private String scontent;
	/**
	 * The pictures sit in five fixed fields rather than a list; a slot that is never set stays
	 * null, so callers check each one before using it.
	 */
	private String spic1;
	private String spic2;
	private String spic3;
	private String spic4;
	private String spic5;
	/**
	 * The creation date is kept as the raw string and is not parsed into a date type here.
	 */
	private String dcreate_date;
	private String screate_person;
	/**
	 * The nickname and head image are kept next to the user name, so a display can pick between
	 * them without another lookup.
	 */
	private String snick_name;
	private String shead_img;
	
	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}
	
	public String getNproduct_id() {
		return nproduct_id;
	}
	public void setNproduct_id(String nproduct_id) {
		this.nproduct_id = nproduct_id;
	}
	
	public String getNuser_id() {
		return nuser_id;
	}
	public void setNuser_id(String nuser_id) {
		this.nuser_id = nuser_id;
	}
	
	public String getSuser_name() {
		return suser_name;
	}
	public void setSuser_name(String suser_name) {
		this.suser_name = suser_name;
	}
	
	public String getCis_anonymous() {
		return cis_anonymous;
	}
	public void setCis_anonymous(String cis_anonymous) {
		this.cis_anonymous = cis_anonymous;
	}
	public String getCevaluation() {
		return cevaluation;
	}
	public void setCevaluation(String cevaluation) {
		this.cevaluation = cevaluation;
	}
	public String getScontent() {
		return scontent;
	}
	public void setScontent(String scontent) {
		this.scontent = scontent;
	}
	public String getSpic1() {
		return spic1;
	}
	public void setSpic1(String spic1) {
		this.spic1 = spic1;
	}
	public String getSpic2() {
		return spic2;
	}
	public void setSpic2(String spic2) {
		this.spic2 = spic2;
	}
	public String getSpic3() {
		return spic3;
	}
	public void setSpic3(String spic3) {
		this.spic3 = spic3;
	}

	public String getSpic4() {
		return spic4;
	}
	public void setSpic4(String spic4) {
		this.spic4 = spic4;
	}
	public String getSpic5() {
		return spic5;
	}
	public void setSpic5(String spic5) {
		this.spic5 = spic5;
	}
	
	public String getDcreate_date() {
		return dcreate_date;
	}
	public void setDcreate_date(String dcreate_date) {
		this.dcreate_date = dcreate_date;
	}
	
	public String getScreate_person() {
		return screate_person;
	}
	public void setScreate_person(String screate_person) {
		this.screate_person = screate_person;
	}
	
	public String getSnick_name() {
		return snick_name;
	}
	public void setSnick_name(String snick_name) {
		this.snick_name = snick_name;
	}
	
	public String getShead_img() {
		return shead_img;
	}
	public void setShead_img(String shead_img) {
		this.shead_img = shead_img;
	}
	
}
