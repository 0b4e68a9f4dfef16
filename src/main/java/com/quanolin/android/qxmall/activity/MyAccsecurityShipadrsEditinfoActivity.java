/*
 * Edits or deletes one saved shipping address that the caller passes in as a ShipadrsInfo extra.
 * onCreate reads that extra and initButton fills the form from it. Save checks the fields, splits
 * the region text into province, city and district, and runs ReplaceAddressData on a new thread.
 * Delete runs DelAddressData the same way. Both workers check the network, call MyData and post a
 * result code to handler. Handler hides the loading popup, shows a toast and, on success, returns
 * RESULT_OK and finishes. The region text comes from the picker activity started with
 * REQUSET_CODE, and the save path reads it back from tv_location.
 */
package com.quanolin.android.qxmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.model.ShipadrsInfo;
import com.quanolin.android.qxmall.util.CityDatas;
import com.quanolin.android.qxmall.util.PopupWindowUtil;
import com.quanolin.android.qxmall.util.T;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;
import com.ypx_wheelchoosepop.WheelSelectPopupWindow;

import java.util.Map;

public class MyAccsecurityShipadrsEditinfoActivity extends
		CommonActivity implements View.OnClickListener {
	private TextView tv_save;//保存
	private CheckBox cb_default;//是否默认
	private Button bt_delete;//删除
	private EditText et_contactname,et_sphone,et_telphone,et_address;
	private TextView tv_location;
	private LinearLayout ll_location;
	/**
	 * Mirrors the checkbox state and is sent as "Y" or "N" when saving; it starts false and
	 * initButton sets it true only when the address's default flag equals "Y".
	 */
	private boolean Default_Status = false;
	/**
	 * These fields and the region fields below are filled on the UI thread by the save click and
	 * read later by ReplaceAddressData on the worker thread, so the click must set them all before
	 * it starts the thread.
	 */
	private String name,phone;
	private String telphone,address;
	private String []  location;
	private String  province;
	private String  city;
	private String  district;
	private ShipadrsInfo info;
	private MyData md;
	private CityDatas cityDatas;
	private PopupWindowUtil pu;
	private PopupWindow pw_load;
	private WheelSelectPopupWindow popupWindow;
	/**
	 * Request code for the region picker; onActivityResult accepts a result only when it carries
	 * this code together with RESULT_OK.
	 */
	public static int REQUSET_CODE =1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_accsecurity_shipadrs_editinfo);
		// initButton uses info right away, so the caller must supply a ShipadrsInfo under this key
		// or the screen cannot be set up.
		info=getIntent().getParcelableExtra("ShipadrsInfo");
		md = new MyData(this);
		cityDatas = new CityDatas(this);
		pu=new PopupWindowUtil(this);
		// One loading popup is created here and reused for both save and delete; handler dismisses
		// it for each result code it handles.
		pw_load=pu.loading();
		initButton();
	}

	// 初始化控件并填入地址信息
	private void initButton() {
		tv_save=(TextView) findViewById(R.id.my_accsecurity_shipadrs_editinfo_save_tv);
		bt_delete=(Button) findViewById(R.id.my_accsecurity_shipadrs_editinfo_delete_bt);	
		et_contactname=(EditText) findViewById(R.id.my_accsecurity_shipadrs_editinfo_contactname_et);
		et_sphone=(EditText) findViewById(R.id.my_accsecurity_shipadrs_editinfo_sphone_et);
		et_telphone=(EditText) findViewById(R.id.my_accsecurity_shipadrs_editinfo_telphone_et);
		tv_location=(TextView) findViewById(R.id.my_accsecurity_shipadrs_editinfo_location_tv);
		et_address=(EditText) findViewById(R.id.my_accsecurity_shipadrs_editinfo_address_et);
		cb_default=(CheckBox) findViewById(R.id.my_accsecurity_shipadrs_editinfo_default_cb);
		et_contactname.setText(info.getScontact_name());
		et_sphone.setText(info.getScontact_phone());
		et_telphone.setText(info.getScontact_telphone());
		// The region is shown as dash-joined parts, the same format the save path splits; province
		// A, city B and an empty district show "A-B".
		if(!TextUtils.isEmpty(info.getSdistrict())){
			tv_location.setText(info.getSprovince()+"-"+info.getScity()+"-"+info.getSdistrict());
		}else{
			tv_location.setText(info.getSprovince()+"-"+info.getScity());
		}
		et_address.setText(info.getSaddress());
		// Only the exact string "Y" marks the address as default; any other value leaves the box
		// unchecked.
		if(info.getCisdefault().equals("Y")){
			cb_default.setChecked(true);
			Default_Status=true;
		}
		tv_save.setOnClickListener(this);
		bt_delete.setOnClickListener(this);
		cb_default.setOnClickListener(this);
		ll_location=(LinearLayout) findViewById(R.id.my_accsecurity_shipadrs_editinfo_location_ll);
		ll_location.setOnClickListener(this);
	}

	@SuppressWarnings("static-access")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_accsecurity_shipadrs_editinfo_save_tv: // 保存
			// The region parts are reset on every save, so a two-part region after an earlier
			// three-part one sends an empty district instead of the old one.
			province="";
			city="";
			district="";		
			name=et_contactname.getText().toString().trim();
			phone=et_sphone.getText().toString().trim();
			telphone=et_telphone.getText().toString().trim();
			address=et_address.getText().toString().trim();
			// Splitting on "-" gives the region parts: "A-B-C" yields three, "A-B" yields two, and
			// text without a dash yields one, which fails the check below.
			location=tv_location.getText().toString().trim().split("-");
			// Requires a name, a mobile number exactly 11 characters long, an address and at least
			// two region parts; only the length of the number is checked, and the landline field
			// is optional.
			if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone) && location.length>1 && !TextUtils.isEmpty(address) && phone.length()==11){
				if(location.length==2){
					province = location[0];
					city = location[1];
				}else if(location.length>2){
					province = location[0];
					city = location[1];
					district = location[2];
				}
					// The loading popup is shown before the worker starts, so it covers the
					// request until handler dismisses it.
					pu.OpenNewPopWindow(pw_load, v);
					new Thread(ReplaceAddressData).start();		
			}else{
				T.showShort(getApplicationContext(), "信息填写不完整");
			}
			break;
		case R.id.my_accsecurity_shipadrs_editinfo_default_cb:// 是否默认
			// The CheckBox toggles itself on click; these lines set it again from Default_Status
			// and flip the flag, which keeps the two in step.
			if (Default_Status) {
				cb_default.setChecked(false);
				Default_Status = false;
			} else {
				cb_default.setChecked(true);
				Default_Status = true;
			}
			break;
		case R.id.my_accsecurity_shipadrs_editinfo_delete_bt:// 删除
			pu.OpenNewPopWindow(pw_load, v);
			new Thread(DelAddressData).start();		
			break;
		case R.id.my_accsecurity_shipadrs_editinfo_location_ll:
			// The picker's answer comes back through onActivityResult, which replaces the region
			// text.
			startActivityForResult(new Intent(this,
					MyAccsecurityShipadrsBuildnewPopupActivity.class),
					REQUSET_CODE);
			break;
		default:
			break;
		}
	}

	// 地区弹窗
	  private void initWheelPopup(MyAccsecurityShipadrsEditinfoActivity mainActivity, String[] provinces,Map<String, String[]> citys,Map<String, String[]> areas) {
	                try {
	                    // Builds the wheel from the province list and the city and area maps, and
	                    // shows it at the bottom of the screen.
	                    popupWindow = new WheelSelectPopupWindow(this,provinces, citys,areas);
	                    popupWindow.showAtLocation(tv_location, Gravity.BOTTOM, 0, 0);
	                    //监听确定和取消的按钮点击事件
	                    popupWindow.setOnSelectListener(new WheelSelectPopupWindow.OnSelectListener() {
	                        @Override
	                        public void doSelectResult(String result) {
	                        	// A confirmed choice is written to tv_location, where save reads
	                        	// it, and is also shown as the popup title; the popup stays open
	                        	// until cancel.
	                        	tv_location.setText(result);
	                            popupWindow.setTitleName(result);
	                        }

	                        @Override
	                        public void doCancel() {
	                            popupWindow.dismiss();
	                        }
	                    });
	                } catch (Exception e) {
	                	// Any failure while building or showing the popup is only logged.
	                	Log.v("地区弹窗", e.toString());
	                }
	            }
	/**
	 * Tells the caller that the address changed, using an empty result Intent, and closes the
	 * screen; runs after both a successful save and a successful delete.
	 */
	private void ResultIntent() {
		setResult(RESULT_OK, new Intent());
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUSET_CODE && resultCode == RESULT_OK) {
			// The picker returns its region text under the "city" extra, and it must use the
			// dash-joined format that the save path splits.
			tv_location.setText(data.getStringExtra("city"));
		}
	}
	 /**
	  * Created on the UI thread, so results posted by the worker runnables are handled on that
	  * thread, where views and toasts may be touched.
	  */
	 Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// 1501/1502 are the save result, 1503/1504 the delete result; success returns
				// RESULT_OK and closes the screen. Message 100 (no network) keeps it open.
				switch (msg.what) {
				case HandlerKeys.COMMON_CONNECT_NETWORK_FAILD: //网络未连接
					pu.DismissPopWindow(pw_load);
					T.showShort(getApplicationContext(), "网络未连接");
					break;
				case HandlerKeys.MY_ACCSECURITYSHIPADRSEDITINFO_REPLACE_SUCCESS:
					pu.DismissPopWindow(pw_load);
					T.showShort(getApplicationContext(), "修改地址成功");
					ResultIntent();
					break;
				case HandlerKeys.MY_ACCSECURITYSHIPADRSEDITINFO_REPLACE_FAILD:
					pu.DismissPopWindow(pw_load);
					T.showShort(getApplicationContext(), "修改地址失败");
					break;
				case HandlerKeys.MY_ACCSECURITYSHIPADRSEDITINFO_DEL_SUCCESS:
					pu.DismissPopWindow(pw_load);
					T.showShort(getApplicationContext(), "删除地址成功");
					ResultIntent();
					break;
				case HandlerKeys.MY_ACCSECURITYSHIPADRSEDITINFO_DEL_FAILD:
					pu.DismissPopWindow(pw_load);
					T.showShort(getApplicationContext(), "删除地址失败");
					break;
				default:
					break;
				}
				super.handleMessage(msg);
				
			}
		};
		/*修改收货地址*/
		Runnable ReplaceAddressData = new Runnable() {
			@Override
			public void run() {
				try {
					// No network posts the shared no-network code, which only hides the popup and
					// shows a toast.
					if (!NetWorkHelper.isNetworkAvailable(MyAccsecurityShipadrsEditinfoActivity.this)) {
						handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
					} else {
						// Sends the address's pkid with the fields gathered by the save click, and
						// turns the default flag into "Y" or "N".
						if(md.ReplaceAddress(info.getPkid(), name, phone, province, city, district, telphone, address, Default_Status==true?"Y":"N")){
							handler.sendEmptyMessage(HandlerKeys.MY_ACCSECURITYSHIPADRSEDITINFO_REPLACE_SUCCESS);
						}else{
							handler.sendEmptyMessage(HandlerKeys.MY_ACCSECURITYSHIPADRSEDITINFO_REPLACE_FAILD);
						}
					}

				} catch (Exception e) {
					// Any exception is treated as a failed save, so the loading popup is still
					// dismissed.
					Log.v("修改收货地址", e.toString());
					handler.sendEmptyMessage(HandlerKeys.MY_ACCSECURITYSHIPADRSEDITINFO_REPLACE_FAILD);
				}
			}
		};
		/*删除收货地址*/
		Runnable DelAddressData = new Runnable() {
			@Override
			public void run() {
				try {
					if (!NetWorkHelper
							.isNetworkAvailable(MyAccsecurityShipadrsEditinfoActivity.this)) {
						handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
					} else {
						// Deletion needs only the pkid of the passed-in address.
						if(md.DeleteAddress(info.getPkid())){
							handler.sendEmptyMessage(HandlerKeys.MY_ACCSECURITYSHIPADRSEDITINFO_DEL_SUCCESS);						
						}else{
							handler.sendEmptyMessage(HandlerKeys.MY_ACCSECURITYSHIPADRSEDITINFO_DEL_FAILD);
						}
					}

				} catch (Exception e) {
					// Exceptions map to the delete-failed code, so the popup still closes.
					Log.v("删除收货地址", e.toString());
					handler.sendEmptyMessage(HandlerKeys.MY_ACCSECURITYSHIPADRSEDITINFO_DEL_FAILD);
				}
			}
		};
}
