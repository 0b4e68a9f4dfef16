/*
 * Logs out: tapping the button sets GlobalParams.TOKEN to null, returns RESULT_OK with an intent
 * naming MainTabActivity to the caller, and closes this screen.
 */
package com.quanolin.android.qxmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.R;

/**
 * 个人模块，设置
 */
public class MyLogoutActivity extends CommonActivity implements
		View.OnClickListener {
	private Button btn_loginout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_logout);
		initButton();
	}

	private void initButton() {
		btn_loginout = (Button) findViewById(R.id.mdl_myset_loginout);
		btn_loginout.setOnClickListener(MyLogoutActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mdl_myset_loginout:
			GlobalParams.TOKEN = null;
			Intent intent = new Intent();
			intent.setClass(MyLogoutActivity.this, MainTabActivity.class);
			// The result goes to the activity that started this one for a result; the token is
			// cleared first, so it is already gone when that caller reacts.
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}

}
