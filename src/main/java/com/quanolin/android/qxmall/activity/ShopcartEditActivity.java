/*
 * Shows the shopping-cart edit layout and nothing else; no views are bound or listened to.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;

import com.quanolin.android.qxmall.R;

public class ShopcartEditActivity extends CommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_shopcart_edit);
	}

}
