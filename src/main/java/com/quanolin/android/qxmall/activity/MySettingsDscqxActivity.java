/*
 * Shows the "关于" page in a WebView by loading a fixed server page with type as a query parameter,
 * but only when a network connection is available.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.quanolin.android.qxmall.R;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

//关于
public class MySettingsDscqxActivity extends CommonActivity {

	private WebView wv_dscqx_content;
	private String type = "关于";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_settings_dscqx);

		initButton();
		PictureWebData();
	}

	private void initButton() {
		wv_dscqx_content = (WebView) findViewById(R.id.my_settings_dscqx_content_wv);
	}

	/**
	 * 加载页面数据
	 */
	private void PictureWebData() {
		try {
			// Without a network the WebView stays empty and no message is shown.
			if (NetWorkHelper.isNetworkAvailable(this)) {
				wv_dscqx_content.loadUrl("http://test.shop.example/qappx/Z0412.aspx?&type="
						+ type);
			}
		} catch (Exception e) {
			// Exceptions are only logged, under an empty tag.
			Log.v("", e.toString());
		}
	}
}
