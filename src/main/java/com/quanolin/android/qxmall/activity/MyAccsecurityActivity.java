/*
 * Shows the account security menu and, through openNewActivity from CommonActivity, opens the
 * password, phone number or shipping address screen for whichever of the three rows is tapped.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.quanolin.android.qxmall.R;

/**
 * 我的->账号安全：修改密码、修改手机号码、收货地址管理
 */
public class MyAccsecurityActivity extends CommonActivity implements
		View.OnClickListener {
	private LinearLayout ll_editpsw, ll_editmobile, ll_shipadrs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_accsecurity);
		initButton();
	}

	/**
	 * Finds the three rows and routes their clicks to onClick; it must run after setContentView,
	 * or findViewById returns null.
	 */
	private void initButton() {
		ll_editpsw = (LinearLayout) findViewById(R.id.my_accsecurity_editpsw_ll);
		ll_editmobile = (LinearLayout) findViewById(R.id.my_accsecurity_editmobile_ll);
		ll_shipadrs = (LinearLayout) findViewById(R.id.my_accsecurity_shipadrs_ll);
		ll_editpsw.setOnClickListener(this);
		ll_editmobile.setOnClickListener(this);
		ll_shipadrs.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_accsecurity_editpsw_ll:
			// 修改密码
			openNewActivity(MyAccsecurityEditpswActivity.class);
			break;
		case R.id.my_accsecurity_editmobile_ll:
			// 修改手机号码
			openNewActivity(MyAccsecurityEditmobileActivity.class);
			break;
		case R.id.my_accsecurity_shipadrs_ll:
			// 收货地址管理
			openNewActivity(MyAccsecurityShipadrsActivity.class);
			break;
		// Clicks from any other view id are ignored.
		default:
			break;
		}
	}
}
