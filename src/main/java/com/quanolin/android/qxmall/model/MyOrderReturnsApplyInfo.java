/*
 * Carries one record of text fields and can be written into an Android Parcel and rebuilt from
 * one. writeToParcel writes the fields one after another as strings, and the private constructor
 * reads them back in the same sequence. CREATOR is the entry point the platform calls to run that
 * constructor. The getters and setters only store and return values. A Parcel keeps no field
 * names, so the shared write and read order is the only link between the two sides.
 */
package com.quanolin.android.qxmall.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MyOrderReturnsApplyInfo implements Parcelable {// nnumber
														 // sorder_number
														 // sproduct_name
														 // sproduct_pic
														 // ntitle_id  pkid  nsum_amount norg_amount
														 // dcreate_date sproduct_id nstatus_id
	private String sorder_number;
	private String dcreate_date;
	private String pkid;
	private String ntitle_id;
	private String norg_amount;
	private String sproduct_pic;
	private String sproduct_name;
	private String nnumber;
	private String nsum_amount;
	private String sproduct_id;
	private String nstatus_id;
	public  String getSorder_number() {
		return sorder_number;
	}
	public  void setSorder_number(String sorder_number) {
		this.sorder_number = sorder_number;
	}
	public  String getDcreate_date() {
		return dcreate_date;
	}
	public  void setDcreate_date(String dcreate_date) {
		this.dcreate_date = dcreate_date;
	}
	public  String getPkid() {
		return pkid;
	}
	public  void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public  String getNtitle_id() {
		return ntitle_id;
	}
	public  void setNtitle_id(String ntitle_id) {
		this.ntitle_id = ntitle_id;
	}
	public  String getNorg_amount() {
		return norg_amount;
	}
	public  void setNorg_amount(String norg_amount) {
		this.norg_amount = norg_amount;
	}
	public  String getSproduct_pic() {
		return sproduct_pic;
	}
	public  void setSproduct_pic(String sproduct_pic) {
		this.sproduct_pic = sproduct_pic;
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
	public  String getNsum_amount() {
		return nsum_amount;
	}
	public  void setNsum_amount(String nsum_amount) {
		this.nsum_amount = nsum_amount;
	}
	public  String getSproduct_id() {
		return sproduct_id;
	}
	public  void setSproduct_id(String sproduct_id) {
		this.sproduct_id = sproduct_id;
	}
	public  String getNstatus_id() {
		return nstatus_id;
	}
	public  void setNstatus_id(String nstatus_id) {
		this.nstatus_id = nstatus_id;
	}
	/**
	 * Must stay public, static, final and named CREATOR, because the Parcelable contract finds it
	 * by that name. newArray returns slots that start as null; for example, size 2 gives two null
	 * entries.
	 */
	public static final Creator<MyOrderReturnsApplyInfo> CREATOR = new Creator<MyOrderReturnsApplyInfo>() {  
        @Override  
        public MyOrderReturnsApplyInfo createFromParcel(Parcel source) {  
            return new MyOrderReturnsApplyInfo(source);  
        }  
  
        @Override  
        public MyOrderReturnsApplyInfo[] newArray(int size) {  
            return new MyOrderReturnsApplyInfo[size];  
        }
    };
    @Override
    public int describeContents() {
        // Zero declares that the written form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence must match the reads in the private constructor line for line. If the
        // first two writes were swapped, the rebuilt object would carry the order number in
        // dcreate_date and the date in sorder_number. flags is not consulted.
        dest.writeString(this.sorder_number);
        dest.writeString(this.dcreate_date);
        dest.writeString(this.pkid);
        dest.writeString(this.ntitle_id);
        dest.writeString(this.norg_amount);
        dest.writeString(this.sproduct_pic);
        dest.writeString(this.sproduct_name);
        dest.writeString(this.nnumber);
        dest.writeString(this.nsum_amount);
        dest.writeString(this.sproduct_id);
        dest.writeString(this.nstatus_id);
    }
    /**
     * This is the only constructor declared, so Java supplies no no-argument one and code outside
     * this class obtains instances through CREATOR. readString gives back null for a field written
     * as null, so unset fields stay null after the round trip.
     */
    private MyOrderReturnsApplyInfo(Parcel in){
    	 this.sorder_number = in.readString();
         this.dcreate_date = in.readString();
         this.pkid = in.readString();
         this.ntitle_id = in.readString();
         this.norg_amount = in.readString();
         this.sproduct_pic = in.readString();
         this.sproduct_name = in.readString();
         this.nnumber = in.readString();
         this.nsum_amount = in.readString();
         this.sproduct_id = in.readString();
         this.nstatus_id = in.readString();
    }

}
