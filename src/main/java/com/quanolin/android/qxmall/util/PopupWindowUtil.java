/*
 * Inflates layouts from the activity into full-screen, non-focusable PopupWindows, shows them
 * centred, and dismisses them. Some builders pass touches on the root view to
 * PopupWindowOnTouchCloseListener. The preset methods pick the loading, download and alert
 * layouts, and alter also fills in the alert text. Callers build a window here, pass it to
 * OpenNewPopWindow, and later pass it to DismissPopWindow.
 */
package com.quanolin.android.qxmall.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.listener.PopupWindowOnTouchCloseListener;

/**
 * 
 * 弹窗工具类
 *
 */
public class PopupWindowUtil {
	private Activity act;
	private LayoutInflater inflater;

	public PopupWindowUtil(Activity act) {
		this.act = act;
		inflater = act.getLayoutInflater();
	}

	public PopupWindow getPopUpWindow(int resId) {
		// With a null parent, the layout root's own size params are dropped, and the window's
		// FILL_PARENT size applies instead.
		View v_body = inflater.inflate(resId, null);
		// The final false makes the window non-focusable.
		return new PopupWindow(v_body, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, false);
	}

	public PopupWindow getPopupWindowTouchDisplay(int resId) {
		View v_body = inflater.inflate(resId, null);
		PopupWindow pw = new PopupWindow(v_body, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, false);
		// Touches on the content go to PopupWindowOnTouchCloseListener, which is given this window
		// to act on.
		v_body.setOnTouchListener(new PopupWindowOnTouchCloseListener(pw));
		return pw;
	}

	/**
	 * @return 带背景陪衬的 loading
	 */
	public PopupWindow loading() {
		return getPopUpWindow(R.layout.common_loading);
	}

	/**
	 * @return 带背景陪衬的 临时下载文件
	 */
	public PopupWindow download() {
		return getPopUpWindow(R.layout.common_download);
	}

	/**
	 * @return 不带背景陪衬的 loading
	 */
	public PopupWindow loadingWith() {
		return getPopUpWindow(R.layout.common_loading_with_text);
	}

	/**
	 * @param text
	 *            提示文本
	 * @return 带退出功能的alert
	 */
	public PopupWindow alter(String text) {
		View v_body = inflater.inflate(R.layout.common_alter, null);
		PopupWindow pw = new PopupWindow(v_body, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, false);
		TextView tv = (TextView) v_body
				.findViewById(R.id.common_alter_text_tv);
		tv.setText(text);
		v_body.setOnTouchListener(new PopupWindowOnTouchCloseListener(pw));
		return pw;
	}

	ImageView iv_low;
	ImageView iv_high;
	ImageView iv_new;

	/**
	 * 在屏幕中央展示弹框
	 * 
	 * @param pw
	 *            PopupWindow
	 * @param v
	 *            用于定位的视图
	 */
	public void OpenNewPopWindow(PopupWindow pw, View v) {
		if (pw != null) {
			// Centred on screen with no offset; v only supplies the window token to attach to.
			pw.showAtLocation(v, Gravity.CENTER, 0, 0);
			
		}
	}

	/**
	 * 销毁PopupWindow
	 * 
	 * @param pw
	 *            PopupWindow
	 */
	public void DismissPopWindow(PopupWindow pw) {
		// The null and isShowing checks make this a no-op for a missing or already hidden window.
		if (pw != null && pw.isShowing()) {
			pw.dismiss();
		}
	}
}
