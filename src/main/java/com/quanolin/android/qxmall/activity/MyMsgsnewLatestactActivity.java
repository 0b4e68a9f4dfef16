/*
 * Shows the latest-activity message screen and opens MyMsgsnewActivity when its single text entry
 * is tapped, with the activity itself acting as the click listener.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanolin.android.qxmall.R;

/*
 * 我的消息 - 最新动态
 */
public class MyMsgsnewLatestactActivity extends CommonActivity implements
		View.OnClickListener {

	private TextView tv_msgsnew_qxevents;       //圈享活动

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_msgsnew_qxevents);
		initButton();
	}
	//初始化按钮
	private void initButton() {

		tv_msgsnew_qxevents = (TextView) findViewById(R.id.my_msgsnew_qxevents_tv);    //跳转至最新动态

		// The activity is the listener, so this tap lands in onClick below, which dispatches on
		// the view id.
		tv_msgsnew_qxevents.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_msgsnew_qxevents_tv:   //跳转至最新动态
			this.openNewActivity(MyMsgsnewActivity.class);
			break;

		default:
			break;
		}
	}

}
