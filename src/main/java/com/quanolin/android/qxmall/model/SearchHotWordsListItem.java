/*
 * Wraps one search hot-word keyword string with a getter and setter.
 */
package com.quanolin.android.qxmall.model;

public class SearchHotWordsListItem {

	private String skeyword; // Y 热词 关键字

	public String getSkeyword() {
		return skeyword;
	}

	public void setSkeyword(String skeyword) {
		this.skeyword = skeyword;
	}

}
