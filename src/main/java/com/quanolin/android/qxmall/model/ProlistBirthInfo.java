/*
 * Wraps a single saddress text value behind a getter and setter.
 */
package com.quanolin.android.qxmall.model;

public class ProlistBirthInfo {
	private String saddress;

	public String getSaddress() {
		return saddress;
	}

	public void setSaddress(String saddress) {
		this.saddress = saddress;
	}

}
