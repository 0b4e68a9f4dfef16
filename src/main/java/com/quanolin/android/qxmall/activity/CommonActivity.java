/*
 * Base Activity that gives subclasses a back handler, which finishes the current screen, and
 * helpers that start another Activity class with optional extras.
 */
package com.quanolin.android.qxmall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class CommonActivity extends Activity{

	/**
	 * 返回事件（返回上一视图）
	 * @param v
	 */
	public void goBack(View v){
		this.finish();
	}
	
	/**
	 * 打开新视图
	 * @param clz
	 */
	public void openNewActivity(Class clz){
		Intent intent = new Intent();
		intent.setClass(this, clz);
		startActivity(intent);
	}

	/**
	 * 打开新视图（带参数）
	 * @param clz
	 * @param extras
	 */
	public void openNewActivity(Class clz, Bundle extras){
		Intent intent = new Intent();
		intent.setClass(this, clz);
		// A null bundle is skipped, so callers may pass null.
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}
}
