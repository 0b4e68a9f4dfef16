/*
 * Shows a paged list of recommended items of one fixed category. Pages load on a background
 * thread, and the results are applied on the UI thread through a Handler. refresh() resets to page
 * 1 and marks the load as replacing the list, while loadMore() keeps the page index and marks it
 * as appending; both start the LoadData runnable, which fetches pageSize rows and posts a message.
 * The handler fills the adapter, closes every loading indicator and clears isRefreshing. A full
 * page advances pageIndex, while a short page limits the list to pull-from-start so no further
 * pages are asked for. Tapping an item opens a detail screen for a result, and its home or cart
 * result is passed on as this screen closes.
 */
package com.quanolin.android.qxmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.adapter.RecmendSuperAdapter;
import com.quanolin.android.qxmall.http.RecmendData;
import com.quanolin.android.qxmall.model.RcmendInfo;
import com.quanolin.android.qxmall.util.PopupWindowUtil;
import com.quanolin.android.qxmall.util.T;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.util.List;

public class RcmendSuperActivity extends CommonActivity implements
		OnClickListener, OnRefreshListener<ListView>,
		AdapterView.OnItemClickListener {

	/**
	 * Category string sent as the first argument of every list request.
	 */
	private String type = "超值抢购";

	/**
	 * Placeholder shown during the first load and hidden by every success or failure message; the
	 * refresh button is ignored until it is gone.
	 */
	private LinearLayout ll_loading;

	private ImageView iv_refresh;

	private PullToRefreshListView lv_super;

	private RecmendData rd;
	private RecmendSuperAdapter sAdapter;
	/**
	 * Last page fetched by the worker thread; the handler reads it on success.
	 */
	private List<RcmendInfo> list;
	/**
	 * One-based page number requested next: refresh() resets it to 1 and each full page advances
	 * it.
	 */
	private int pageIndex = 1;
	/**
	 * Rows requested per page and the threshold for the last page: with 10, a reply of 7 rows ends
	 * paging.
	 */
	private int pageSize = 10;

	// 弹出窗口
	private PopupWindowUtil pu;
	/**
	 * Opened only by the refresh button, and dismissed by the success, failure and no-network
	 * messages.
	 */
	private PopupWindow pw_load;

	/**
	 * True when the next successful load replaces the list (refresh), false when it appends
	 * (loadMore).
	 */
	private boolean Load_Status = true;
	// 刷新加载标示，防止短时间重复刷新
	private boolean isRefreshing = false;

	private int REQUEST_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_rcmend_super);

		// The adapter and popup must exist before initButton attaches the adapter, and refresh()
		// needs lv_super from initButton to set its mode.
		rd = new RecmendData(this);
		sAdapter = new RecmendSuperAdapter(this);
		pu = new PopupWindowUtil(this);
		pw_load = pu.loading();

		initButton();
		this.refresh();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The detail screen's result codes RESULT_HOME and RESULT_SHOPCART are passed up unchanged, and
		// this screen then closes.
		if (requestCode == REQUEST_CODE && resultCode == GlobalParams.RESULT_HOME)
			ResultMethod(GlobalParams.RESULT_HOME);

		if (requestCode == REQUEST_CODE && resultCode == GlobalParams.RESULT_SHOPCART)
			ResultMethod(GlobalParams.RESULT_SHOPCART);
	}

	private void initButton() {
		ll_loading = (LinearLayout) findViewById(R.id.remend_super_loading_ll); // 加载loading

		iv_refresh = (ImageView) findViewById(R.id.rcmend_super_refresh_iv);
		iv_refresh.setOnClickListener(this);

		lv_super = (PullToRefreshListView) findViewById(R.id.rcmend_super_list_lv);
		initListView(lv_super);
		lv_super.setAdapter(sAdapter);
		lv_super.setOnRefreshListener(this);
		lv_super.setOnItemClickListener(this);
	}

	/**
	 * The labels go only on the end-side loading proxy, i.e. the pull-up footer; Mode.BOTH turns
	 * on both the pull-down and pull-up gestures.
	 */
	protected void initListView(PullToRefreshListView lv) {
		lv.getLoadingLayoutProxy(false, true).setPullLabel("下拉更新");
		lv.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载数据中");
		lv.getLoadingLayoutProxy(false, true).setReleaseLabel("上拉加载更多数据");
		lv.setMode(Mode.BOTH);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rcmend_super_refresh_iv:
			// Like a pull, the button starts no load while one is running (isRefreshing).
			if (ll_loading.getVisibility() == View.GONE && !isRefreshing) {
				isRefreshing = true;
				pu.OpenNewPopWindow(pw_load, v);
				refresh();
			}
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull that comes in while a load is still running only closes the pull indicator, so
		// two loads never run at once from the list or the refresh button.
		if (!isRefreshing) {
			isRefreshing = true;
			// The direction of the pull chooses the action: from the start reloads page 1, from
			// the end appends the next page.
			if (lv_super.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START)
				refresh();
			else
				loadMore();
		} else
			lv_super.onRefreshComplete();
	}

	private void refresh() {
		Load_Status = true;
		pageIndex = 1;
		// Restores both pull directions, which an earlier short page may have reduced to
		// pull-from-start.
		lv_super.setMode(Mode.BOTH);

		new Thread(LoadData).start();
	}

	private void loadMore() {
		Load_Status = false;

		new Thread(LoadData).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, RcmendProdetailActivity.class);

		// The pull-to-refresh list counts its header row as position 0, so a tap on position 1
		// reads adapter index 0.
		intent.putExtra("pkid", sAdapter.list.get(position - 1).getPkid());

		intent.putExtra("zhekou", sAdapter.list.get(position - 1).getZhekou());
		startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * Passes the code on with no data intent and closes this screen.
	 */
	private void ResultMethod(int resultCode) {
		setResult(resultCode);
		finish();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerKeys.COMMON_CONNECT_NETWORK_FAILD : //网络未连接
				isRefreshing = false;
				lv_super.onRefreshComplete();
				pu.DismissPopWindow(pw_load);
				ll_loading.setVisibility(View.GONE);
				T.showShort(getApplicationContext(), "网络未连接");
				break;
			case HandlerKeys.COMMON_REQUEST_SUCCESS:
				// Clearing first makes a refresh replace the rows; a load-more skips this and
				// appends.
				if (Load_Status)
					sAdapter.clear();

				sAdapter.addSubList(list);
				isRefreshing = false;

				lv_super.setAdapter(sAdapter);
				sAdapter.notifyDataSetChanged();

				lv_super.onRefreshComplete();
				pu.DismissPopWindow(pw_load);
				ll_loading.setVisibility(View.GONE);
				break;
			case HandlerKeys.COMMON_REQUEST_FAILD:
				isRefreshing = false;
				lv_super.onRefreshComplete();
				pu.DismissPopWindow(pw_load);
				ll_loading.setVisibility(View.GONE);
				T.showShort(getApplicationContext(), "找不到对应商品信息");
				break;
			// Only narrows the pull mode. The success message sent just before it has already
			// cleared isRefreshing and closed the indicators.
			case HandlerKeys.COMMON_REQUEST_END:
				lv_super.setMode(Mode.PULL_FROM_START);
				break;
			}
			super.handleMessage(msg);
		}
	};

	Runnable LoadData = new Runnable() {
		@Override
		public void run() {
			try {
				if (!NetWorkHelper.isNetworkAvailable(RcmendSuperActivity.this)) {
					// With no network, message 100 closes the loading views and clears isRefreshing.
					handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
				} else {
					// Requests page pageIndex with pageSize rows for this category.
					list = rd.getRcmendList(type, pageIndex, pageSize, 3, "",
							"", "", "");
					// A null or empty page counts as a failure and shows the not-found toast, not
					// the end of paging.
					if (list != null && list.size() > 0) {
						handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_SUCCESS);

						// With pageSize 10: 10 rows moves pageIndex from 1 to 2, while 4 rows
						// sends the end message and leaves pageIndex unchanged.
						if (list.size() < pageSize) {
							handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_END);
						} else {
							pageIndex = pageIndex + 1;
						}
					} else
						handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);
				}
			} catch (Exception e) {
				// Any exception from the check or the request is logged and reported as a failed
				// request.
				Log.v("超值抢购列表", e.toString());
				handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);
			}
		}
	};

}
