/*
 * Builds the home dashboard and, once its views are wired, launches MainTabActivity on top of it.
 * initButton registers every clickable row, icon and caption with this activity, and onClick maps
 * each id to a target: search, messages, three settings screens, coins, recharge, new messages and
 * points. Most targets are reached from a container row plus its icon and caption; coins,
 * recharge, new messages and points have only an icon and caption, and search has only its row.
 */
package com.quanolin.android.qxmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanolin.android.qxmall.R;

public class HomeActivity extends CommonActivity implements View.OnClickListener {
	/**
	 * Container rows; home_srch_ll is the only one with no matching icon or caption.
	 */
	private LinearLayout  ll_home_srch, ll_my_messages, ll_home_dscqx, ll_home_dsccar, ll_home_dscapp; 
	/**
	 * Icons and captions paired by name; where a matching row exists, each opens the same screen
	 * as that row.
	 */
	private ImageView     iv_my_messages, iv_my_coins, iv_my_msgsnew, iv_my_recharge, iv_my_points,
	                      iv_home_dscqx, iv_home_dsccar, iv_home_dscapp; 
	private TextView      tv_my_messages, tv_my_coins, tv_my_msgsnew, tv_my_recharge, tv_my_points,
	                      tv_home_dscqx, tv_home_dsccar, tv_home_dscapp; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_home);
		initButton();
		// Runs after initButton, so listeners are already bound when MainTabActivity is launched
		// from onCreate.
		openTab();
	}

	// 跳转到底部菜单
	private void openTab() {
		// Explicit intent with no extras or flags; the launch repeats on every onCreate, including
		// recreation after a configuration change.
		Intent intent = new Intent();
		intent.setClass(this, MainTabActivity.class);
		startActivity(intent);
	}

	// 按键监听
	private void initButton() {
		
		// Each find-and-bind pair needs the layout set by setContentView; a missing id returns
		// null and the setOnClickListener that follows throws.
		ll_home_srch = (LinearLayout) findViewById(R.id.home_srch_ll);
		ll_home_srch.setOnClickListener(this);
		
		ll_my_messages = (LinearLayout) findViewById(R.id.my_messages_ll);
		ll_my_messages.setOnClickListener(this);
		tv_my_messages = (TextView) findViewById(R.id.my_messages_tv);
		tv_my_messages.setOnClickListener(this);
		iv_my_messages = (ImageView) findViewById(R.id.my_messages_iv);
		iv_my_messages.setOnClickListener(this);
		
		iv_my_coins = (ImageView) findViewById(R.id.my_coins_iv);
		iv_my_coins.setOnClickListener(this);
		tv_my_coins = (TextView) findViewById(R.id.my_coins_tv);
		tv_my_coins.setOnClickListener(this);
		
		iv_my_msgsnew = (ImageView) findViewById(R.id.my_msgsnew_iv);
		iv_my_msgsnew.setOnClickListener(this); 
		tv_my_msgsnew = (TextView) findViewById(R.id.my_msgsnew_tv);
		tv_my_msgsnew.setOnClickListener(this); 
		
		
		iv_my_recharge = (ImageView) findViewById(R.id.my_recharge_iv);
		iv_my_recharge.setOnClickListener(this); 
		tv_my_recharge = (TextView) findViewById(R.id.my_recharge_tv);
		tv_my_recharge.setOnClickListener(this);
		
		
		iv_my_points = (ImageView) findViewById(R.id.my_points_iv);
		iv_my_points.setOnClickListener(this);
		tv_my_points = (TextView) findViewById(R.id.my_points_tv); 
		tv_my_points.setOnClickListener(this);
		
		ll_home_dscqx = (LinearLayout) findViewById(R.id.home_dscqx_ll);
		ll_home_dscqx.setOnClickListener(this);
		tv_home_dscqx = (TextView) findViewById(R.id.home_dscqx_tv);
		tv_home_dscqx.setOnClickListener(this);
		iv_home_dscqx = (ImageView) findViewById(R.id.home_dscqx_iv);
		iv_home_dscqx.setOnClickListener(this); 
		
		
		ll_home_dsccar = (LinearLayout) findViewById(R.id.home_dsccar_ll);
		ll_home_dsccar.setOnClickListener(this);
		tv_home_dsccar = (TextView) findViewById(R.id.home_dsccar_tv);
		tv_home_dsccar.setOnClickListener(this);
		iv_home_dsccar = (ImageView) findViewById(R.id.home_dsccar_iv);
		iv_home_dsccar.setOnClickListener(this); 
		
		
		ll_home_dscapp = (LinearLayout) findViewById(R.id.home_dscapp_ll);
		ll_home_dscapp.setOnClickListener(this);
		tv_home_dscapp = (TextView) findViewById(R.id.home_dscapp_tv);
		tv_home_dscapp.setOnClickListener(this);
		iv_home_dscapp = (ImageView) findViewById(R.id.home_dscapp_iv);
		iv_home_dscapp.setOnClickListener(this); 

	}

	@Override
	public void onClick(View v) {
		// Cases are grouped by target; a view needs both a registration in initButton and a case
		// here, or its taps are ignored.
		switch (v.getId()) {
		case R.id.home_srch_ll:
			openNewActivity(CiSearchsActivity.class);
			break;
		case R.id.my_messages_ll:
			openNewActivity(MyMessagesActivity.class);
			break;
		case R.id.my_messages_iv:
			openNewActivity(MyMessagesActivity.class);
			break;
		case R.id.my_messages_tv:
			openNewActivity(MyMessagesActivity.class);
			break;			
		case R.id.home_dscqx_ll:
			openNewActivity(MySettingsDscqxActivity.class);
			break;
		case R.id.home_dscqx_iv:
			openNewActivity(MySettingsDscqxActivity.class);
			break;
		case R.id.home_dscqx_tv:
			openNewActivity(MySettingsDscqxActivity.class);
			break;
		case R.id.home_dsccar_ll:
			openNewActivity(MySettingsDsccarActivity.class);
			break;
		case R.id.home_dsccar_iv:
			openNewActivity(MySettingsDsccarActivity.class);
			break;
		case R.id.home_dsccar_tv:
			openNewActivity(MySettingsDsccarActivity.class);
			break;
		case R.id.home_dscapp_ll:
			openNewActivity(MySettingsDscappActivity.class);
			break;
		case R.id.home_dscapp_iv:
			openNewActivity(MySettingsDscappActivity.class);
			break;
		case R.id.home_dscapp_tv:
			openNewActivity(MySettingsDscappActivity.class);
			break;
		case R.id.my_coins_iv:
			// Coins has no container row, so only its icon and caption reach
			// MyTopidxCoinsActivity.
			openNewActivity(MyTopidxCoinsActivity.class);
			break;
		case R.id.my_coins_tv:
			openNewActivity(MyTopidxCoinsActivity.class);
			break;
		case R.id.my_recharge_iv:
			openNewActivity(MyRechargeActivity.class);
			break;
		case R.id.my_recharge_tv:
			openNewActivity(MyRechargeActivity.class);
			break;
		case R.id.my_msgsnew_iv:
			openNewActivity(MyMsgsnewActivity.class);
			break;
		case R.id.my_msgsnew_tv:
			openNewActivity(MyMsgsnewActivity.class);
			break;
		case R.id.my_points_iv:
			openNewActivity(MyTopidxPointsActivity.class);
			break;
		case R.id.my_points_tv:
			openNewActivity(MyTopidxPointsActivity.class);
			break;
		}
	}

}
