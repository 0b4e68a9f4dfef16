/*
 * Holds the shared log tag string for the common library.
 */
package com.quanolin.android.yhlibs.common;

public class YhGlobalParams {

	
	/** 定义通用的信息的tag*/
	public static final String TAG="示例通用基础库";
	
}
