/*
 * Holds one user shipping address and implements Parcelable so it can be packed into a Parcel and
 * rebuilt from one. writeToParcel writes the twelve string fields in a fixed order, and the
 * private Parcel constructor, reached through CREATOR, reads them back in that same order. Parcel
 * data carries no field names, so adding, removing or reordering a field means changing both lists
 * together. Because the only declared constructor is private, code outside this class gets
 * instances only through CREATOR.createFromParcel.
 */
package com.quanolin.android.qxmall.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Specification: 用户收货地址实体类
 */
public class ShipadrsInfo implements Parcelable{

	private String pkid;					// Y 收货地址id
	private String nuser_id;				// Y 用户id
	private String scountry;				// Y 国家	
	private String sprovince;				// Y 省
	private String scity;					// Y 市
	private String sdistrict; 				// Y 县区
	private String saddress;				// Y 详细地址
	private String spostcode;				// Y 邮编
	private String scontact_name;			// Y 联系人
	private String scontact_telphone;		// Y 固定电话
	private String scontact_phone;			// Y 移动电话
	/**
	 * Stored as given; nothing here checks that the value is 1 or 0.
	 */
	private String cisdefault;				// Y 是否默认 1：是；0：否
	
	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public String getNuser_id() {
		return nuser_id;
	}
	public void setNuser_id(String nuser_id) {
		this.nuser_id = nuser_id;
	}
	public String getScountry() {
		return scountry;
	}
	public void setScountry(String scountry) {
		this.scountry = scountry;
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
	public String getSdistrict() {
		return sdistrict;
	}
	public void setSdistrict(String sdistrict) {
		this.sdistrict = sdistrict;
	}
	public String getSaddress() {
		return saddress;
	}
	public void setSaddress(String saddress) {
		this.saddress = saddress;
	}
	public String getSpostcode() {
		return spostcode;
	}
	public void setSpostcode(String spostcode) {
		this.spostcode = spostcode;
	}
	public String getScontact_name() {
		return scontact_name;
	}
	public void setScontact_name(String scontact_name) {
		this.scontact_name = scontact_name;
	}
	public String getScontact_telphone() {
		return scontact_telphone;
	}
	public void setScontact_telphone(String scontact_telphone) {
		this.scontact_telphone = scontact_telphone;
	}
	public String getScontact_phone() {
		return scontact_phone;
	}
	public void setScontact_phone(String scontact_phone) {
		this.scontact_phone = scontact_phone;
	}
	public String getCisdefault() {
		return cisdefault;
	}
	public void setCisdefault(String cisdefault) {
		this.cisdefault = cisdefault;
	}
	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds only strings and no file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null, and readString then returns null, so unset fields come back as
		// null.
		dest.writeString(pkid);
		dest.writeString(nuser_id);
		dest.writeString(scountry);
		dest.writeString(sprovince);
		dest.writeString(scity);
		dest.writeString(sdistrict);
		dest.writeString(saddress);
		dest.writeString(spostcode);
		dest.writeString(scontact_name);
		dest.writeString(scontact_telphone);
		dest.writeString(scontact_phone);
		dest.writeString(cisdefault);
	}
	/**
	 * Android finds this public static field by the name CREATOR when rebuilding the object, so
	 * its name and type must stay as they are.
	 */
	public static final Parcelable.Creator<ShipadrsInfo> CREATOR = new Creator<ShipadrsInfo>() {  
        public ShipadrsInfo createFromParcel(Parcel source) {  
            return new ShipadrsInfo(source);  
        }  
  
        // Returns an array of the requested size with every slot null, for unparcelling arrays of
        // addresses.
        public ShipadrsInfo[] newArray(int size) {  
            return new ShipadrsInfo[size];  
        }  
    };  
	
	/*读取实体类对象,属性值的顺序必须要和writeToParcel()方法中的顺序保持一致。 */  
    private ShipadrsInfo(Parcel source) {  
    	// A read out of step with writeToParcel raises no error; it shifts every later value into
    	// the wrong field, for example the city landing in sprovince.
    	pkid = source.readString();
    	nuser_id = source.readString();
    	scountry = source.readString();
    	sprovince = source.readString();
    	scity = source.readString();
    	sdistrict = source.readString();
    	saddress = source.readString();
    	spostcode = source.readString();
    	scontact_name = source.readString();
    	scontact_telphone = source.readString();
    	scontact_phone = source.readString();
    	cisdefault = source.readString();
    }  

}
