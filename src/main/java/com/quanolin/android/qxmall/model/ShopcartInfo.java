/*
 * Holds one shopping-cart line: cart id, product id, name, picture, quantity, three amounts, stock
 * count and status, all as strings, and implements Parcelable. writeToParcel writes the ten fields
 * in a fixed order, and the private Parcel constructor called by CREATOR reads them back in that
 * order, so the two lists must change together. A public no-arg constructor and a ten-argument
 * constructor let code build items directly.
 */
package com.quanolin.android.qxmall.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Specification: 购物车实体类
 */
public class ShopcartInfo implements Parcelable{

	private String pkid;                   // Y 购物车ID
	private String sproduct_id;            // Y 商品ID
	private String sproduct_name;          // Y 商品名称
	private String sproduct_pic;           // Y 商品图片地址
	/**
	 * Quantity and the amounts below are text; callers must parse them and handle null or
	 * non-numeric values before doing sums.
	 */
	private String nnumber;                // Y 商品数量
	private String npay_amount;            // Y 实际金额
	private String norg_amount;            // Y 商品定价金额
	private String nsum_amount;            // Y 实际商品金额
	private String nstorage_num;           // Y 商品库存数量
	private String status;                 // Y 商品状态
	// 默认的构造函数  
    public ShopcartInfo() {  
          
    }  
      
    /**
     * Arguments come in field order; all ten are strings, so swapping two of them, such as
     * npay_amount and norg_amount, still compiles and stores the wrong values.
     */
    public ShopcartInfo(String pkid, String sproduct_id,
    		String sproduct_name, String sproduct_pic, 
    		String nnumber, String npay_amount,
    		String norg_amount,String nsum_amount,
			String nstorage_num,String status) {  
        super();  
        this.pkid = pkid;  
        this.sproduct_id = sproduct_id;  
        this.sproduct_name = sproduct_name;  
        this.sproduct_pic = sproduct_pic;  
        this.nnumber = nnumber;  
        this.npay_amount = npay_amount; 
        this.norg_amount = norg_amount; 
        this.nsum_amount = nsum_amount; 
        this.nstorage_num = nstorage_num; 
        this.status = status; 
    }  
	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}
	
	public String getSproduct_id() {
		return sproduct_id;
	}
	public void setSproduct_id(String sproduct_id) {
		this.sproduct_id = sproduct_id;
	}
	
	public String getSproduct_name() {
		return sproduct_name;
	}
	public void setSproduct_name(String sproduct_name) {
		this.sproduct_name = sproduct_name;
	}
	
	public String getSproduct_pic() {
		return sproduct_pic;
	}
	public void setSproduct_pic(String sproduct_pic) {
		this.sproduct_pic = sproduct_pic;
	}
	
	public String getNnumber() {
		return nnumber;
	}
	public void setNnumber(String nnumber) {
		this.nnumber = nnumber;
	}
	
	public String getNpay_amount() {
		return npay_amount;
	}
	public void setNpay_amount(String npay_amount) {
		this.npay_amount = npay_amount;
	}
	
	public String getNorg_amount() {
		return norg_amount;
	}
	public void setNorg_amount(String norg_amount) {
		this.norg_amount = norg_amount;
	}
	
	public String getNsum_amount() {
		return nsum_amount;
	}
	public void setNsum_amount(String nsum_amount) {
		this.nsum_amount = nsum_amount;
	}
	
	public String getNstorage_num() {
		return nstorage_num;
	}
	public void setNstorage_num(String nstorage_num) {
		this.nstorage_num = nstorage_num;
	}
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * Returns the same object as the static CREATOR field; that field is set during class
	 * initialisation, before any call to this method runs.
	 */
	public static Parcelable.Creator<ShopcartInfo> getCreator() {
		return CREATOR;
	}
	@Override
	public int describeContents() {
		// Returns 0 because only strings are written, with no file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null, so unset fields come back as null from readString.
		dest.writeString(pkid);
		dest.writeString(sproduct_id);
		dest.writeString(sproduct_name);
		dest.writeString(sproduct_pic);
		dest.writeString(nnumber);
		dest.writeString(npay_amount);
		dest.writeString(norg_amount);
		dest.writeString(nsum_amount);
		dest.writeString(nstorage_num);
		dest.writeString(status);
	}
    /**
     * Android finds this field by the name CREATOR when rebuilding the object, so its name and
     * type must stay as they are.
     */
    public static final Parcelable.Creator<ShopcartInfo> CREATOR = new Creator<ShopcartInfo>() {  
        public ShopcartInfo createFromParcel(Parcel source) {  
            return new ShopcartInfo(source);  
        }  
  
        // Returns an array of the requested size with every slot null, for unparcelling arrays of
        // cart items.
        public ShopcartInfo[] newArray(int size) {  
            return new ShopcartInfo[size];  
        }  
    };  
	
	/*读取实体类对象,属性值的顺序必须要和writeToParcel()方法中的顺序保持一致。 */  
    private ShopcartInfo(Parcel source) {  
    	// A read out of step with writeToParcel raises no error; it shifts every later value, so a
    	// swapped pair would put the quantity into an amount field.
    	pkid = source.readString();
    	sproduct_id = source.readString();
    	sproduct_name = source.readString();
    	sproduct_pic = source.readString();
    	nnumber = source.readString();
    	npay_amount = source.readString();
    	norg_amount = source.readString();
    	nsum_amount = source.readString();
    	nstorage_num = source.readString();
    	status = source.readString();
    }  
	
	
}
