/*
 * Holds one record of text fields, with one getter and one setter for each field. None of these
 * methods parse, check or default a value. Unset fields read as null, because no constructor
 * assigns them. Numeric-looking fields such as nuser_level, nuser_score, ncoin and ntotal_amount
 * are also stored as text, so a caller must parse them before doing arithmetic.
 */
package com.quanolin.android.qxmall.model;

public class MyPersonalData {
	//suser_name  snick_name  shead_img  sreal_name  sex  sbrithday   sconstellation  semail
	//sphone  stelphone sqq slive_country slive_province slive_city slive_area shome_country  
	//shome_province   shome_city shome_area  saddress   nuser_level   nuser_score  ncoin  ntotal_amount  zjcount  pkid
	private String  pkid;
    private String  suser_name  ;
    private String  snick_name  ;
    private String  shead_img ;
    private String  sreal_name ;
    /**
     * sex is stored as free text; no set of accepted values is enforced, so any string or null is
     * kept.
     */
    private String  sex;
    /**
     * sbrithday and sconstellation are independent: nothing derives one from the other, and each
     * changes only through its own setter.
     */
    private String  sbrithday ;
    private String  sconstellation;
    private String  semail;
    /**
     * sphone and stelphone are separate fields with no format check, so a value with spaces or a
     * leading plus sign is kept exactly as given.
     */
    private String  sphone;  
    private String  stelphone;
    private String  sqq;
    /**
     * The slive_ and shome_ groups each hold country, province, city and area as separate strings.
     * No check keeps a city consistent with its province, and saddress is stored apart from both
     * groups.
     */
    private String  slive_country;
    private String  slive_province;
    private String  slive_city;
    private String  slive_area;
    private String  shome_country;
    private String  shome_province; 
    private String  shome_city;
    private String  shome_area ;
    private String  saddress ;
    /**
     * These values are text, so comparing two of them as strings orders them by character: "10"
     * sorts before "9" for any caller that compares without parsing.
     */
    private String  nuser_level  ; 
    private String  nuser_score  ;
    private String  ncoin ; 
    private String  ntotal_amount ;
    private String  zjcount ;
    
	public  String getPkid() {
		return pkid;
	}
	public  void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public  String getSuser_name() {
		return suser_name;
	}
	public  void setSuser_name(String suser_name) {
		this.suser_name = suser_name;
	}
	public  String getSnick_name() {
		return snick_name;
	}
	public  void setSnick_name(String snick_name) {
		this.snick_name = snick_name;
	}
	public  String getShead_img() {
		return shead_img;
	}
	public  void setShead_img(String shead_img) {
		this.shead_img = shead_img;
	}
	public  String getSreal_name() {
		return sreal_name;
	}
	public  void setSreal_name(String sreal_name) {
		this.sreal_name = sreal_name;
	}
	public  String getSex() {
		return sex;
	}
	public  void setSex(String sex) {
		this.sex = sex;
	}
	/**
	 * The accessor names keep the field's spelling, so this pair is getSbrithday and setSbrithday.
	 */
	public  String getSbrithday() {
		return sbrithday;
	}
	public  void setSbrithday(String sbrithday) {
		this.sbrithday = sbrithday;
	}
	public  String getSconstellation() {
		return sconstellation;
	}
	public  void setSconstellation(String sconstellation) {
		this.sconstellation = sconstellation;
	}
	public  String getSemail() {
		return semail;
	}
	public  void setSemail(String semail) {
		this.semail = semail;
	}
	public  String getSphone() {
		return sphone;
	}
	public  void setSphone(String sphone) {
		this.sphone = sphone;
	}
	public  String getStelphone() {
		return stelphone;
	}
	public  void setStelphone(String stelphone) {
		this.stelphone = stelphone;
	}
	public  String getSqq() {
		return sqq;
	}
	public  void setSqq(String sqq) {
		this.sqq = sqq;
	}
	public  String getSlive_country() {
		return slive_country;
	}
	public  void setSlive_country(String slive_country) {
		this.slive_country = slive_country;
	}
	public  String getSlive_province() {
		return slive_province;
	}
	public  void setSlive_province(String slive_province) {
		this.slive_province = slive_province;
	}
	public  String getSlive_city() {
		return slive_city;
	}
	public  void setSlive_city(String slive_city) {
		this.slive_city = slive_city;
	}
	public  String getSlive_area() {
		return slive_area;
	}
	public  void setSlive_area(String slive_area) {
		this.slive_area = slive_area;
	}
	public  String getShome_country() {
		return shome_country;
	}
	public  void setShome_country(String shome_country) {
		this.shome_country = shome_country;
	}
	public  String getShome_province() {
		return shome_province;
	}
	public  void setShome_province(String shome_province) {
		this.shome_province = shome_province;
	}
	public  String getShome_city() {
		return shome_city;
	}
	public  void setShome_city(String shome_city) {
		this.shome_city = shome_city;
	}
	public  String getShome_area() {
		return shome_area;
	}
	public  void setShome_area(String shome_area) {
		this.shome_area = shome_area;
	}
	public  String getSaddress() {
		return saddress;
	}
	public  void setSaddress(String saddress) {
		this.saddress = saddress;
	}
	public  String getNuser_level() {
		return nuser_level;
	}
	public  void setNuser_level(String nuser_level) {
		this.nuser_level = nuser_level;
	}
	public  String getNuser_score() {
		return nuser_score;
	}
	public  void setNuser_score(String nuser_score) {
		this.nuser_score = nuser_score;
	}
	public  String getNcoin() {
		return ncoin;
	}
	public  void setNcoin(String ncoin) {
		this.ncoin = ncoin;
	}
	public  String getNtotal_amount() {
		return ntotal_amount;
	}
	public  void setNtotal_amount(String ntotal_amount) {
		this.ntotal_amount = ntotal_amount;
	}
	public  String getZjcount() {
		return zjcount;
	}
	public  void setZjcount(String zjcount) {
		this.zjcount = zjcount;
	}
	

}
