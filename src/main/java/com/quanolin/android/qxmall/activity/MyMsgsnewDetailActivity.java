/*
 * Fetches the HTML of a news or event detail, for the id passed in the intent, on a background
 * thread. Back on the main thread through the handler, it renders that HTML in a WebView with a
 * fixed base URL so that relative links and images resolve.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.http.MyData;

/**
 * 个人模块，最新动态/活动详情
 */
public class MyMsgsnewDetailActivity extends CommonActivity {
	private WebView wv_content;
	private String id;
	private MyData mData;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_msgsnew_detail);
		mData = new MyData(this);
		id = getIntent().getStringExtra("id");
		initButton();
		// The network fetch runs off the main thread; the result reaches the WebView only through
		// handler.
		new Thread(loadData).start();
	}

	private void initButton() {
		wv_content = (WebView) findViewById(R.id.msgsnew_detail_content_wv);
	}

	private final int LOAD_DATA_SUCCESS = 1;
	// 声明响应Handler
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_SUCCESS:
				// 详情为Z0408.aspx返回的HTML
				wv_content.loadDataWithBaseURL("http://test.mall-host.example/qappx/",
						content, "text/html", "utf-8", null);
				break;
			default:
				break;
			}
		}
	};
	Runnable loadData = new Runnable() {
		@Override
		public void run() {
			content = mData.getInformationDetail(id);
			// When the fetch returns null, no message is sent, so the WebView stays blank and no
			// error is shown.
			if (content != null) {
				handler.sendEmptyMessage(LOAD_DATA_SUCCESS);
			}
		}
	};
}
