/*
 * Shows the district address layout; tapping its address_area_ll row passes AddressStreetActivity
 * to the inherited openNewActivity, so this screen sits between the city and street screens.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.quanolin.android.qxmall.R;

//地区（区县）
public class AddressAreaActivity extends CommonActivity implements View.OnClickListener{
	private LinearLayout  ll_address_area; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdlcmmn_address_area); 
		initButton();
	}
	
	/**
	 * Must run after setContentView, or findViewById returns null and the setOnClickListener call
	 * that follows throws.
	 */
	private void initButton(){
		ll_address_area = (LinearLayout)findViewById(R.id.address_area_ll);
		ll_address_area.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.address_area_ll:
			openNewActivity(AddressStreetActivity.class);
			break;
	    }		
	}
}
