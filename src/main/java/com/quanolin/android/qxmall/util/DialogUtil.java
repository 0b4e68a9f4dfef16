/*
 * Builds and immediately shows an AlertDialog for the given activity, with the app logo, a title
 * and a message.
 */
package com.quanolin.android.qxmall.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.quanolin.android.qxmall.R;

/**
 * 
 * 
 * 对话框工具类
 *
 */
public class DialogUtil {
	
	public static void showOkDialog(Activity activity,String title,String msg){
		AlertDialog.Builder build = new AlertDialog.Builder(activity);
		build.setIcon(R.drawable.app_logo);
		build.setTitle(title);
		build.setMessage(msg);
		// No buttons are set, so the dialog offers no OK action of its own.
		build.show();
	}
	
}
