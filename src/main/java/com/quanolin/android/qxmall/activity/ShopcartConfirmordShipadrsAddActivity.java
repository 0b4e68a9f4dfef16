/*
 * Shows the order-confirmation add-address layout and nothing more; it binds no views and handles
 * no input or results.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;

import com.quanolin.android.qxmall.R;

public class ShopcartConfirmordShipadrsAddActivity extends CommonActivity {
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_mdl_shopcart_confirmord_shipadrs_add);
	}
	
}
