/*
 * Read-only version-check result whose two string fields are exposed only through getters.
 */
package com.quanolin.android.qxmall.model;

/**
 * 版本更新信息
 */
public class ChkupdateInfo {

	private String sversion;//服务端版本号
	private String sremark;//安装包路径

	public String getSversion() {
		return sversion;
	}

	public String getSremark() {
		return sremark;
	}

}
