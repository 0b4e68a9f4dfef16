/*
 * Shows a paged order list filtered by a status tab, loading each page on a worker thread through
 * LoadData and applying the results on the UI thread through handler. Tab clicks, pull gestures
 * and an OK result from the detail screen all lead to refresh() or loadMore(). These set
 * Load_Status and pageIndex before starting a new thread, which decides whether the next result
 * replaces or appends rows. Index_Status marks a fresh load, so an empty result clears the list
 * and shows the empty view, while an empty pull-up leaves existing rows alone. The worker advances
 * pageIndex only after a full page, and a short page narrows the list to pull-down only.
 */
package com.quanolin.android.qxmall.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.adapter.MyOrderAdapter;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.model.MyOrderInfo;
import com.quanolin.android.qxmall.util.PopupWindowUtil;
import com.quanolin.android.qxmall.util.T;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.util.List;

//订单列表
public class MyOrderActivity extends CommonActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener{

	private LinearLayout ll_loading, ll_none, ll_all, ll_bepay, ll_bedeliver,ll_bereceive, ll_beassess;   //加载无数据View，按钮框
	private PullToRefreshListView lv_order;   //订单列表

	private MyOrderAdapter oAdapter;     //订单适配器

	/**
	 * stype follows the tabs: 0 all, 1 to pay, 2 to deliver, 3 to receive, 4 to assess. pageIndex
	 * is 1-based, and pageSize is also the full-page threshold.
	 */
	private int stype=0, pageIndex = 1 ,pageSize = 10;    //索引参数
	/**
	 * Load_Status true makes the next success replace the adapter rows, and false appends them.
	 * Index_Status true makes an empty or failed result clear the list and show ll_none.
	 * isRefreshing blocks overlapping pull loads.
	 */
	private boolean Load_Status = true , Index_Status = false , isRefreshing = false;

	/**
	 * Overwritten by the worker thread on each load and read by the handler when the page-loaded
	 * message arrives.
	 */
	private List<MyOrderInfo> list;    //订单列表

	private MyData md;
	private PopupWindowUtil pu;
	private PopupWindow pw_load;
	private int REQUEST_DETAIL = 1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_order);
		// The caller may preselect a tab; without the extra the list starts on all orders.
		stype = getIntent().getIntExtra("stype", 0);
		md = new MyData(MyOrderActivity.this);
		oAdapter = new MyOrderAdapter(this,handler);
		pu = new PopupWindowUtil(this);
		pw_load = pu.loading();
		initButton();
		// "N" skips the loading popup; only "Y" opens it.
		TypeMethod("N");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reuses the pay-callback message, so the list reloads from page 1 behind the loading
		// popup.
		if (requestCode == REQUEST_DETAIL && resultCode == Activity.RESULT_OK) {
			handler.sendEmptyMessage(HandlerKeys.COMMON_PAY_CALLBACK);
		}
	}

	private void initButton() {
		ll_loading = (LinearLayout) findViewById(R.id.my_order_loading_ll);    //加载
		ll_none = (LinearLayout) findViewById(R.id.my_order_none_ll);          //无数据
		ll_all = (LinearLayout) findViewById(R.id.my_order_all_ll);            //全部
		ll_bepay = (LinearLayout) findViewById(R.id.my_order_bepay_ll);        //待付款
		ll_bedeliver = (LinearLayout) findViewById(R.id.my_order_bedeliver_ll);    //待发货
		ll_bereceive = (LinearLayout) findViewById(R.id.my_order_bereceive_ll);    //待收货
		ll_beassess = (LinearLayout) findViewById(R.id.my_order_beassess_ll);      //待评价

		lv_order = (PullToRefreshListView) findViewById(R.id.my_order_body_lv);    //订单列表
		initListView(lv_order);
		lv_order.setAdapter(oAdapter);                              //订单列表设置适配器
		lv_order.setOnRefreshListener(this);
		lv_order.setOnItemClickListener(this);

		ll_all.setOnClickListener(this);
		ll_bepay.setOnClickListener(this);
		ll_bedeliver.setOnClickListener(this);
		ll_bereceive.setOnClickListener(this);
		ll_beassess.setOnClickListener(this);
	}

	protected void initListView(PullToRefreshListView lv) {
		// Labels are set only on the pull-up (end) proxy.
		lv.getLoadingLayoutProxy(false, true).setPullLabel("下拉更新");
		lv.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载数据中");
		lv.getLoadingLayoutProxy(false, true).setReleaseLabel("上拉加载更多数据");
		// BOTH allows pull-down refresh and pull-up load-more; it is narrowed to PULL_FROM_START
		// after the last page and restored by refresh().
		lv.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_order_all_ll:   //全部
			// A tab tap does nothing while ll_loading is visible or when that tab is already
			// selected, so a repeated tap does not reload.
			if (ll_loading.getVisibility() == View.GONE && stype != 0) {
				stype = 0;
				this.TypeMethod("Y");
			}
			break;
		case R.id.my_order_bepay_ll :   //待付款
			if (ll_loading.getVisibility() == View.GONE && stype != 1) {
				stype = 1;
				this.TypeMethod("Y");
			}
			break;
		case R.id.my_order_bedeliver_ll :  //待发货
			if (ll_loading.getVisibility() == View.GONE && stype != 2) {
				stype = 2;
				this.TypeMethod("Y");
			}
			break;
		case R.id.my_order_bereceive_ll:   //待收货
			if (ll_loading.getVisibility() == View.GONE && stype != 3) {
				stype = 3;
				this.TypeMethod("Y");
			}
			break;
		case R.id.my_order_beassess_ll:   //待评论
			if (ll_loading.getVisibility() == View.GONE && stype != 4) {
				stype = 4;
				this.TypeMethod("Y");
			}
			break;
		default:
			break;
		}
	}

    private void TypeMethod(String Status){
    	// Gives the selected tab the underline drawable and clears the others' backgrounds with
    	// resource 0.
    	ll_all.setBackgroundResource( stype == 0 ? R.drawable.mdlcmmn_topmenu_line_bot_tone : 0 );
    	ll_bepay.setBackgroundResource( stype == 1 ? R.drawable.mdlcmmn_topmenu_line_bot_tone : 0 );
		ll_bedeliver.setBackgroundResource( stype == 2 ? R.drawable.mdlcmmn_topmenu_line_bot_tone : 0 );
		ll_bereceive.setBackgroundResource( stype == 3 ? R.drawable.mdlcmmn_topmenu_line_bot_tone : 0 );
		ll_beassess.setBackgroundResource( stype == 4 ? R.drawable.mdlcmmn_topmenu_line_bot_tone : 0 );

    	if( Status.equals("Y") ) {
    		pu.OpenNewPopWindow(pw_load, ll_all);
    	}
    	// Marks a fresh load, so an empty or failed result clears the list and shows ll_none.
    	this.Index_Status = true;
    	this.refresh();
    }

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Ignores a second pull while a load is running and just closes its indicator;
		// isRefreshing is cleared only by messages 100, 101 and 102.
		if (!isRefreshing) {
			isRefreshing = true;
			// The current mode tells which end was pulled: the start refreshes from page 1, and
			// the end appends the next page.
			if (lv_order.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				// Pull loads keep existing rows if the result is empty or fails.
				this.Index_Status = false;
				this.refresh();
			} else {
				this.Index_Status = false;
				this.loadMore();
			}
		} else {
			lv_order.onRefreshComplete();
		}
	}

	private void refresh() {
		this.Load_Status = true;
		this.pageIndex = 1;
		// Re-enables pull-up in case a previous short page switched the list to PULL_FROM_START.
		lv_order.setMode(PullToRefreshBase.Mode.BOTH);
		new Thread(LoadData).start();
	}

	private void loadMore() {
		// pageIndex stays where the worker last advanced it, so this requests the next unseen
		// page.
		this.Load_Status = false;
		new Thread(LoadData).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, MyOrderDetailActivity.class);
		// The position is shifted by one to reach the adapter entry, because the pull-to-refresh
		// list counts a leading header row.
		intent.putExtra("pkid", oAdapter.list.get(position - 1).getPkid());

		startActivityForResult(intent,REQUEST_DETAIL);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerKeys.COMMON_CONNECT_NETWORK_FAILD: //网络未连接
				isRefreshing = false;
				lv_order.onRefreshComplete();
				ll_loading.setVisibility(View.GONE);
				pu.DismissPopWindow(pw_load);
				T.showShort(getApplicationContext(), "网络未连接");
				break;
			case HandlerKeys.COMMON_REQUEST_SUCCESS:
				isRefreshing = false;
				// Only a refresh clears first; a load-more keeps the rows and adds the new page.
				if( Load_Status ) {
					oAdapter.clear();
				}
				oAdapter.addSubList(list);
				oAdapter.notifyDataSetChanged();

				lv_order.onRefreshComplete();
				ll_loading.setVisibility(View.GONE);
				pu.DismissPopWindow(pw_load);
				ll_none.setVisibility(View.GONE);
				break;
			case HandlerKeys.COMMON_REQUEST_FAILD:
				isRefreshing = false;
				if( Index_Status ) {
					oAdapter.clear();
					oAdapter.notifyDataSetChanged();
				}
				lv_order.onRefreshComplete();
				ll_loading.setVisibility(View.GONE);
				pu.DismissPopWindow(pw_load);
				// A pull that returns nothing keeps the current rows and leaves ll_none hidden.
				ll_none.setVisibility( Index_Status ? View.VISIBLE : View.GONE );
				break;
			case HandlerKeys.COMMON_REQUEST_END://没有更多数据，只保留下拉刷新
				// Pull-up stays off until the next refresh() sets BOTH again.
				lv_order.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				break;
			case HandlerKeys.COMMON_PAY_CALLBACK:
				pu.OpenNewPopWindow(pw_load, ll_all);
				Index_Status = true;
				refresh();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Runs on a worker thread and reports only through handler messages: 100 no network, 101 page
	 * loaded, 102 empty or failed, 104 last page.
	 */
	Runnable LoadData = new Runnable() {
		public void run() {
			try {
				if (!NetWorkHelper.isNetworkAvailable(MyOrderActivity.this)) {
					handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
				} else {
					list = md.getOrderList( stype, pageIndex, pageSize );

					if (list != null && list.size() > 0) {
						handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_SUCCESS);
						// With pageSize 10, a page of 7 rows also sends the end message and leaves
						// pageIndex as it is. A page of 10 moves pageIndex from 1 to 2 for the
						// next load-more.
						if( list.size() < pageSize ) {
							handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_END);
						}else {
							pageIndex ++;
						}
					} else {
						handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);
					}
				}
			} catch (Exception ex) {
				Log.v("订单列表", ex.toString());
				// Any exception, including one from getOrderList, is reported as a failed load so
				// the spinner and popup still close.
				handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);
			}
		}
	};
}
