/*
 * Shows a delivery description page. onCreate sets the layout, binds a text view and a web view,
 * and loads a web page chosen by the type field, or posts a network-failure message when no
 * network is available. loadData and the handler give a second path: loadData fetches text by key,
 * stores it in content, and signals the handler to show it in the text view.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;
import android.widget.TextView;

import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.http.SclassData;
import com.quanolin.android.qxmall.model.AppInfo;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

/**
 * 配送说明
 */
public class MySettingsDsccarActivity extends CommonActivity {

	private SclassData sData;

	private WebView wv_dsccar_content;
	private TextView tv_dsccar_content;
	private String type = "配送说明";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_settings_dsccar);
		initButton();
		PictureWebData();
	}

	/**
	 * 初始化
	 */
	private void initButton() {
		tv_dsccar_content = (TextView) findViewById(R.id.my_settings_dsccar_content_tv);
		wv_dsccar_content = (WebView) findViewById(R.id.my_settings_dsccar_content_wv);
	}

	/**
	 * 加载数据
	 */
	private String content;
	private final int DSCCAR_LOAD_DATA_SUCCESS = 1;
	private final int DSCCAR_LOAD_DATA_FAILD = 2;
	/**
	 * Only the success code acts. It reads content, which the runnable assigns before sending, so
	 * the text view always gets the value fetched for that message.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			try {

				switch (msg.what) {
				case DSCCAR_LOAD_DATA_SUCCESS:
					tv_dsccar_content.setText(content);
					break;
				default:
					break;
				}
			} catch (Exception e) {

			}
		}
	};

	/*
	 * 加载说明内容
	 */
	Runnable loadData = new Runnable() {

		@Override
		public void run() {

			try {

				// A null lookup or any thrown exception ends the run silently, with no message, so
				// the text view keeps its layout text.
				AppInfo ai = sData.getAppInfo("app配送说明");
				if (ai != null) {
					content = ai.getScontent();
					handler.sendEmptyMessage(DSCCAR_LOAD_DATA_SUCCESS);
				}
			} catch (Exception e) {

			}
		}
	};

	/**
	 * 加载页面数据
	 */
	private void PictureWebData() {

		try {
			if (!NetWorkHelper.isNetworkAvailable(this))
				handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
			else {
				// The query value is the type field, so changing it picks a different description
				// page from the same address.
				wv_dsccar_content.loadUrl("http://test.shop.example/qappx/Z0412.aspx?&type="
						+ type);
			}
		} catch (Exception e) {
			Log.v("", e.toString());
		}
	}
}
