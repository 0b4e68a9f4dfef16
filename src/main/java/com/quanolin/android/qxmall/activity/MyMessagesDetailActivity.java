/*
 * Shows one message's text: the id comes from the "pkid" intent extra, a background thread asks
 * MyData for the detail, and handler puts the first entry's content into the text view on the main
 * thread.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.model.MessagesDetailInfo;

import java.util.List;

/**
 * 个人模块，消息详情
 */
public class MyMessagesDetailActivity extends CommonActivity {
	private TextView tv_content;
	private String pkid;
	private MyData mData;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_messages_detail);
		mData = new MyData(this);
		pkid = getIntent().getStringExtra("pkid");
		initButton();
		new Thread(loadData).start();
	}

	private void initButton() {
		tv_content = (TextView) findViewById(R.id.messages_detail_content_tv);
	}

	private final int LOAD_DATA_SUCCESS = 1;
	// 声明响应Handler
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_SUCCESS:
				tv_content.setText(content);
				break;
			default:
				break;
			}
		}
	};
	Runnable loadData = new Runnable() {
		@Override
		public void run() {
			List<MessagesDetailInfo> detail = mData.getMessageDetail(pkid);
			// With a null or empty result no message is sent, so the text view keeps whatever the
			// layout gave it.
			if (detail != null && detail.size() > 0) {
				// content is written before the message is sent, so handler reads the new value.
				content = detail.get(0).getScontent();
				handler.sendEmptyMessage(LOAD_DATA_SUCCESS);
			}
		}
	};
}
