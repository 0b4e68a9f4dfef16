/*
 * Collects feedback text and a category chosen from a spinner, then submits them through
 * MyData.Feedback on a background thread. onClick stores both values in the fields stype and
 * content, which the Feedback runnable reads. It then shows a loading popup and starts the thread.
 * The runnable posts one of four HandlerKeys codes. The handler, running on the main thread,
 * dismisses the popup and shows a toast for that code.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.util.PopupWindowUtil;
import com.quanolin.android.qxmall.util.T;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class MyFeedbackActivity extends CommonActivity implements View.OnClickListener {
	private EditText et_content;
	private Button bt_submit;
	private Spinner spi_stype;
	private String stype, content;
	private MyData md;
	private ArrayAdapter<String> adspi;
	private String[] aspi;
	private List<String> aspi_list;
	private PopupWindowUtil pu;
	private PopupWindow pw_load;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_feedback);
		md = new MyData(this);
		pu = new PopupWindowUtil(this);
		pw_load = pu.loading();
		inButton();
	}

	private void inButton() {
		et_content = (EditText) findViewById(R.id.my_feedback_content_et);
		bt_submit = (Button) findViewById(R.id.my_feedback_submit_bt);

		spi_stype = (Spinner) findViewById(R.id.mdlmy_feedback_stype_spi);
		// The spinner's entries come from a string array resource, copied into a list for the
		// ArrayAdapter.
		aspi = getResources().getStringArray(R.array.mdlmy_feedback_spi);
		aspi_list = new ArrayList<String>();

		for (int i = 0; i < aspi.length; i++)
			aspi_list.add(aspi[i]);

		adspi = new ArrayAdapter<String>(this, R.layout.mdl_my_feedback_spi_dropdown, aspi_list);
		// The same row layout is used for both the closed spinner and its drop-down rows.
		adspi.setDropDownViewResource(R.layout.mdl_my_feedback_spi_dropdown);
		spi_stype.setAdapter(adspi);

		bt_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.my_feedback_submit_bt:

				// Reads the category shown in the spinner at the moment of submitting.
				stype = spi_stype.getSelectedItem().toString();
				content = et_content.getText().toString().trim();

				// Trimming first makes whitespace-only text count as empty; a tip is shown and
				// nothing is sent.
				if (TextUtils.isEmpty(content)) {
					T.showShort(getApplicationContext(), getResources().getString(R.string.mdlmy_feedback_et_tips_hint));
					return;
				}

				// The popup is shown before the thread starts and is dismissed by each of messages
				// 100 to 103.
				pu.OpenNewPopWindow(pw_load, view);
				new Thread(Feedback).start();

				break;
			default:
				break;
		}

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Success closes the screen; no network, failure and error keep it open so the
				// text can be sent again.
				case HandlerKeys.COMMON_CONNECT_NETWORK_FAILD: //网络未连接
					pu.DismissPopWindow(pw_load);
					T.showShort(getApplicationContext(), "网络未连接");
					break;
				case HandlerKeys.COMMON_REQUEST_SUCCESS:
					pu.DismissPopWindow(pw_load);
					T.showShort(getApplicationContext(), "意见反馈提交成功");
					MyFeedbackActivity.this.finish();
					break;
				case HandlerKeys.COMMON_REQUEST_FAILD:
					pu.DismissPopWindow(pw_load);
					T.showShort(getApplicationContext(), "意见反馈提交失败");
					break;
				case HandlerKeys.COMMON_REQUEST_EXCEPTION:
					pu.DismissPopWindow(pw_load);
					T.showShort(getApplicationContext(), "意见反馈提交异常,请稍后重试");
					break;
			}
			super.handleMessage(msg);
		}
	};
	Runnable Feedback = new Runnable() {
		@Override
		public void run() {
			try {
				// Without a network the request is skipped and only the no-network message is
				// posted.
				if (!NetWorkHelper.isNetworkAvailable(MyFeedbackActivity.this))
					handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
				else {
					// A true result means the server accepted the feedback; false posts the
					// failure code.
					if (md.Feedback(content, stype))
						handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_SUCCESS);
					else
						handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);
				}
			} catch (Exception e) {
				// Any exception from the network check or the request is reported as
				// COMMON_REQUEST_EXCEPTION, so the popup is still dismissed.
				Log.v("意见反馈", e.toString());
				handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_EXCEPTION);
			}
		}
	};
}
