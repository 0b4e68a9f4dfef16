/*
 * Wraps a single content String with a getter and setter and nothing else.
 */
package com.quanolin.android.qxmall.model;

public class MessagesDetailInfo {
	 
     private String scontent;

	public String getScontent() {
		return scontent;
	}

	public void setScontent(String scontent) {
		this.scontent = scontent;
	}

}
