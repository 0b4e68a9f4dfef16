/*
 * Holds one order line as text fields and can be written to and rebuilt from an Android Parcel.
 * writeToParcel writes the fields as strings in a fixed sequence. The private constructor, reached
 * through CREATOR, reads them back in that same sequence. The getters and setters store and return
 * values with no parsing or checks. MyOrderInfo keeps a list of these objects.
 */
package com.quanolin.android.qxmall.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrdersInfo implements Parcelable { //pkid sproduct_id sproduct_name nnumber npay_amount nsum_amount sproduct_pic
	private String pkid;
	private String sproduct_id;
	private String sproduct_name;
	private String nnumber;
	/**
	 * npay_amount and nsum_amount are separate text values, and neither is computed here from
	 * nnumber or from the other.
	 */
	private String npay_amount;
	private String nsum_amount;
	private String sproduct_pic;
	public  String getPkid() {
		return pkid;
	}
	public  void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public  String getSproduct_id() {
		return sproduct_id;
	}
	public  void setSproduct_id(String sproduct_id) {
		this.sproduct_id = sproduct_id;
	}
	public  String getSproduct_name() {
		return sproduct_name;
	}
	public  void setSproduct_name(String sproduct_name) {
		this.sproduct_name = sproduct_name;
	}
	public  String getNnumber() {
		return nnumber;
	}
	public  void setNnumber(String nnumber) {
		this.nnumber = nnumber;
	}
	public  String getNpay_amount() {
		return npay_amount;
	}
	public  void setNpay_amount(String npay_amount) {
		this.npay_amount = npay_amount;
	}
	public  String getNsum_amount() {
		return nsum_amount;
	}
	public  void setNsum_amount(String nsum_amount) {
		this.nsum_amount = nsum_amount;
	}
	public  String getSproduct_pic() {
		return sproduct_pic;
	}
	public  void setSproduct_pic(String sproduct_pic) {
		this.sproduct_pic = sproduct_pic;
	}
	
	public static final Creator<OrdersInfo> CREATOR = new Creator<OrdersInfo>() {  
        @Override  
        public OrdersInfo createFromParcel(Parcel source) {  
            return new OrdersInfo(source);  
        }  
  
        @Override  
        public OrdersInfo[] newArray(int size) {  
            return new OrdersInfo[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this sequence identical to the reads in the private constructor. Adding a field
        // means adding one writeString here and one readString there, at the same position.
        dest.writeString(this.pkid);
        dest.writeString(this.sproduct_id);
        dest.writeString(this.sproduct_name);
        dest.writeString(this.nnumber);
        dest.writeString(this.npay_amount);
        dest.writeString(this.nsum_amount);
        dest.writeString(this.sproduct_pic);
    }
    /**
     * This is the only constructor, so Java provides no default no-argument one, and code outside
     * this class gets instances through CREATOR.
     */
    private OrdersInfo(Parcel in){
    	 this.pkid = in.readString();
         this.sproduct_id = in.readString();
         this.sproduct_name = in.readString();
         this.nnumber = in.readString();
         this.npay_amount = in.readString();
         this.nsum_amount = in.readString();
         this.sproduct_pic = in.readString();
    }

}
