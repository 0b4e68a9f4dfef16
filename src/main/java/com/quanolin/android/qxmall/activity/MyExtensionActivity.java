/*
 * Shows the user's promotion list page by page in a pull-to-refresh list and links to the rebate
 * screen. refresh and loadMore both start loadData on a new thread. refresh first resets pageIndex
 * to 1, clears the adapter and turns both pull directions back on. loadData fetches one page of
 * pageSize items through MyData into the shared list field. It then posts codes that handler uses
 * to append the page, stop the spinner and turn off pull-up once a short page arrives.
 * isRefreshing keeps a second pull from starting another load while one runs.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.adapter.MyExtensionAdapter;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.model.ExtensionInfo;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.util.List;

public class MyExtensionActivity extends CommonActivity implements View.OnClickListener{
	private Button btn_invitation,btn_rebate;
	private PullToRefreshListView  lv_extension;
	private List<ExtensionInfo> list;
	private MyExtensionAdapter mAdapter;
	private MyData mData;
	/**
	 * Set by the pull listener and cleared by handler on success or failure; the first refresh
	 * from onCreate does not set it.
	 */
	private Boolean isRefreshing = false;
	/**
	 * The next page to fetch, starting at 1; loadData advances it only after a full page.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_extension);
		initButton();
		mData = new MyData(this);
		// initButton must run before this, because refresh uses the adapter and list view that it
		// creates, and mData must exist before loadData runs.
		refresh();
	}

	private void initButton() {
		btn_invitation = (Button)findViewById(R.id.my_extension_Invitation_btn); //我要邀请
		btn_invitation.setOnClickListener(this);
		btn_rebate = (Button)findViewById(R.id.my_extension_rebate_btn); //我的返利
		btn_rebate.setOnClickListener(this);
		lv_extension = (PullToRefreshListView)findViewById(R.id.my_extension_lv);
		lv_extension = (PullToRefreshListView)findViewById(R.id.my_extension_lv); //列表
		lv_extension.getLoadingLayoutProxy(false, true).setPullLabel("下拉更新");
		lv_extension.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载数据中");
		lv_extension.getLoadingLayoutProxy(false, true).setReleaseLabel("上拉加载更多数据");
		lv_extension.setMode(Mode.BOTH);
		lv_extension.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!isRefreshing) {
					isRefreshing = true;
					// Pulling down from the top reloads from page 1, and pulling up from the end
					// fetches the next page.
					if (lv_extension.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
						refresh();
					}else{
						loadMore();
					}
				} else {
					// A pull during a running load only ends the new spinner and starts no other
					// thread.
					lv_extension.onRefreshComplete();
				}
				
			}
		});
		mAdapter = new MyExtensionAdapter(this);
		lv_extension.setAdapter(mAdapter);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_extension_rebate_btn:
			openNewActivity(MyRebateActivity.class);
			break;

		default:
			break;
		}
	}
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case HandlerKeys.COMMON_REQUEST_SUCCESS:
					// Appends the fetched page to the adapter; refresh has already cleared it, so
					// page 1 starts a fresh list.
					mAdapter.addSubList(list);
					isRefreshing = false;
					mAdapter.notifyDataSetChanged();
					lv_extension.onRefreshComplete();
					break;
				case HandlerKeys.COMMON_REQUEST_FAILD:
					isRefreshing = false;
					lv_extension.onRefreshComplete();
					break;
				case HandlerKeys.COMMON_REQUEST_END:
					// 已无更多数据，只保留下拉刷新
					lv_extension.setMode(Mode.PULL_FROM_START);
					break;
				}
			} catch (Exception e) {
				Log.v("handler异常提示", e.toString());
			}
		}
	};
	
	private void refresh(){
		pageIndex = 1;
		mAdapter.clear();
		lv_extension.setMode(Mode.BOTH);
		new Thread(loadData).start();
	}
	private void loadMore(){
		new Thread(loadData).start();
	}
	private Runnable loadData = new Runnable() {
		@Override
		public void run() {
			try {
				if (NetWorkHelper.isNetworkAvailable(MyExtensionActivity.this)) {
					// The page is written to the shared list field here and read by handler on the
					// UI thread.
					list = mData.getExtension(pageIndex, pageSize);
					if(list!=null){
						handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_SUCCESS);
					}else{
						handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);
					}
					// A page shorter than pageSize, such as 7 of 10, means there is no more data,
					// so pull-up is turned off; a full page of 10 advances pageIndex for the next
					// pull.
					if (list.size() < pageSize) {
						handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_END);
					} else {
						pageIndex++;
					}
				}

			} catch (Exception e) {
				// Exceptions are only logged.
				Log.v("推广列表", e.toString());
			}
		};
	};
	
}
