/*
 * Cache-clearing settings. Any of three views opens a full-screen confirmation popup. Confirming
 * deletes the files under GlobalParams.LOCAL_SAVE_PATH through DataCleanManager and then closes
 * the popup; cancelling only closes it.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.util.DataCleanManager;

//常用设置
public class MySettingsCommonsetActivity extends CommonActivity implements
		View.OnClickListener {
	
	private ImageView iv_cache;
	private TextView tv_cache, tv_cache_text;
	private PopupWindow pw;
	private Button btn_confirm, btn_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_mdl_my_settings_commonset);

		initButton();
	}

	private void initButton() {
		tv_cache = (TextView) findViewById(R.id.my_settings_commonset_cache_tv);
		tv_cache.setOnClickListener(this);
		tv_cache_text = (TextView) findViewById(R.id.my_settings_commonset_cache_text_tv);
		tv_cache_text.setOnClickListener(this);
		iv_cache = (ImageView) findViewById(R.id.my_settings_commonset_cache_iv);
		iv_cache.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_settings_commonset_cache_tv:
			showPw();
			break;
		case R.id.my_settings_commonset_cache_text_tv:
			showPw();
			break;
		case R.id.my_settings_commonset_cache_iv:
			showPw();
			break;
		// These ids come from the popup layout. showPw attaches its buttons to this same listener,
		// so the popup's clicks arrive here.
		case R.id.my_convert_pw_ok:
			// DataCleanManager.deleteFolderFile is called with true.
			DataCleanManager.deleteFolderFile(GlobalParams.LOCAL_SAVE_PATH, true);	
			pw.dismiss();
			break;
		case R.id.my_convert_pw_cancel:
			pw.dismiss();
			break;
		}
	}

	/**
	 * Each call inflates a new popup and replaces pw. Confirm and cancel dismiss only the latest
	 * one.
	 */
	private void showPw() {
		View v = LayoutInflater.from(this).inflate(
				R.layout.mdl_my_settings_commonset_pw_clearcache, null);
		pw = new PopupWindow(v, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, false);
		pw.setOutsideTouchable(false);
		// Making the popup focusable lets it take the key and touch input while it is shown.
		pw.setFocusable(true);

		pw.showAtLocation(tv_cache, Gravity.CENTER, 0, 0);

		btn_confirm = (Button) v.findViewById(R.id.my_convert_pw_ok);
		btn_cancel = (Button) v.findViewById(R.id.my_convert_pw_cancel);

		btn_confirm.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

	}
}
