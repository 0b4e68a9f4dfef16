/*
 * Shows the order-confirmation edit-address layout, in which one container row opens the
 * edit-submit screen. onCreate sets the layout before calling initButton, because findViewById
 * only finds these views after setContentView.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.quanolin.android.qxmall.R;

/**
 * ShopcartConfirmordShipadrsEditActivity是编辑配送地址界面
 *
 * <p>Title: ShopcartConfirmordShipadrsEditActivity.java</p>
 */
public class ShopcartConfirmordShipadrsEditActivity extends CommonActivity implements View.OnClickListener {
	
	private LinearLayout ll_shopcart_confirmord_shipadrs_tst;
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_mdl_shopcart_confirmord_shipadrs_edit);
		
		initButton();
	}
	
	/**
	 * initButton：初始化界面控制器
	 */
	private void initButton(){
		ll_shopcart_confirmord_shipadrs_tst=(LinearLayout)this.findViewById(R.id.shopcart_confirmord_shipadrs_tst_ll);
		
		ll_shopcart_confirmord_shipadrs_tst.setOnClickListener(this);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.shopcart_confirmord_shipadrs_tst_ll:
				// Clicks are told apart by view id; this container is the only view registered
				// here, and openNewActivity is inherited from CommonActivity.
				openNewActivity(ShopcartConfirmordShipadrsEditDoActivity.class);
				break;
			default : break;
		}
	}
}
