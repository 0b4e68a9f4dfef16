/*
 * Holds one string value, shot_point, read and written through a plain getter and setter.
 */
package com.quanolin.android.qxmall.model;

public class ProlistVarietyInfo {

	private String shot_point;

	public String getShot_point() {
		return shot_point;
	}

	public void setShot_point(String shot_point) {
		this.shot_point = shot_point;
	}

}
