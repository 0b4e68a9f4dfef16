/*
 * Shows the street address layout, the last step after the province, city and area screens;
 * tapping address_street_ll passes MyAccsecurityShipadrsActivity to openNewActivity.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.quanolin.android.qxmall.R;

//乡镇（街道）
public class AddressStreetActivity extends CommonActivity implements View.OnClickListener{
	/**
	 * Despite its name, holds the street row, the only view this screen listens to.
	 */
	private LinearLayout  ll_street_city; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdlcmmn_address_street); 
		initButton();
	}
	
	private void initButton(){
		ll_street_city = (LinearLayout)findViewById(R.id.address_street_ll);
		ll_street_city.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.address_street_ll:
			openNewActivity(MyAccsecurityShipadrsActivity.class);
			break;
	    }		
	}
}
