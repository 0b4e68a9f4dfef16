/*
 * Loads the contact page into a WebView, passing type as a query parameter. The page loads only
 * when the network is available, and errors are just logged.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.quanolin.android.qxmall.R;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

//联系我们
public class MySettingsContactusActivity extends CommonActivity {

	private WebView wv_content;
	/**
	 * Added to the URL as-is, with no URL encoding.
	 */
	private String type = "联系我们";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_mdl_my_settings_contactus);

		initButton();
		PictureWebData();
	}

	private void initButton() {
		wv_content = (WebView) findViewById(R.id.my_settings_contactus_wv);
	}

	private void PictureWebData() {
		try {
			// With no network the WebView is left blank and no message is shown.
			if (NetWorkHelper.isNetworkAvailable(this)) {
				wv_content.loadUrl("http://test.shop-host.example/qappx/Z0412.aspx?&type="
						+ type);
		}
		} catch (Exception e) {
			Log.v("", e.toString());
		}
	}
}
