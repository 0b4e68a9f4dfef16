/*
 * Only inflates the messages layout after CommonActivity's setup; it binds no listeners.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;

import com.quanolin.android.qxmall.R;

public class CiMessagesActivity extends CommonActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdlcmmn_messages); 
	}
}
