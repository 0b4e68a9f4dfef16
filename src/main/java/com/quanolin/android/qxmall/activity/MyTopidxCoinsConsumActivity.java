/*
 * Shows the spent-coins layout with one tab view that opens the coin records activity when tapped.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanolin.android.qxmall.R;

public class MyTopidxCoinsConsumActivity extends CommonActivity implements View.OnClickListener{
	
	private TextView tv_my_conis_obtains;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_topidx_coins_consum);
		initButton();
	}
	
	/**
	 * 初始化
	 */
	private void initButton(){
		tv_my_conis_obtains = (TextView) findViewById(R.id.my_coins_obtains_tv);
		tv_my_conis_obtains.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The records activity opens on its earned tab, since its isobtains field starts true.
		case R.id.my_coins_obtains_tv:
			openNewActivity(MyTopidxCoinsActivity.class);
			break;
		default:
			break;
		}
		
	}
	

}
