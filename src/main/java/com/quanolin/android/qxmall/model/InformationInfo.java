/*
 * Read-only item with id, title, date and picture fields, each stored as a string and exposed by
 * its own getter.
 */
package com.quanolin.android.qxmall.model;

/**
 * 最新动态/最新活动
 */
public class InformationInfo {

	private String id;
	private String ntitle;//标题
	private String ndate;//日期
	private String nurl;//图片路径

	public String getId() {
		return id;
	}

	public String getNtitle() {
		return ntitle;
	}

	public String getNdate() {
		return ndate;
	}

	public String getNurl() {
		return nurl;
	}

}
