/*
 * Shows the layout for submitting an edited shipping address; onCreate only sets the content view
 * and binds no views, handlers or data.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;

import com.quanolin.android.qxmall.R;

/**
 * ShopcartConfirmordShipadrsEditDoActivity是修改配送地址数据提交界面
 *
 * <p>Title: ShopcartConfirmordShipadrsEditDoActivity.java</p>
 */
public class ShopcartConfirmordShipadrsEditDoActivity extends CommonActivity {
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_mdl_shopcart_confirmord_shipadrs_edit_do);
	}
	
}
