/*
 * Shows a paged rebate list: pulling from the top reloads from page 1, and pulling from the bottom
 * fetches the next page. Each load runs loadData on a new thread, which stores the page in the
 * shared list field and posts result codes. handler then appends that list, clears isRefreshing
 * and closes the spinner on the UI thread. A page shorter than pageSize turns the list to top-pull
 * only until the next reload.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.adapter.MyRebateAdapter;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.model.RebateInfo;
import com.quanolin.android.qxmall.util.T;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.util.List;

public class MyRebateActivity extends CommonActivity {
	private PullToRefreshListView lv_rebate;
	private MyRebateAdapter mAdapter;
	/**
	 * Set before a load thread starts and cleared by the handler on 100, 101 or 102, so a second
	 * pull while a load runs only closes the spinner.
	 */
	private Boolean isRefreshing=false;
	/**
	 * 1-based page to request; refresh resets it, and it rises only after a full page arrives.
	 */
	private int pageIndex=1;
	private int pageSize=10;
	private MyData mData;
	private List<RebateInfo> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_rebate);
		initButton();
		mData=new MyData(this);
		// Must follow initButton, because refresh clears mAdapter.
		refresh();
	}

	private void initButton() {
		lv_rebate=(PullToRefreshListView) findViewById(R.id.my_rebate_lv);
		lv_rebate.getLoadingLayoutProxy(false, true).setPullLabel("下拉更新");
		lv_rebate.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载数据中");
		lv_rebate.getLoadingLayoutProxy(false, true).setReleaseLabel("上拉加载更多数据");
		lv_rebate.setMode(PullToRefreshBase.Mode.BOTH);
		lv_rebate.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (isRefreshing==false) {
					isRefreshing=true;
					// The current mode tells which end the user pulled.
					if (lv_rebate.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
						refresh();
					} else {
						loadMore();
					}
				} else {
					lv_rebate.onRefreshComplete();
				}
			}
		});
		mAdapter=new MyRebateAdapter(this);
		lv_rebate.setAdapter(mAdapter);
		
	}
	private void refresh() {
		isRefreshing=true;
		pageIndex=1;
		mAdapter.clear();
		// Undoes the top-only mode set after a short page, so pulling up works again after a
		// reload.
		lv_rebate.setMode(PullToRefreshBase.Mode.BOTH);
		Thread thread=new Thread(loadData);
		thread.start();
	}
	private void loadMore(){
		Thread thread = new Thread(loadData);
		thread.start();
	}
	private Runnable loadData=new Runnable() {
		

		@Override
		public void run() {
			try{
				if(NetWorkHelper.isNetworkAvailable(MyRebateActivity.this)){
					list=mData.getRebate(pageIndex,pageSize);
					if(list==null){
						handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);
					}
					else{
						handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_SUCCESS);
					}
					// With pageSize 10, a page of 7 rows posts the end code and keeps pageIndex,
					// while a page of 10 moves it from 1 to 2. Success is posted first, so the
					// rows are added before pull-up is turned off.
					if(list.size()<pageSize)
					{	
						handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_END);
					}
					else
					{
						pageIndex++;
					}
				}
				else{
					handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
				}
			}catch(Exception e){Log.v("推广列表", e.toString());handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);}
		}
	};
	// 100: no network, 101: page loaded, 102: load failed, 104: no more pages
	Handler handler=new Handler()
	{

		@Override
		public void handleMessage(Message msg) {
			try{
				// The handler is built on the main thread, so these cases run where the list view
				// and adapter may be touched.
				switch (msg.what) {
				case HandlerKeys.COMMON_CONNECT_NETWORK_FAILD: //网络未连接
					isRefreshing=false;
					lv_rebate.onRefreshComplete();
					T.showShort(MyRebateActivity.this, "网络未连接");
					break;
				case HandlerKeys.COMMON_REQUEST_SUCCESS:
					mAdapter.addSubList(list);
					isRefreshing=false;
					mAdapter.notifyDataSetChanged();
					lv_rebate.onRefreshComplete();
					break;
				case HandlerKeys.COMMON_REQUEST_FAILD:
					isRefreshing=false;		
					lv_rebate.onRefreshComplete();	
					break;
				case HandlerKeys.COMMON_REQUEST_END:
					// Leaves isRefreshing and the spinner to the success message posted just
					// before this one.
					lv_rebate.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					break;
				}
			}catch(Exception ex){Log.v("handler异常提示",ex.toString());}
		}
		
	};
}
