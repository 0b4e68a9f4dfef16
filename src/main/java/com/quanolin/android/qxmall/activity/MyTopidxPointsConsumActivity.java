/*
 * Shows the gold-coin spending screen, which holds only navigation and a hint panel toggled by a
 * question icon. Tapping the earned tab opens MyTopidxPointsActivity and the exchange row or its
 * text opens MyConvertActivity; nothing here loads records.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanolin.android.qxmall.R;

/**
 * 我的金币对应的金币消费界面
 *
 */
public class MyTopidxPointsConsumActivity extends CommonActivity implements
		View.OnClickListener {

	private TextView tv_my_points_obtains,tv_my_convert;// 获得金币，我的兑换
	private ImageView iv_what_points;// 金币按钮
	private LinearLayout ll_my_convert,ll_what_points_ctn,ll_what_points_icon;// 当点击此处跳转到我的兑换
	/**
	 * Hint panel flags used by llshow; ls starts false and each icon tap sets cs true before
	 * calling llshow.
	 */
	private Boolean cs,ls;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_topidx_points_consum);
		initButton();
	}
	
	/**
	 * 界面控件创建完毕
	 */
	private void initButton() {
		tv_my_points_obtains = (TextView) findViewById(R.id.my_points_obtains_tv);
		tv_my_points_obtains.setOnClickListener(this);	
		ll_my_convert =  (LinearLayout) findViewById(R.id.my_convert_ll);
		ll_my_convert.setOnClickListener(this);
		tv_my_convert =  (TextView) findViewById(R.id.my_convert_tv);
		tv_my_convert.setOnClickListener(this);
		// 默认的显示状态
		ls=false;
		iv_what_points =  (ImageView) findViewById(R.id.what_points_iv);
		iv_what_points.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				cs=true;
				llshow();
			}
		});
		ll_what_points_ctn =  (LinearLayout) findViewById(R.id.what_points_ctn_ll);
		ll_what_points_icon =  (LinearLayout) findViewById(R.id.what_points_icon_ll);
	}
	
	/**
	 * Alternates the hint panel: with cs forced true by the tap, the first tap shows both layouts
	 * and sets ls true, cs false, and the next hides them and sets ls false, cs true.
	 */
	public void llshow(){	
		if(ls&cs){
			ls=false;
			cs=true;
			ll_what_points_ctn.setVisibility(View.GONE);
			ll_what_points_icon.setVisibility(View.GONE);
		}
		else if(!ls&cs){
			ls=true;
			cs=false;
			ll_what_points_ctn.setVisibility(View.VISIBLE);
			ll_what_points_icon.setVisibility(View.VISIBLE);
		}
		else if(ls&!cs){
			ls=false;
			cs=true;
			ll_what_points_ctn.setVisibility(View.GONE);
			ll_what_points_icon.setVisibility(View.GONE);
		}
		else if(!ls&!cs){
			ls=false;
			cs=true;
			ll_what_points_ctn.setVisibility(View.GONE);
			ll_what_points_icon.setVisibility(View.GONE);
		}
	}
	/**
	 * The earned tab opens a new activity instead of switching data in place; this screen has no
	 * record list.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_points_obtains_tv:
			openNewActivity(MyTopidxPointsActivity.class);
			break;
		case R.id.my_convert_ll:
		case R.id.my_convert_tv:			
			openNewActivity(MyConvertActivity.class);
			break;
		}
	}
}
