/*
 * Settings menu whose rows, except the update row and logout, are made of three views that share
 * one listener. A tap on any of a row's three views opens the same sub-screen through
 * openNewActivity. The update check is a single LinearLayout row. Logout clears the global token
 * and hands RESULT_OK back to the caller instead of starting a screen itself.
 */
package com.quanolin.android.qxmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.R;

/**
 * 操作设置主页
 */
public class MySettingsActivity extends CommonActivity implements
		View.OnClickListener {

	/**
	 * The update-check row is one clickable LinearLayout, not a set of three views.
	 */
	private LinearLayout ll_chkupdate;
	/**
	 * Three views per row, with ids ending in _l_iv, _tv and _iv. All three must be registered
	 * here and handled in onClick for the whole row to respond.
	 */
	private ImageView iv_msgalerts_l, iv_msgalerts, iv_commonset_l,
			iv_commonset, iv_dscqx_l, iv_dscqx, iv_contactus_l, iv_contactus,
			iv_dsccar_l, iv_dsccar, iv_dscapp_l, iv_dscapp;
	private TextView tv_msgalerts, tv_commonset, tv_dscqx, tv_contactus,
			tv_dsccar, tv_dscapp;
	private Button btn_loginout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_mdl_my_settings);

		initButton();
	}

	/**
	 * A view wired here but missing from the onClick switch gets the listener and silently does
	 * nothing when tapped.
	 */
	private void initButton() {
		iv_msgalerts_l = (ImageView) findViewById(R.id.msgalerts_l_iv);
		tv_msgalerts = (TextView) findViewById(R.id.msgalerts_tv);
		iv_msgalerts = (ImageView) findViewById(R.id.msgalerts_iv);
		iv_msgalerts_l.setOnClickListener(this);
		tv_msgalerts.setOnClickListener(this);
		iv_msgalerts.setOnClickListener(this);

		iv_commonset_l = (ImageView) findViewById(R.id.commonset_l_iv);
		tv_commonset = (TextView) findViewById(R.id.commonset_tv);
		iv_commonset = (ImageView) findViewById(R.id.commonset_iv);
		iv_commonset_l.setOnClickListener(this);
		tv_commonset.setOnClickListener(this);
		iv_commonset.setOnClickListener(this);
		
		ll_chkupdate = (LinearLayout) findViewById(R.id.my_settings_muster_chkupdate_ll);
		ll_chkupdate.setOnClickListener(this);

		iv_dscqx_l = (ImageView) findViewById(R.id.dscqx_l_iv);
		tv_dscqx = (TextView) findViewById(R.id.dscqx_tv);
		iv_dscqx = (ImageView) findViewById(R.id.dscqx_iv);
		iv_dscqx_l.setOnClickListener(this);
		tv_dscqx.setOnClickListener(this);
		iv_dscqx.setOnClickListener(this);

		iv_contactus_l = (ImageView) findViewById(R.id.contactus_l_iv);
		tv_contactus = (TextView) findViewById(R.id.contactus_tv);
		iv_contactus = (ImageView) findViewById(R.id.contactus_iv);
		iv_contactus_l.setOnClickListener(this);
		tv_contactus.setOnClickListener(this);
		iv_contactus.setOnClickListener(this);

		iv_dsccar_l = (ImageView) findViewById(R.id.dsccar_l_iv);
		tv_dsccar = (TextView) findViewById(R.id.dsccar_tv);
		iv_dsccar = (ImageView) findViewById(R.id.dsccar_iv);
		iv_dsccar_l.setOnClickListener(this);
		tv_dsccar.setOnClickListener(this);
		iv_dsccar.setOnClickListener(this);

		iv_dscapp_l = (ImageView) findViewById(R.id.dscapp_l_iv);
		tv_dscapp = (TextView) findViewById(R.id.dscapp_tv);
		iv_dscapp = (ImageView) findViewById(R.id.dscapp_iv);
		iv_dscapp_l.setOnClickListener(this);
		tv_dscapp.setOnClickListener(this);
		iv_dscapp.setOnClickListener(this);

		btn_loginout = (Button) findViewById(R.id.mdl_myset_loginout);
		btn_loginout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mdl_myset_loginout:
			// The token is cleared before setResult and finish, so whatever handles the result
			// already sees it as null.
			GlobalParams.TOKEN = null;
			Intent intent = new Intent();
			// The intent only names MainTabActivity. setResult does not start it, and the caller's
			// result handling decides what to do with it.
			intent.setClass(MySettingsActivity.this, MainTabActivity.class);
			setResult(RESULT_OK, intent);
			finish();

			break;
		// The three ids of a row lead to the same target. Adding a row means adding three cases,
		// and an id missing here leaves that view inert.
		case R.id.msgalerts_l_iv:
			openNewActivity(MySettingsMsgalertsActivity.class);
			break;
		case R.id.msgalerts_tv:
			openNewActivity(MySettingsMsgalertsActivity.class);
			break;
		case R.id.msgalerts_iv:
			openNewActivity(MySettingsMsgalertsActivity.class);
			break;
		case R.id.commonset_l_iv:
			openNewActivity(MySettingsCommonsetActivity.class);
			break;
		case R.id.commonset_tv:
			openNewActivity(MySettingsCommonsetActivity.class);
			break;
		case R.id.commonset_iv:
			openNewActivity(MySettingsCommonsetActivity.class);
			break;
		case R.id.my_settings_muster_chkupdate_ll:
			//检查更新
			openNewActivity(MySettingsChkupdateActivity.class);
			break;
		case R.id.dscqx_l_iv:
			openNewActivity(MySettingsDscqxActivity.class);
			break;
		case R.id.dscqx_tv:
			openNewActivity(MySettingsDscqxActivity.class);
			break;
		case R.id.dscqx_iv:
			openNewActivity(MySettingsDscqxActivity.class);
			break;
		case R.id.contactus_l_iv:
			openNewActivity(MySettingsContactusActivity.class);
			break;
		case R.id.contactus_tv:
			openNewActivity(MySettingsContactusActivity.class);
			break;
		case R.id.contactus_iv:
			openNewActivity(MySettingsContactusActivity.class);
			break;
		case R.id.dsccar_l_iv:
			openNewActivity(MySettingsDsccarActivity.class);
			break;
		case R.id.dsccar_tv:
			openNewActivity(MySettingsDsccarActivity.class);
			break;
		case R.id.dsccar_iv:
			openNewActivity(MySettingsDsccarActivity.class);
			break;
		case R.id.dscapp_l_iv:
			openNewActivity(MySettingsDscappActivity.class);
			break;
		case R.id.dscapp_tv:
			openNewActivity(MySettingsDscappActivity.class);
			break;
		case R.id.dscapp_iv:
			openNewActivity(MySettingsDscappActivity.class);
			break;
		}
	}

	
}
