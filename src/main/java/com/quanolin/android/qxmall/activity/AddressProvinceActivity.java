/*
 * Shows the province address layout and begins the chain of address screens: tapping
 * address_province_ll passes AddressCityActivity to openNewActivity, which leads on to the area
 * and street screens.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.quanolin.android.qxmall.R;

//省份
public class AddressProvinceActivity extends CommonActivity implements View.OnClickListener{
	private LinearLayout  ll_address_province; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdlcmmn_address_province); 
		initButton();
	}
	
	/**
	 * Binds the single clickable row; it needs setContentView to have run first, or the lookup
	 * returns null and the call that follows throws.
	 */
	private void initButton(){
		ll_address_province = (LinearLayout)findViewById(R.id.address_province_ll);
		ll_address_province.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.address_province_ll:
			openNewActivity(AddressCityActivity.class);
			break;
	    }		
	}
}
