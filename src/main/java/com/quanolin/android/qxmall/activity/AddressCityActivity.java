/*
 * Shows the city address layout; tapping its address_city_ll row passes AddressAreaActivity to the
 * inherited openNewActivity, the step after the province screen.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.quanolin.android.qxmall.R;

//城市
public class AddressCityActivity extends CommonActivity implements View.OnClickListener{
	private LinearLayout  ll_address_city; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdlcmmn_address_city); 
		initButton();
	}
	
	private void initButton(){
		ll_address_city = (LinearLayout)findViewById(R.id.address_city_ll);
		ll_address_city.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only one view is registered with this listener, so any other id falls through the switch
		// and nothing happens.
		switch(v.getId()){
		case R.id.address_city_ll:
			openNewActivity(AddressAreaActivity.class);
			break;
	    }		
	}
}
