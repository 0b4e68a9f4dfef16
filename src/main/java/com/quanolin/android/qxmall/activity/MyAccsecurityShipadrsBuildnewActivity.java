/*
 * Collects a new shipping address from a form and submits it off the main thread. The region comes
 * back from MyAccsecurityShipadrsBuildnewPopupActivity as a "-"-joined string and is shown in
 * tv_location. Pressing save splits that string into province, city and district, checks the
 * fields, opens the loading popup and starts AddAddressData. That runnable reads the same fields,
 * calls md.AddAddress and posts one outcome code to handler. On the main thread, handler dismisses
 * the popup, shows a toast and, on success, returns RESULT_OK and closes.
 */
package com.quanolin.android.qxmall.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.util.CityDatas;
import com.quanolin.android.qxmall.util.PopupWindowUtil;
import com.quanolin.android.qxmall.util.T;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;
import com.ypx_wheelchoosepop.WheelSelectPopupWindow;

import java.util.Map;

/**
 * 收货地址 新增收货地址
 */
@SuppressLint({"HandlerLeak", "InflateParams", "WrongCall"})
public class MyAccsecurityShipadrsBuildnewActivity extends CommonActivity implements View.OnClickListener{
    // Request code for the region picker; onActivityResult only accepts a result carrying this
    // code.
    public static int REQUSET_CODE = 1;
	private LinearLayout ll_location;
	private PopupWindow pw_load;
	private PopupWindowUtil pu;
	private String name, phone, telphone, address, province, city, district, location[];
	private EditText et_name, et_phone, et_telphone, et_address;
	private CheckBox cb_default;
	// Mirrors the default-address checkbox; AddAddressData sends "Y" when it is true and "N"
	// otherwise.
	private boolean Default_Status = true;
	private MyData md;
	private CityDatas cityDatas;
    private WheelSelectPopupWindow popupWindow;

	private TextView tv_save, tv_location;

	@SuppressLint("WrongViewCast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_accsecurity_shipadrs_buildnew);
		md = new MyData(this);
		cityDatas = new CityDatas(this);
		pu = new PopupWindowUtil(this);
		// The loading popup is built once here and reused for every save: onClick shows it and
		// handler dismisses it.
		pw_load = pu.loading();
		initButton();
	}

	private void initButton() {
		// 保存
		tv_save = (TextView) findViewById(R.id.my_accsecurity_shipadrs_buildnew_save_tv);
		// 省份地区
		tv_location = (TextView) findViewById(R.id.my_accsecurity_shipadrs_bulidnew_location_tv);
		// 姓名
		et_name = (EditText) findViewById(R.id.my_accsecurity_shipadrs_buildnew_body_infotips_name_et);
		// 手机号
		et_phone = (EditText) findViewById(R.id.my_accsecurity_shipadrs_buildnew_body_infotips_phone_et);
		// 固定电话
		et_telphone = (EditText) findViewById(R.id.my_accsecurity_shipadrs_buildnew_body_infotips_telphone_et);
		// 街道地址
		et_address = (EditText) findViewById(R.id.my_accsecurity_shipadrs_buildnew_body_infotips_address_et);
		// 是否设为默认地址
		cb_default = (CheckBox) findViewById(R.id.my_accsecurity_shipadrs_buildnew_default_cb);
		// 地区
		ll_location = (LinearLayout) findViewById(R.id.my_accsecurity_shipadrs_bulidnew_location_ll);
		// 事件
		cb_default.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		ll_location.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_accsecurity_shipadrs_buildnew_save_tv:// 完成按钮
			// 点击完成按钮之后将的数据进行拼接
			name = et_name.getText().toString().trim();
			phone = et_phone.getText().toString().trim();
			telphone = et_telphone.getText().toString().trim();
			address = et_address.getText().toString().trim();
			province = "";
			city = "";
			district = "";
			// The region label holds the picker's "province-city-area" string, and splitting on
			// "-" gives one part per level. Text without a dash yields a single part, which the
			// check below rejects.
			location = tv_location.getText().toString().trim().split("-");
			// Rejects the save when the name, mobile or street address is empty, when the region
			// has fewer than two parts, or when the mobile is not exactly 11 characters; the
			// landline may stay empty.
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)
					|| location.length <= 1 || TextUtils.isEmpty(address)
					|| phone.length() != 11) {
				T.showShort(getApplicationContext(), "信息填写不完整");
				return;
			} else {
				// Example: "A-B" gives province A and city B and leaves district empty; "A-B-C"
				// also fills district C; any parts after the third are ignored.
				if (location.length == 2) {
					// 获取到省份城市不获取区号
					province = location[0];
					city = location[1];
				} else if (location.length > 2) {
					province = location[0];
					city = location[1];
					district = location[2];
				}
				// The loading popup stays open until the handler dismisses it on message 100, 101,
				// 102 or 103.
				pu.OpenNewPopWindow(pw_load, v);
				// The request runs on a new thread that reads the fields assigned above, so they
				// must be set before the thread starts.
				new Thread(AddAddressData).start();
			}
			break;
		case R.id.my_accsecurity_shipadrs_buildnew_default_cb:// 设为默认地址点击事件
			// Each click flips the flag and sets the checkbox to match, keeping the two in step.
			if (Default_Status == true) {
				cb_default.setChecked(false);
				Default_Status = false;
			} else {
				cb_default.setChecked(true);
				Default_Status = true;
			}
			break;
		case R.id.my_accsecurity_shipadrs_bulidnew_location_ll:// 地区选择事件
			// The picker hands its choice back through onActivityResult.
			startActivityForResult(new Intent(MyAccsecurityShipadrsBuildnewActivity.this, MyAccsecurityShipadrsBuildnewPopupActivity.class),REQUSET_CODE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker, or any other request code, leaves the current region text untouched.
		if (requestCode == REQUSET_CODE && resultCode == RESULT_OK) {
			tv_location.setText(data.getStringExtra("city"));
		}
	}

	/** 添加地址 */
	Runnable AddAddressData = new Runnable() {
		public void run() {
			try {
				// Without a network the request is skipped; the handler then only closes the
				// loading popup and warns.
				if (!NetWorkHelper
						.isNetworkAvailable(MyAccsecurityShipadrsBuildnewActivity.this)) {
					handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
					return;
				}
				// AddAddress returns a boolean: true maps to the success code and false to the
				// failure code, while any thrown exception maps to the exception code below.
				if (md.AddAddress(province, city, district, address, name,
						telphone, phone, Default_Status == true ? "Y" : "N")) {
					// 成功时的判断
					handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_SUCCESS);
				} else {
					// 失败时的判断
					handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);
				}
			} catch (Exception e) {
				Log.v("新增收货地址", e.toString());
				handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_EXCEPTION);
				return;
			}
		}
	};

	// Runs on the main thread, so it can touch the popup and show toasts; every handled outcome
	// dismisses the loading popup first.
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerKeys.COMMON_CONNECT_NETWORK_FAILD:// 网络未连接
				pu.DismissPopWindow(pw_load);
				T.showShort(getApplicationContext(), "网络未连接");
				break;
			case HandlerKeys.COMMON_REQUEST_SUCCESS:// 成功时的处理
				pu.DismissPopWindow(pw_load);
				T.showShort(getApplicationContext(), "新增地址成功");
				// RESULT_OK tells the launching screen that an address was added before this
				// screen closes.
				setResult(RESULT_OK);
				finish();
				break;
			case HandlerKeys.COMMON_REQUEST_FAILD:// 失败时的处理
				pu.DismissPopWindow(pw_load);
				T.showShort(getApplicationContext(), "新增地址失败");
				break;
			case HandlerKeys.COMMON_REQUEST_EXCEPTION:// 异常时的处理
				pu.DismissPopWindow(pw_load);
				T.showShort(getApplicationContext(), "新增地址异常,请稍后重试");
				break;
			}
			super.handleMessage(msg);
		}
	};

	// Builds a wheel picker from a province array plus province-to-city and city-to-area maps, and
	// shows it at the bottom anchored to the region label. Each selection is written into that
	// label and the picker title, and cancel only dismisses it. Any exception during setup is
	// logged, not rethrown.
	private void initWheelPopup(MyAccsecurityShipadrsBuildnewActivity mainActivity, String[] arr,
			Map<String, String[]> citisDatasMap, Map<String, String[]> areaDatasMap) {
		try {
			popupWindow = new WheelSelectPopupWindow(this, arr, citisDatasMap, areaDatasMap);
			// 显示在底部
			popupWindow.showAtLocation(tv_location, Gravity.BOTTOM, 0, 0);
			popupWindow.setOnSelectListener(new WheelSelectPopupWindow.OnSelectListener() {
				@Override
				public void doSelectResult(String result) {
					tv_location.setText(result);
					popupWindow.setTitleName(result);
				}

				@Override
				public void doCancel() {
					popupWindow.dismiss();
				}
			});
		} catch (Exception e1) {
			Log.v("地区弹窗", e1.toString());
		}
	}
}
