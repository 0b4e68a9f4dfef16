/*
 * Shows the avatar-editing layout; it adds no fields, listeners or behaviour beyond
 * CommonActivity.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;

import com.quanolin.android.qxmall.R;

public class MyPerinfoEavatarActivity extends CommonActivity {
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mdl_my_perinfo_pw_avataredit);
	}
}
