/*
 * Shows an app description page. onCreate sets the layout and binds a text view and a web view,
 * then PictureWebData loads a web page whose query ends with the type field. With no network, it
 * posts a network-failure message to the handler instead of loading. The handler and loadData form
 * a second path: loadData fetches text by key and hands it to the handler, which writes it into
 * the text view.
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
 * APP说明
 */
public class MySettingsDscappActivity extends CommonActivity {

	private SclassData sData;

	private WebView wv_dscapp_content;
	private TextView tv_dscapp_content;
  private String type = "app说明";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_settings_dscapp);
		initButton();
		PictureWebData();
	}

	/**
	 * 初始化
	 */
	private void initButton() {

		tv_dscapp_content = (TextView) findViewById(R.id.my_settings_dscapp_content_tv);
		wv_dscapp_content = (WebView) findViewById(R.id.my_settings_dscapp_content_wv);
	}

	/**
	 * 加载数据
	 */
	private String content;
	private final int DSCAPP_LOAD_DATA_SUCCESS = 1;
	private final int DSCAPP_LOAD_DATA_FAILD = 2;
	/**
	 * Runs on the thread that created the activity. Only the success code changes the view,
	 * copying content, which loadData sets before it sends the message.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			try {

				switch (msg.what) {
				case DSCAPP_LOAD_DATA_SUCCESS:
					tv_dscapp_content.setText(content);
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

				// Only a non-null result stores content and sends a message. A null result or any
				// exception sends nothing and leaves the text view as it was.
				AppInfo ai = sData.getAppInfo("app购买须知");
				if (ai != null) {
					content = ai.getScontent();
					handler.sendEmptyMessage(DSCAPP_LOAD_DATA_SUCCESS);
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
				// The type field is appended as the query value, so this activity and the delivery
				// one share one page address and differ only in type.
				wv_dscapp_content.loadUrl("http://test.shop.example/qappx/Z0412.aspx?&type="
						+ type);
			}
		} catch (Exception e) {
			Log.v("", e.toString());
		}
	}

}
