/*
 * Single-field holder for a count, stored as a String rather than a number.
 */
package com.quanolin.android.qxmall.model;

/**
 * 综合各种统计
 */
public class CommonCounts {
	
	private String counts;

	public String getCounts() {
		return counts;
	}

	public void setCounts(String counts) {
		this.counts = counts;
	}
	
}
