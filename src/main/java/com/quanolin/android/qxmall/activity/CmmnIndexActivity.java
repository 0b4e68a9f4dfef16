/*
 * Acts as a navigation panel with three destinations, each reachable from an icon and its caption:
 * home opens HomeActivity, search opens CiSearchsActivity and messages opens MyMessagesActivity,
 * all through the inherited openNewActivity.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanolin.android.qxmall.R;

public class CmmnIndexActivity extends CommonActivity implements View.OnClickListener{
    private ImageView  iv_index_home,iv_index_srch, iv_index_msgs; 
    private TextView   tv_index_home,tv_index_srch,tv_index_msgs; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mdlcmmn_pw_index); 
		initButton();
	}
	
	/**
	 * Registers this activity on all six views; a view's id must also have a case in onClick, or
	 * its taps are ignored.
	 */
	private void initButton(){
		  
		iv_index_home = (ImageView)findViewById(R.id.cmmn_index_home_iv);
		iv_index_home.setOnClickListener(this);
		tv_index_home = (TextView)findViewById(R.id.cmmn_index_home_tv);
		tv_index_home.setOnClickListener(this);
		iv_index_srch = (ImageView)findViewById(R.id.cmmn_index_srch_iv);
		iv_index_srch.setOnClickListener(this);
		tv_index_srch = (TextView)findViewById(R.id.cmmn_index_srch_tv);
		tv_index_srch.setOnClickListener(this);
		iv_index_msgs = (ImageView)findViewById(R.id.cmmn_index_msgs_iv);
		iv_index_msgs.setOnClickListener(this);
		tv_index_msgs = (TextView)findViewById(R.id.cmmn_index_msgs_tv);
		tv_index_msgs.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Icon and caption ids are separate cases that resolve to the same target, so both halves
		// of a pair behave alike.
		switch(v.getId()){
		case R.id.cmmn_index_home_iv:
			openNewActivity(HomeActivity.class);
			break;
		case R.id.cmmn_index_home_tv:
			openNewActivity(HomeActivity.class);
			break;
		case R.id.cmmn_index_srch_iv:
			openNewActivity(CiSearchsActivity.class);
			break;
		case R.id.cmmn_index_srch_tv:
			openNewActivity(CiSearchsActivity.class);
			break;
		case R.id.cmmn_index_msgs_iv:
			openNewActivity(MyMessagesActivity.class);
			break;
		case R.id.cmmn_index_msgs_tv:
			openNewActivity(MyMessagesActivity.class);
			break;
	    }		
	}
}
