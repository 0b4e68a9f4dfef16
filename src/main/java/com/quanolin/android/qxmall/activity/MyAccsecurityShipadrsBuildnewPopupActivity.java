/*
 * Lets the user drill down through province, city and area lists from the server and returns the
 * chosen path to the caller. Each level is fetched on a new thread by one of three runnables. Each
 * runnable stores the rows in the shared list field and posts a success or failure code to
 * handler. On the main thread, handler refills cAdapter from list and advances index. index
 * decides which level a tap picks, and the third pick joins the three names into the result and
 * closes the screen.
 */
package com.quanolin.android.qxmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.adapter.CityAdapter;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.model.CityInfo;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.util.List;

/**
 * 新增收货地址的弹出框
 */
public class MyAccsecurityShipadrsBuildnewPopupActivity extends CommonActivity{
	private MyData mData;
	private CityAdapter cAdapter;
	/**
	 * Level type codes passed to getCity: "0" for provinces, "1" for the cities of a province, "2"
	 * for the areas of a city.
	 */
	private String type0 = "0";
	private String type1 = "1";
	private String type2 = "2";
	/**
	 * Parent id for the queries: loadProvinceData sends it with type0, and a province tap replaces
	 * it before loadCityData runs.
	 */
	private String province_id = "0";
	private String city_id;
	private String area_id;
	private String province;
	private String city;
	private String area;
	/**
	 * Written by the loader threads and read by handler after the matching success message; this
	 * one field serves all three levels.
	 */
	private List<CityInfo> list;
	/**
	 * Level currently shown: 0 for provinces, 1 for cities, 2 for areas. Only the success messages
	 * for cities and areas increase it.
	 */
	private int index = 0;
	/** True from a pick until the handler has the next level's result; taps meanwhile are ignored. */
	private boolean loading = false;
	private final int PROVINCE_LOAD_DATA_FAILD = 1;
	private final int PROVINCE_LOAD_DATA_SUCCESS = 2;
	private final int CITY_LOAD_DATA_FAILD = 3;
	private final int CITY_LOAD_DATA_SUCCESS = 4;
	private final int AREA_LOAD_DATA_FAILD = 5;
	private final int AREA_LOAD_DATA_SUCCESS = 6;

	private LinearLayout ll_buildnew_popup;
	private TextView tv_buildnew_popup;
	private ListView lv_buildnew_popup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_accsecurity_shipadrs_buildnew_popup);
		mData = new MyData(this);
		cAdapter = new CityAdapter(this);
		initButton();
		new Thread(loadProvinceData).start();
	}

	private void initButton() {
		tv_buildnew_popup = (TextView) findViewById(R.id.buildnew_popup_body_tv);
		ll_buildnew_popup = (LinearLayout) findViewById(R.id.buildnew_popup_body_ll);
		lv_buildnew_popup = (ListView) findViewById(R.id.buildnew_popup_body_lv);
		lv_buildnew_popup.setAdapter(cAdapter);
		lv_buildnew_popup
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
						if (loading) {
							return;
						}
						// Tapping a province stores its id and name and starts loadCityData; the
						// list keeps showing provinces until CITY_LOAD_DATA_SUCCESS arrives.
						if (index == 0) {
							CityAdapter adapter = (CityAdapter) parent.getAdapter();
							province_id = adapter.getList().get(position).getCiTy_Id();
							province = adapter.getList().get(position).getCiTy_Name();
							loading = true;
							new Thread(loadCityData).start();
						} else if (index == 1) {
							CityAdapter adapter = (CityAdapter) parent.getAdapter();
							city_id = adapter.getList().get(position).getCiTy_Id();
							city = adapter.getList().get(position).getCiTy_Name();
							loading = true;
							new Thread(loadAreaData).start();
						} else if (index == 2) {
							CityAdapter adapter = (CityAdapter) parent.getAdapter();
							area_id = adapter.getList().get(position).getCiTy_Id();
							area = adapter.getList().get(position).getCiTy_Name();
							ResultMethod();
						}
					}
				});
	}

	private void ResultMethod() {
		Intent mIntent = new Intent();
		// Joins the names with "-": province A, city B and area C give "A-B-C", which
		// MyAccsecurityShipadrsBuildnewActivity splits back on "-".
		mIntent.putExtra("city", new StringBuilder(String.valueOf(province))
				.append("-").append(city).append("-").append(area).toString());
		setResult(RESULT_OK, mIntent);
		finish();
	}

	Runnable loadProvinceData = new Runnable() {
		@Override
		public void run() {
			try {
				if (!NetWorkHelper.isNetworkAvailable(MyAccsecurityShipadrsBuildnewPopupActivity.this)) {
					handler.sendEmptyMessage(PROVINCE_LOAD_DATA_FAILD);
					return;
				}
				// A null list counts as failure; an empty list is still treated as success.
				list = mData.getCity(type0, province_id);
				if (list == null) {
					handler.sendEmptyMessage(PROVINCE_LOAD_DATA_FAILD);
				} else {
					handler.sendEmptyMessage(PROVINCE_LOAD_DATA_SUCCESS);
				}
			} catch (Exception e) {
				Log.v("省列表", e.toString());
			}
		}
	};

	Runnable loadCityData = new Runnable() {
		@Override
		public void run() {
			try {
				if (!NetWorkHelper.isNetworkAvailable(MyAccsecurityShipadrsBuildnewPopupActivity.this)) {
					handler.sendEmptyMessage(CITY_LOAD_DATA_FAILD);
					return;
				}
				list = mData.getCity(type1, province_id);
				if (list == null) {
					handler.sendEmptyMessage(CITY_LOAD_DATA_FAILD);
				} else {
					handler.sendEmptyMessage(CITY_LOAD_DATA_SUCCESS);
				}
			} catch (Exception e) {
				Log.v("市列表", e.toString());
			}
		}
	};

	Runnable loadAreaData = new Runnable() {
		@Override
		public void run() {
			try {
				if (!NetWorkHelper.isNetworkAvailable(MyAccsecurityShipadrsBuildnewPopupActivity.this)) {
					handler.sendEmptyMessage(AREA_LOAD_DATA_FAILD);
					return;
				}
				// Areas are keyed by the chosen city's id, not the province id.
				list = mData.getCity(type2, city_id);
				if (list == null) {
					handler.sendEmptyMessage(AREA_LOAD_DATA_FAILD);
				} else {
					handler.sendEmptyMessage(AREA_LOAD_DATA_SUCCESS);
				}
			} catch (Exception e) {
				Log.v("区列表", e.toString());
			}
		}
	};

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Cleared before any case, so after a failed load the user can tap again at the same
			// level.
			loading = false;
			try {
				switch (msg.what) {
				// A failure keeps the previous rows and index, so the user stays on the current
				// level.
				case PROVINCE_LOAD_DATA_FAILD:// 省列表获取失败的处理
					cAdapter.notifyDataSetChanged();
					break;
				case PROVINCE_LOAD_DATA_SUCCESS:// 省列表获取成功的处理
					// The first load fills the list without changing index, which is already 0.
					cAdapter.clear();
					cAdapter.addSubList(list);
					cAdapter.notifyDataSetChanged();
					break;
				case CITY_LOAD_DATA_FAILD:// 市列表获取失败的处理
					cAdapter.notifyDataSetChanged();
					break;
				case CITY_LOAD_DATA_SUCCESS:// 市列表获取成功的处理
					// The level moves on only here and at AREA_LOAD_DATA_SUCCESS, after the loader
					// thread has filled list.
					index += 1;
					cAdapter.clear();
					cAdapter.addSubList(list);
					cAdapter.notifyDataSetChanged();
					// The header shows the path picked so far: the province now, then "province
					// city" once the areas load.
					tv_buildnew_popup.setText(province);
					ll_buildnew_popup.setVisibility(View.VISIBLE);
					break;
				case AREA_LOAD_DATA_FAILD:// 区列表获取失败的处理
					cAdapter.notifyDataSetChanged();
					break;
				case AREA_LOAD_DATA_SUCCESS:// 区列表获取成功的处理
					index += 1;
					cAdapter.clear();
					cAdapter.addSubList(list);
					cAdapter.notifyDataSetChanged();
					tv_buildnew_popup.setText(new StringBuilder(String
							.valueOf(province)).append(" ").append(city)
							.toString());
					break;
				}
			} catch (Exception e) {
				Log.v("handler异常提示", e.toString());
			}
		}
	};
}
