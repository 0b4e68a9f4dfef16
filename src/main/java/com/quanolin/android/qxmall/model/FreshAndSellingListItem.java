/*
 * Holds one product record as a flat set of text fields, filled and read only through its paired
 * accessors. Every field is a String, including prices, counts, ids, flags and dates, so any
 * arithmetic, comparison or branching on them needs the caller to parse the text first. A field
 * stays null until its setter runs, so callers must also handle null. No accessor checks, converts
 * or copies anything, and no field depends on another, so the setters may be called in any order.
 */
package com.quanolin.android.qxmall.model;

/**
 * 鲜食首页列表相
 */
public class FreshAndSellingListItem {
	/**
	 * The id is kept as text, so two items match only when their strings are equal; "007" and "7"
	 * count as different ids here.
	 */
	private String pkid;//商品id
	private String spicture;//缩略图
	private String sproduct_name;//名称
	/**
	 * The shown price is text, so parse each value before totalling several items; in Java string
	 * concatenation "12.5" + "3" gives "12.53", not 15.5.
	 */
	private String nprice;//显示价格
	private String sweight;//规格描述 
	/**
	 * The three category ids are independent fields. Nothing here checks that the second and third
	 * level ids belong under the first, so a filter by level must read the matching field itself.
	 */
	private String nclass_id1;//一级分类id 
	private String nclass_id2;//二级分类id
	private String nclass_id3;//三级分类id 
	private String nshop_id;//所属店家  
	private String nbrand_id;//所属品牌id
	private String strade_id;//基地id 
	/**
	 * The flag is text, so test it with "1".equals(getSbusiness()) rather than a numeric
	 * comparison; putting the literal first also returns false instead of throwing when the flag
	 * is null.
	 */
	private String sbusiness;//是否广告商品 0:‘非’1:‘是’
	private String sbarcode;//商品编码 
	private String sdetail_web;//商品详细 
	private String snotestobuy;//购买须知
	private String sdelivery;//配送信息
	/**
	 * The favourite and sales counts arrive as text, so parse them before adding or sorting;
	 * compared as strings, "9" sorts after "10".
	 */
	private String nfavorite_num;//收藏数量 
	private String nbuy_num;//销售数量 
	/**
	 * The four review counters are stored separately, and nothing keeps the good, middle and bad
	 * counts summing to the total. A caller deriving a share, such as 8 good of 10 total giving 80
	 * percent, must parse both values and guard against a total of "0" or null.
	 */
	private String nevaluation_total;//总评价数
	private String nevaluation_parse;//好评数
	private String nevaluation_general;//中评数  
	private String nevaluation_bad;//差评次数
	private String nevaluation_keywork;//累计评论字符
	/**
	 * The status is opaque text; this class does not define its set of codes.
	 */
	private String sstatus;  //状态
	private String sprice_weight;//单位	
	private String sclass_name;  //类名
	private String shot_point;
	private String sfood_addiitive;
	private String sbrand; //品牌
	private String smixed_ingredients; //配料
	/**
	 * Province, city and address are separate strings that nothing here joins. A display line has
	 * to concatenate them and skip any that are null, because Java concatenation would otherwise
	 * insert the word null.
	 */
	private String sprovince;
	private String scity;
	private String saddress;
	private String scompany_address;//公司地址
	private String scompany_contact;
	private String scompany_name;
	private String sstorage_method;
	private String spackage_method;
	/**
	 * Like the other flag-style fields, this one holds whatever text was set and has no boolean
	 * accessor.
	 */
	private String cisorganic_food;
	private String sstandard_number;
	private String slicense_number;
	private String sshelf_life;
	private String sunit;
	private String cis_attr_select;
	private String cis_activity;
	/**
	 * The activity type, activity price and stock count are independent of nprice. Nothing here
	 * chooses between the normal price and the activity price, so that choice rests with the
	 * caller.
	 */
	private String sactivity_type;
	private String nactivity_price;
	private String nstorage_num;
	/**
	 * The begin and end dates are plain strings with no parsing or range check, so an end before
	 * the begin is stored as given. Comparing them as strings orders them correctly only when both
	 * use the same fixed-width format.
	 */
	private String dbegin_date;
	private String dend_date;
	/**
	 * The numbered sattr and sext slots carry no fixed meaning in this class; each is stored and
	 * returned exactly as set.
	 */
	private String sattr1;
	private String sattr2;
	private String sattr3;
	private String sattr4;
	private String sattr5;
	private String sext1;
	private String sext2;
	private String sext3;
	private String sext4;
	private String sext5;
	private String sext6;
	/**
	 * The order value is also text, so sorting a list by it needs a numeric parse, or "10" will
	 * land before "2".
	 */
	private String norder;
	private String sremark;
	/**
	 * The create, modify and effective dates, like the other dates here, keep whatever format the
	 * setter receives.
	 */
	private String dcreate_date;
	private String screate_person;
	private String dmodi_date;
	private String nscore;
	private String smodi_person;
	private String deffective_date;

	
	/**
	 * Each getter returns its field as stored, and each setter overwrites it with no validation,
	 * so passing null or an empty string simply replaces the previous value.
	 */
	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public String getSpicture() {
		return spicture;
	}
	public void setSpicture(String spicture) {
		this.spicture = spicture;
	}
	public String getSproduct_name() {
		return sproduct_name;
	}
	public void setSproduct_name(String sproduct_name) {
		this.sproduct_name = sproduct_name;
	}
	public String getNprice() {
		return nprice;
	}
	public void setNprice(String nprice) {
		this.nprice = nprice;
	}
	public String getSweight() {
		return sweight;
	}
	public void setSweight(String sweight) {
		this.sweight = sweight;
	}
	public String getNclass_id1() {
		return nclass_id1;
	}
	public void setNclass_id1(String nclass_id1) {
		this.nclass_id1 = nclass_id1;
	}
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
	public String getNshop_id() {
		return nshop_id;
	}
	public void setNshop_id(String nshop_id) {
		this.nshop_id = nshop_id;
	}
	public String getNbrand_id() {
		return nbrand_id;
	}
	public void setNbrand_id(String nbrand_id) {
		this.nbrand_id = nbrand_id;
	}
	public String getStrade_id() {
		return strade_id;
	}
	public void setStrade_id(String strade_id) {
		this.strade_id = strade_id;
	}
	public String getSbusiness() {
		return sbusiness;
	}
	public void setSbusiness(String sbusiness) {
		this.sbusiness = sbusiness;
	}
	public String getSbarcode() {
		return sbarcode;
	}
	public void setSbarcode(String sbarcode) {
		this.sbarcode = sbarcode;
	}
	public String getSdetail_web() {
		return sdetail_web;
	}
	public void setSdetail_web(String sdetail_web) {
		this.sdetail_web = sdetail_web;
	}
	public String getSnotestobuy() {
		return snotestobuy;
	}
	public void setSnotestobuy(String snotestobuy) {
		this.snotestobuy = snotestobuy;
	}
	public String getSdelivery() {
		return sdelivery;
	}
	public void setSdelivery(String sdelivery) {
		this.sdelivery = sdelivery;
	}
	public String getNfavorite_num() {
		return nfavorite_num;
	}
	public void setNfavorite_num(String nfavorite_num) {
		this.nfavorite_num = nfavorite_num;
	}
	public String getNbuy_num() {
		return nbuy_num;
	}
	public void setNbuy_num(String nbuy_num) {
		this.nbuy_num = nbuy_num;
	}
	public String getNevaluation_total() {
		return nevaluation_total;
	}
	public void setNevaluation_total(String nevaluation_total) {
		this.nevaluation_total = nevaluation_total;
	}
	public String getNevaluation_parse() {
		return nevaluation_parse;
	}
	public void setNevaluation_parse(String nevaluation_parse) {
		this.nevaluation_parse = nevaluation_parse;
	}
	public String getNevaluation_general() {
		return nevaluation_general;
	}
	public void setNevaluation_general(String nevaluation_general) {
		this.nevaluation_general = nevaluation_general;
	}
	public String getNevaluation_bad() {
		return nevaluation_bad;
	}
	public void setNevaluation_bad(String nevaluation_bad) {
		this.nevaluation_bad = nevaluation_bad;
	}
	public String getNevaluation_keywork() {
		return nevaluation_keywork;
	}
	public void setNevaluation_keywork(String nevaluation_keywork) {
		this.nevaluation_keywork = nevaluation_keywork;
	}
	public String getSstatus() {
		return sstatus;
	}
	public void setSstatus(String sstatus) {
		this.sstatus = sstatus;
	}
	public String getSprice_weight() {
		return sprice_weight;
	}
	public void setSprice_weight(String sprice_weight) {
		this.sprice_weight = sprice_weight;
	}
	public String getSclass_name() {
		return sclass_name;
	}
	public void setSclass_name(String sclass_name) {
		this.sclass_name = sclass_name;
	}
	public String getShot_point() {
		return shot_point;
	}
	public void setShot_point(String shot_point) {
		this.shot_point = shot_point;
	}
	public String getSfood_addiitive() {
		return sfood_addiitive;
	}
	public void setSfood_addiitive(String sfood_addiitive) {
		this.sfood_addiitive = sfood_addiitive;
	}
	public String getSbrand() {
		return sbrand;
	}
	public void setSbrand(String sbrand) {
		this.sbrand = sbrand;
	}
	public String getSmixed_ingredients() {
		return smixed_ingredients;
	}
	public void setSmixed_ingredients(String smixed_ingredients) {
		this.smixed_ingredients = smixed_ingredients;
	}
	public String getSprovince() {
		return sprovince;
	}
	public void setSprovince(String sprovince) {
		this.sprovince = sprovince;
	}
	public String getScity() {
		return scity;
	}
	public void setScity(String scity) {
		this.scity = scity;
	}
	public String getSaddress() {
		return saddress;
	}
	public void setSaddress(String saddress) {
		this.saddress = saddress;
	}
	public String getScompany_address() {
		return scompany_address;
	}
	public void setScompany_address(String scompany_address) {
		this.scompany_address = scompany_address;
	}
	public String getScompany_contact() {
		return scompany_contact;
	}
	public void setScompany_contact(String scompany_contact) {
		this.scompany_contact = scompany_contact;
	}
	public String getScompany_name() {
		return scompany_name;
	}
	public void setScompany_name(String scompany_name) {
		this.scompany_name = scompany_name;
	}
	public String getSstorage_method() {
		return sstorage_method;
	}
	public void setSstorage_method(String sstorage_method) {
		this.sstorage_method = sstorage_method;
	}
	public String getSpackage_method() {
		return spackage_method;
	}
	public void setSpackage_method(String spackage_method) {
		this.spackage_method = spackage_method;
	}
	public String getCisorganic_food() {
		return cisorganic_food;
	}
	public void setCisorganic_food(String cisorganic_food) {
		this.cisorganic_food = cisorganic_food;
	}
	public String getSstandard_number() {
		return sstandard_number;
	}
	public void setSstandard_number(String sstandard_number) {
		this.sstandard_number = sstandard_number;
	}
	public String getSlicense_number() {
		return slicense_number;
	}
	public void setSlicense_number(String slicense_number) {
		this.slicense_number = slicense_number;
	}
	public String getSshelf_life() {
		return sshelf_life;
	}
	public void setSshelf_life(String sshelf_life) {
		this.sshelf_life = sshelf_life;
	}
	public String getSunit() {
		return sunit;
	}
	public void setSunit(String sunit) {
		this.sunit = sunit;
	}
	public String getCis_attr_select() {
		return cis_attr_select;
	}
	public void setCis_attr_select(String cis_attr_select) {
		this.cis_attr_select = cis_attr_select;
	}
	public String getCis_activity() {
		return cis_activity;
	}
	public void setCis_activity(String cis_activity) {
		this.cis_activity = cis_activity;
	}
	public String getSactivity_type() {
		return sactivity_type;
	}
	public void setSactivity_type(String sactivity_type) {
		this.sactivity_type = sactivity_type;
	}
	public String getNactivity_price() {
		return nactivity_price;
	}
	public void setNactivity_price(String nactivity_price) {
		this.nactivity_price = nactivity_price;
	}
	public String getNstorage_num() {
		return nstorage_num;
	}
	public void setNstorage_num(String nstorage_num) {
		this.nstorage_num = nstorage_num;
	}
	public String getDbegin_date() {
		return dbegin_date;
	}
	public void setDbegin_date(String dbegin_date) {
		this.dbegin_date = dbegin_date;
	}
	public String getDend_date() {
		return dend_date;
	}
	public void setDend_date(String dend_date) {
		this.dend_date = dend_date;
	}
	public String getSattr1() {
		return sattr1;
	}
	public void setSattr1(String sattr1) {
		this.sattr1 = sattr1;
	}
	public String getSattr2() {
		return sattr2;
	}
	public void setSattr2(String sattr2) {
		this.sattr2 = sattr2;
	}
	public String getSattr3() {
		return sattr3;
	}
	public void setSattr3(String sattr3) {
		this.sattr3 = sattr3;
	}
	public String getSattr4() {
		return sattr4;
	}
	public void setSattr4(String sattr4) {
		this.sattr4 = sattr4;
	}
	public String getSattr5() {
		return sattr5;
	}
	public void setSattr5(String sattr5) {
		this.sattr5 = sattr5;
	}
	public String getSext1() {
		return sext1;
	}
	public void setSext1(String sext1) {
		this.sext1 = sext1;
	}
	public String getSext2() {
		return sext2;
	}
	public void setSext2(String sext2) {
		this.sext2 = sext2;
	}
	public String getSext3() {
		return sext3;
	}
	public void setSext3(String sext3) {
		this.sext3 = sext3;
	}
	public String getSext4() {
		return sext4;
	}
	public void setSext4(String sext4) {
		this.sext4 = sext4;
	}
	public String getSext5() {
		return sext5;
	}
	public void setSext5(String sext5) {
		this.sext5 = sext5;
	}
	public String getSext6() {
		return sext6;
	}
	public void setSext6(String sext6) {
		this.sext6 = sext6;
	}
	public String getNorder() {
		return norder;
	}
	public void setNorder(String norder) {
		this.norder = norder;
	}
	public String getSremark() {
		return sremark;
	}
	public void setSremark(String sremark) {
		this.sremark = sremark;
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
	public String getDmodi_date() {
		return dmodi_date;
	}
	public void setDmodi_date(String dmodi_date) {
		this.dmodi_date = dmodi_date;
	}
	public String getNscore() {
		return nscore;
	}
	public void setNscore(String nscore) {
		this.nscore = nscore;
	}
	public String getSmodi_person() {
		return smodi_person;
	}
	public void setSmodi_person(String smodi_person) {
		this.smodi_person = smodi_person;
	}
	/**
	 * The class declares no constructor, equals or hashCode, so two items with identical fields
	 * are still distinct objects to collections.
	 */
	public String getDeffective_date() {
		return deffective_date;
	}
	public void setDeffective_date(String deffective_date) {
		this.deffective_date = deffective_date;
	}
	
	
	
	
	
	
}
