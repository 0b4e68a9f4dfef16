/*
 * Shows the user's refund records as a pull-to-refresh list, loaded ten records at a time. Each
 * load runs LoadData on a new thread. LoadData fetches the page given by pageIndex and selval into
 * the shared field list, then posts result codes to handler, which updates the adapter and views
 * on the main thread. Load_Status tells handler whether to replace or append rows, and
 * isRefreshing stops pull gestures from starting overlapping loads. Tapping a row opens its detail
 * screen by pkid, and the apply text opens MyOrderReturnsApplyActivity.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.adapter.MyOrderReturnsAdapter;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.model.MyOrderReturnsInfo;
import com.quanolin.android.qxmall.util.T;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.util.List;

/**
 *
 * 退款列表
 *
 */
public class MyOrderReturnsActivity extends CommonActivity implements OnClickListener,
		OnRefreshListener<ListView>,OnItemClickListener {
	private LinearLayout ll_loading,ll_none;
	private TextView tv_applys;
	private PullToRefreshListView lv_returns;
	private MyOrderReturnsAdapter mAdapter;
	private MyData md;
	private List<MyOrderReturnsInfo> list;
	/**
	 * One-based number of the next page to request; refresh resets it to 1 and LoadData advances
	 * it only after a full page.
	 */
	private int pageIndex=1;
	private int pageSize=10;
	private String selval="";
	/**
	 * True makes the next successful load replace the adapter rows, false makes it append them;
	 * onRefresh sets it before each gesture-driven load.
	 */
	private boolean Load_Status = true;
	/**
	 * Only onRefresh sets this, so the first load from initButton runs without it; every handler
	 * branch except the end-of-data one clears it.
	 */
	private boolean isRefreshing = false;// 防止重复加载

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_order_returns);
		md = new MyData(this);
		mAdapter = new MyOrderReturnsAdapter(MyOrderReturnsActivity.this);
		initButton();
	}
	
	private void initButton() {
		ll_loading = (LinearLayout) findViewById(R.id.my_order_returns_loading_ll);
		ll_none=(LinearLayout) findViewById(R.id.my_order_returns_none_ll);
		lv_returns = (PullToRefreshListView) findViewById(R.id.my_order_returns_list_lv);
		initListView(lv_returns);
		lv_returns.setAdapter(mAdapter);
		tv_applys=(TextView) findViewById(R.id.my_order_returns_applys_tv);
		lv_returns.setOnRefreshListener(this);
		lv_returns.setOnItemClickListener(this);
		tv_applys.setOnClickListener(this);
		// The first load starts here with Load_Status still at its initial true, so the adapter is
		// cleared before rows are added.
		refresh();
	}
	
	protected void initListView(PullToRefreshListView lv) {
		// The (false, true) proxy selects only the bottom loading layout, so these labels change
		// the pull-up footer and leave the header's defaults.
		lv.getLoadingLayoutProxy(false, true).setPullLabel("下拉更新");
		lv.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载数据中");
		lv.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"上拉加载更多数据");
		// BOTH lets a pull from the top reload and a pull from the bottom fetch the next page;
		// handler narrows this once the last page arrives.
		lv.setMode(Mode.BOTH);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.my_order_returns_applys_tv:
			openNewActivity(MyOrderReturnsApplyActivity.class);
			break;
		}
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A gesture made while a load is running is ended at once rather than queued, so gestures
		// never start two loads together.
		if (!isRefreshing) {
			isRefreshing = true;
			// A top pull reloads from page one; any other mode here means a bottom pull, which
			// appends the page at pageIndex.
			if (lv_returns.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				Load_Status = true;
				refresh();
			} else {
				Load_Status = false;
				loadMore();
			}
		} else {
			lv_returns.onRefreshComplete();
		}
	}
	
	private void refresh(){
		pageIndex=1;
		// BOTH is restored because an earlier end of data left only pull-from-start, which would
		// block loading more after a reload.
		lv_returns.setMode(Mode.BOTH);
		new Thread(LoadData).start();
	}
	
	private void loadMore(){
		new Thread(LoadData).start();
	}
	
	Runnable LoadData=new Runnable() {
		
		@Override
		public void run() {
			try {
				if (!NetWorkHelper.isNetworkAvailable(MyOrderReturnsActivity.this)) {
					handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
					return;
				}
				list=md.getReturnsList(pageIndex, pageSize, selval);
				if (list!=null&&list.size()>0) {
					handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_SUCCESS);
					// With 23 records, pages 1 and 2 return 10 each and advance pageIndex to 3;
					// page 3 returns 3, which is fewer than 10, so END is sent. With exactly 20
					// records, page 3 comes back empty and takes the failure path.
					if (list.size()<pageSize) {
						handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_END);
					}else{
						pageIndex+=1;
					}
				}else {
					// A null or empty page is handled like an exception: loading ends and the rows
					// already shown stay.
					handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);
				}
			} catch (Exception e) {
				Log.v("退款列表", e.toString());
				handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);
			}
		}
	};
	
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerKeys.COMMON_CONNECT_NETWORK_FAILD: //网络未连接
				isRefreshing = false;
				lv_returns.onRefreshComplete();
				ll_loading.setVisibility(View.GONE);
				T.showShort(getApplicationContext(), "网络未连接");
				break;
			case HandlerKeys.COMMON_REQUEST_SUCCESS:
				if (Load_Status) {
					mAdapter.clear();
				}
				isRefreshing = false;
				// list is the field LoadData filled on the worker thread just before posting this
				// message.
				mAdapter.addSubList(list);
				mAdapter.notifyDataSetChanged();
				lv_returns.onRefreshComplete();
				ll_loading.setVisibility(View.GONE);
				ll_none.setVisibility(View.GONE);
				break;
			case HandlerKeys.COMMON_REQUEST_END:
				// Dropping the pull-from-end mode stops bottom pulls past the last page; this
				// message is only sent right after a success message.
				lv_returns.setMode(Mode.PULL_FROM_START);
				break;
			case HandlerKeys.COMMON_REQUEST_FAILD:
				isRefreshing = false;
				lv_returns.onRefreshComplete();
				ll_loading.setVisibility(View.GONE);
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(MyOrderReturnsActivity.this, MyOrderReturnsDetailActivity.class);
		// Positions run one past adapter indexes (position 1 reads list.get(0)), matching the
		// header row the pull-to-refresh list places above the items.
		intent.putExtra("pkid", mAdapter.list.get(position-1).getPkid());
		startActivity(intent);
	}
}
