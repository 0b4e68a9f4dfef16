/*
 * Read-only holder for one text value, scontent, exposed through a getter.
 */
package com.quanolin.android.qxmall.model;

/**
 * 应用信息（按类型获取的说明文本）
 */
public class AppInfo {

	private String scontent;

	public String getScontent() {
		return scontent;
	}

}
