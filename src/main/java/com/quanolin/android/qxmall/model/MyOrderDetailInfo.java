/*
 * Holds one order's details: codes for status, payment, delivery and invoice type, amounts,
 * receiver contact fields, bargain timing strings and a list of OrdersInfo entries. Every value
 * except that list is a String, so callers compare codes by string equality and parse amounts
 * before any arithmetic. The accessors only store and return fields; nothing derives one field
 * from another or checks that they agree.
 */
package com.quanolin.android.qxmall.model;

import java.util.List;

/**
 * 订单详情对象
 */
public class MyOrderDetailInfo {
	   private String pkid ;           //pkid
	   private String sorder_number ;  //订单号
	   /**
	    * The status codes are text, so compare them as strings, for example
	    * "6".equals(getNstatus_id()), which also returns false rather than throwing when the
	    * status is null.
	    */
	   private String nstatus_id ;     //订单状态0=未付款1=已付款2=配货中3=已发货4=运送中5=交易取消6=交易成功   9 ：删除  ‘，’分割
	   /**
	    * The total quantity is stored as given and is not recomputed from the orders list, so it
	    * can differ from the sum over that list.
	    */
	   private String ntotal_number ;  //商品购买总量
	   /**
	    * The goods total and postage are separate text amounts, and no order total is derived
	    * here. Added as strings, "12.50" + "5" yields "12.505", so parse both first to get 17.50.
	    */
	   private String ntotal_product_price;     //商品合计金额
	   private String gold;    //金币数
	   private String rreason;   //退单申请原因
	   /**
	    * The payment, delivery method and invoice type codes are also text. "1" as a payment code
	    * and "1" as a delivery code are unrelated values; only the field that holds each gives it
	    * meaning.
	    */
	   private String payment;   //付款方式 1支付宝 2微信 3银联 4银行转账 5货到付款 6砍价支付
	   private String methods;   //送货方法 1店内自取、2自提 3送货上门
	   private String invoicetype; //发票类型1=普通发票2=增值税发票
	   private String invoicetitle ; //发票抬头
	   private String invoicecontent ; // 发票内容
	   private String rmsg ;  //退单理由
	   private String zfbnum ; //支付宝单号
	   private String dcreate_date ;   //创建时间
	   private String dmodi_date ;     //更新时间
	   private String addid ;  //地址id
	   /**
	    * The receiver fields are plain strings; phone, telephone and postcode are neither
	    * validated nor formatted here.
	    */
	   private String sreceive_user_account ;  //收货人帐号	   
	   private String sreceive_user_name ;     //收货人昵称
	   private String sreceive_user_address;   //收货人地址(邮寄商品地址)
	   private String sreceive_user_postcode;  //收货人邮编(邮寄商品邮编)
	   private String sreceive_user_telphone;  //收货人电话(邮寄商品电话)
	   private String sreceive_user_phone;     //收货人手机
	   private String ntotal_postage;//邮费
	   /**
	    * The setter keeps the list reference it is given and the getter returns that same list, so
	    * changes made through either reference show up here. The field stays null until set.
	    */
	   private List<OrdersInfo> orders ;
	
	    /**
	     * The three bargain times are independent strings with no ordering check, so nothing stops
	     * the end time from coming before the start.
	     */
	    private String starttime;//砍一半开始时间
	    private String reachstime;//砍到50%开始时间
	    private String reachetime;//砍到50%结束时间
	   
	   
	   
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getReachstime() {
		return reachstime;
	}
	public void setReachstime(String reachstime) {
		this.reachstime = reachstime;
	}
	public String getReachetime() {
		return reachetime;
	}
	public void setReachetime(String reachetime) {
		this.reachetime = reachetime;
	}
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
	public String getGold() {
		return gold;
	}
	public void setGold(String gold) {
		this.gold = gold;
	}
	public String getRreason() {
		return rreason;
	}
	public void setRreason(String rreason) {
		this.rreason = rreason;
	}
	public String getPayment() {
		return payment;
	}
	public void setPayment(String payment) {
		this.payment = payment;
	}
	public String getMethods() {
		return methods;
	}
	public void setMethods(String methods) {
		this.methods = methods;
	}
	public String getInvoicetype() {
		return invoicetype;
	}
	public void setInvoicetype(String invoicetype) {
		this.invoicetype = invoicetype;
	}
	public String getInvoicetitle() {
		return invoicetitle;
	}
	public void setInvoicetitle(String invoicetitle) {
		this.invoicetitle = invoicetitle;
	}
	public String getInvoicecontent() {
		return invoicecontent;
	}
	public void setInvoicecontent(String invoicecontent) {
		this.invoicecontent = invoicecontent;
	}
	public String getRmsg() {
		return rmsg;
	}
	public void setRmsg(String rmsg) {
		this.rmsg = rmsg;
	}
	public String getZfbnum() {
		return zfbnum;
	}
	public void setZfbnum(String zfbnum) {
		this.zfbnum = zfbnum;
	}
	public String getDcreate_date() {
		return dcreate_date;
	}
	public void setDcreate_date(String dcreate_date) {
		this.dcreate_date = dcreate_date;
	}
	public String getDmodi_date() {
		return dmodi_date;
	}
	public void setDmodi_date(String dmodi_date) {
		this.dmodi_date = dmodi_date;
	}
	public String getAddid() {
		return addid;
	}
	public void setAddid(String addid) {
		this.addid = addid;
	}
	public String getSreceive_user_account() {
		return sreceive_user_account;
	}
	public void setSreceive_user_account(String sreceive_user_account) {
		this.sreceive_user_account = sreceive_user_account;
	}
	public String getSreceive_user_name() {
		return sreceive_user_name;
	}
	public void setSreceive_user_name(String sreceive_user_name) {
		this.sreceive_user_name = sreceive_user_name;
	}
	public String getSreceive_user_address() {
		return sreceive_user_address;
	}
	public void setSreceive_user_address(String sreceive_user_address) {
		this.sreceive_user_address = sreceive_user_address;
	}
	public String getSreceive_user_postcode() {
		return sreceive_user_postcode;
	}
	public void setSreceive_user_postcode(String sreceive_user_postcode) {
		this.sreceive_user_postcode = sreceive_user_postcode;
	}
	public String getSreceive_user_telphone() {
		return sreceive_user_telphone;
	}
	public void setSreceive_user_telphone(String sreceive_user_telphone) {
		this.sreceive_user_telphone = sreceive_user_telphone;
	}
	public String getSreceive_user_phone() {
		return sreceive_user_phone;
	}
	public void setSreceive_user_phone(String sreceive_user_phone) {
		this.sreceive_user_phone = sreceive_user_phone;
	}
	public List<OrdersInfo> getOrders() {
		return orders;
	}
	public void setOrders(List<OrdersInfo> orders) {
		this.orders = orders;
	}
	/**
	 * Postage comes after the orders list among the accessors, but like every field it can be set
	 * in any order relative to the others.
	 */
	public String getNtotal_postage() {
		return ntotal_postage;
	}
	public void setNtotal_postage(String ntotal_postage) {
		this.ntotal_postage = ntotal_postage;
	}
		   
	
	
}
