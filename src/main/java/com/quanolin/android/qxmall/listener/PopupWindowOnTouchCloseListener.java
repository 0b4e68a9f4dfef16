/*
 * Touch listener that dismisses the given popup if it is currently showing.
 */
package com.quanolin.android.qxmall.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 触摸弹窗时关闭弹窗
 */
public class PopupWindowOnTouchCloseListener implements View.OnTouchListener {

	private PopupWindow pw;

	public PopupWindowOnTouchCloseListener(PopupWindow pw) {
		this.pw = pw;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (pw != null && pw.isShowing()) {
			pw.dismiss();
		}
		// Returns true for every touch, so the view consumes the event even when there is nothing
		// to close.
		return true;
	}
}
