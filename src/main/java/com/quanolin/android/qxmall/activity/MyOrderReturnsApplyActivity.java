/*
 * Lists the orders that can be picked for a refund application, with a keyword search and a
 * pull-to-refresh list loaded ten orders at a time. LoadData runs on a new thread, fetches into
 * the shared field list, and posts codes to handler. Handler fills the adapter on the main thread;
 * Load_Status chooses between replacing and appending, and isRefreshing blocks overlapping
 * gestures. A search stores the trimmed keyword in selval, shows the loading popup and reloads
 * from page one. Tapping a row passes the whole info object to the detail screen, and a RESULT_OK
 * return from that screen reloads the list.
 */
package com.quanolin.android.qxmall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.adapter.MyOrderReturnsApplyAdapter;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.model.MyOrderReturnsApplyInfo;
import com.quanolin.android.qxmall.util.PopupWindowUtil;
import com.quanolin.android.qxmall.util.T;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.util.List;

/**
 *
 * 可申请退款订单列表
 *
 */
public class MyOrderReturnsApplyActivity extends CommonActivity implements
		OnClickListener, OnRefreshListener<ListView> ,OnItemClickListener{
	private EditText et_search;
	private Button bt_search;
	private LinearLayout ll_loading,ll_none;
	private PullToRefreshListView lv_apply;
	private MyOrderReturnsApplyAdapter mAdapter;
	private PopupWindowUtil pu;
	/**
	 * Loading popup shown while a search runs; 100, 101 and 102 dismiss it.
	 */
	private PopupWindow pw_load;
	private MyData md;
	private List<MyOrderReturnsApplyInfo> list;
	private int pageIndex=1;
	private int pageSize=10;
	/**
	 * Keyword sent with every page request, including later pull refreshes and load-more pages,
	 * until the next search replaces it.
	 */
	private String selval="";
	private boolean Load_Status = true;
	private boolean isRefreshing = false;// 防止重复加载
	
	/**
	 * Matched in onActivityResult to recognise a return from the detail screen started in
	 * onItemClick.
	 */
	private static final int REQUEST_CODE=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_order_returns_apply);
		md = new MyData(this);
		mAdapter = new MyOrderReturnsApplyAdapter(MyOrderReturnsApplyActivity.this);
		pu = new PopupWindowUtil(this);
		// The popup is built once here and reused: each search opens it and handler closes it.
		pw_load = pu.loading();
		initButton();
		// The first load starts here, not in initButton; Load_Status starts true, so the adapter
		// is cleared before the first rows go in.
		refresh();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE:
			if(resultCode==RESULT_OK){
				// A RESULT_OK return reloads page one and replaces every row; any other result
				// code leaves the list unchanged.
				Load_Status = true;
				refresh();
			}
			break;
		}
	}
	
	private void initButton() {
		et_search=(EditText) findViewById(R.id.my_order_returns_apply_search_et);
		bt_search=(Button) findViewById(R.id.my_order_returns_apply_search_bt);
		ll_loading = (LinearLayout) findViewById(R.id.my_order_returns_apply_loading_ll);
		ll_none=(LinearLayout) findViewById(R.id.my_order_returns_apply_none_ll);
		lv_apply = (PullToRefreshListView) findViewById(R.id.my_order_returns_apply_list_lv);
		initListView(lv_apply);
		lv_apply.setAdapter(mAdapter);
		lv_apply.setOnRefreshListener(this);
		lv_apply.setOnItemClickListener(this);
		bt_search.setOnClickListener(this);
	}
	
	protected void initListView(PullToRefreshListView lv) {
		lv.getLoadingLayoutProxy(false, true).setPullLabel("下拉更新");
		lv.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载数据中");
		lv.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"上拉加载更多数据");
		lv.setMode(Mode.BOTH);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_order_returns_apply_search_bt:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard through the window token of the focused view before the popup
			// opens over the list.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			selval=et_search.getText().toString().trim();
			// A search always replaces the rows, even when the last load was a bottom pull that
			// set this to false.
			Load_Status = true;
			// Shown before the load starts; closed when message 100, 101 or 102 arrives.
			pu.OpenNewPopWindow(pw_load, v);
			refresh();
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!isRefreshing) {
			isRefreshing = true;
			// A top pull reloads page one with the current selval; a bottom pull appends the page
			// at pageIndex.
			if (lv_apply.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				Load_Status = true;
				refresh();
			} else {
				Load_Status = false;
				loadMore();
			}
		} else {
			lv_apply.onRefreshComplete();
		}
	}
	
	private void refresh(){
		pageIndex=1;
		// BOTH is restored because an earlier end of data left only pull-from-start.
		lv_apply.setMode(Mode.BOTH);
		new Thread(LoadData).start();
	}
	
	private void loadMore(){
		new Thread(LoadData).start();
	}
	
	Runnable LoadData=new Runnable() {
		
		@Override
		public void run() {
			try {
				if (!NetWorkHelper.isNetworkAvailable(MyOrderReturnsApplyActivity.this)) {
					handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
					return;
				}
				list=md.getReturnsApply(pageIndex, pageSize, selval);
				if (list!=null&&list.size()>0) {
					handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_SUCCESS);
					// A page shorter than pageSize sends END and stops paging; a full page
					// advances pageIndex for the next bottom pull.
					if (list.size()<pageSize) {
						handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_END);
					}else{
						pageIndex+=1;
					}
				}else {
					handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);
				}
			} catch (Exception e) {
				Log.v("可退款列表", e.toString());
				handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);
			}
		}
	};
	
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerKeys.COMMON_CONNECT_NETWORK_FAILD: //网络未连接
				isRefreshing = false;
				lv_apply.onRefreshComplete();
				pu.DismissPopWindow(pw_load);
				ll_loading.setVisibility(View.GONE);
				T.showShort(getApplicationContext(), "网络未连接");
				break;
			case HandlerKeys.COMMON_REQUEST_SUCCESS:
				if (Load_Status) {
					mAdapter.clear();
				}
				isRefreshing = false;
				mAdapter.addSubList(list);
				mAdapter.notifyDataSetChanged();
				lv_apply.onRefreshComplete();
				// The popup is dismissed on network failure, success and failure; END only follows
				// a success, which has already closed it.
				pu.DismissPopWindow(pw_load);
				ll_loading.setVisibility(View.GONE);
				ll_none.setVisibility(View.GONE);
				break;
			case HandlerKeys.COMMON_REQUEST_END:
				lv_apply.setMode(Mode.PULL_FROM_START);
				break;
			case HandlerKeys.COMMON_REQUEST_FAILD:
				isRefreshing = false;
				lv_apply.onRefreshComplete();
				pu.DismissPopWindow(pw_load);
				ll_loading.setVisibility(View.GONE);
				// Any failure, including a null or empty page, reveals ll_none here, whether or
				// not earlier rows remain in the adapter.
				ll_none.setVisibility(View.VISIBLE);
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(MyOrderReturnsApplyActivity.this, MyOrderReturnsApplyDetailActivity.class);
		// The whole MyOrderReturnsApplyInfo goes into the extra, so it must be Serializable or
		// Parcelable for putExtra; position-1 skips the list's header row.
		intent.putExtra("info", mAdapter.list.get(position-1));
		// Started for a result so that onActivityResult can reload the list under REQUEST_CODE.
		startActivityForResult(intent,REQUEST_CODE);
	}
}
