package com.quanolin.android.qxmall.model;

/**
 * 接口返回的通用结果：success 为 Y/N，msg 为提示或返回值，content 为 JSON 数组文本
 */
public class CommonJsonResult {

	private String success;
	private String msg;
	private String content;

	/**
	 * Compare with "Y" or "N". The value is a string, not a boolean.
	 */
	public String getSuccess() {
		return success;
	}

	public String getMsg() {
		return msg;
	}

	public String getContent() {
		return content;
	}

}
