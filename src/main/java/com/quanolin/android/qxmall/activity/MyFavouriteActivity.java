/*
 * Shows the user's collected items in a pull-to-refresh grid and loads them page by page on a
 * background thread. refresh() resets paging, clears the adapter and starts loadData. loadMore()
 * starts the same runnable at the current page. loadData appends each fetched page to the adapter
 * and posts a message to handler, which runs on the main thread, redraws the grid, ends the pull
 * animation and clears isRefreshing. A page shorter than pageSize limits the grid to pull-down
 * only. Tapping an item opens product detail for a result, and a shopping-cart result is handed
 * back to this screen's caller.
 */
package com.quanolin.android.qxmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.adapter.MyCollectionAdapter;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.model.MyCollectionListItem;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.io.Serializable;
import java.util.List;

/**
 * 我的收藏页面
 */
public class MyFavouriteActivity extends CommonActivity implements View.OnClickListener {
	private MyCollectionAdapter mcAdapter;
	private TextView tv_edit;
	private PullToRefreshGridView gv_favourite;

	/**
	 * Next page to request: starts at 1, is reset by refresh() and moves up only after a full page
	 * arrives.
	 */
	private int pageIndex = 1;
	/**
	 * A page holding fewer than this many items is treated as the last one.
	 */
	private int pageSize = 6;
	/**
	 * Set before each load starts and cleared by the success or failure message, so only one load
	 * thread runs at a time.
	 */
	private boolean isRefreshing = false;
	private MyData mData;
	public static final int FAVOURITE_REQUEST = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_favourite);
		mData = new MyData(this);
		initButton();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloads from page 1 each time the screen becomes visible, e.g. on return from the edit
		// screen, so items deleted there disappear here.
		isRefreshing = true;
		refresh();
	}

	/**
	 * 初始化控件对象
	 */
	private void initButton() {

		tv_edit = (TextView) findViewById(R.id.my_favourite_edit_tv);
		tv_edit.setOnClickListener(this);

		gv_favourite = (PullToRefreshGridView) findViewById(R.id.my_favourite_gv);
		
		//GridView列表的Item点击事件
		gv_favourite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyFavouriteActivity.this, ProdetailActivity.class);
				// The position indexes the adapter's list directly; its pid is sent under the key
				// "pkid".
				intent.putExtra("pkid", mcAdapter.list.get(position).getPid());
				// The request code lets onActivityResult recognise the result of this launch.
				startActivityForResult(intent, FAVOURITE_REQUEST);
			}
		});

		// 设置下拉刷新与上拉提示
		gv_favourite.getLoadingLayoutProxy(false, true).setPullLabel("下拉更新");
		gv_favourite.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载数据中");
		gv_favourite.getLoadingLayoutProxy(false, true).setReleaseLabel("上拉加载更多数据");
		// BOTH allows pull-down refresh and pull-up load more; refresh() restores it after the
		// end-of-data message narrows it to PULL_FROM_START.
		gv_favourite.setMode(PullToRefreshBase.Mode.BOTH);
		gv_favourite.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				// A pull made while a load is running is ended at once instead of starting a
				// second thread.
				if (!isRefreshing) {
					isRefreshing = true;
					if (gv_favourite.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
						refresh();
					} else {
						loadMore();
					}
				} else {
					gv_favourite.onRefreshComplete();
				}
			}
		});

		mcAdapter = new MyCollectionAdapter(this);
		gv_favourite.setAdapter(mcAdapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// 编辑
			case R.id.my_favourite_edit_tv:
				Intent intent = new Intent();
				intent.setClass(this, MyFavouriteEditActivity.class);
				// The edit screen reads this back from the key "list" and casts it to an
				// ArrayList.
				intent.putExtra("list", (Serializable) mcAdapter.getList());
				startActivity(intent);
				break;
		}
	}

	/**
	 * 刷新
	 */
	private void refresh() {
		pageIndex = 1;
		// Clearing first makes page 1 replace the grid's contents rather than be appended to them.
		mcAdapter.clear();
		gv_favourite.setMode(PullToRefreshBase.Mode.BOTH);
		new Thread(loadData).start();
	}

	/**
	 * The last page fetched by loadData, written on the background thread.
	 */
	List<MyCollectionListItem> list = null;
	/**
	 * Created on the main thread with the activity, so handleMessage runs there and may touch the
	 * views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case HandlerKeys.MY_MYCOLLECTIONLIST_LOAD_DATA_SUCCESS:
						isRefreshing = false;
						// 加载数据，并刷新视图
						mcAdapter.notifyDataSetChanged();
						gv_favourite.onRefreshComplete();
						break;
					case HandlerKeys.MY_MYCOLLECTIONLIST_LOAD_DATA_FAILD:
						// 无网络
						isRefreshing = false;
						// 加载数据，并刷新视图
						mcAdapter.notifyDataSetChanged();
						gv_favourite.onRefreshComplete();
						break;
					case HandlerKeys.MY_MYCOLLECTIONLIST_LOAD_DATA_TO_END:
						// 无新数据要加载
						gv_favourite.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						break;
					default:
						break;
				}
			} catch (Exception e) {
				Log.v("handler异常提示", e.toString());
			}
		}
	};

	private void loadMore() {
		// Uses pageIndex as loadData left it after the last full page.
		new Thread(loadData).start();
	}

	private Runnable loadData = new Runnable() {
		@Override
		public void run() {
			try {
				// Without a network no request is made and the failure path runs.
				if (!NetWorkHelper.isNetworkAvailable(MyFavouriteActivity.this)) {
					handler.sendEmptyMessage(HandlerKeys.MY_MYCOLLECTIONLIST_LOAD_DATA_FAILD);
				} else {
					list = mData.getMyCollection(pageIndex, pageSize);
					if (list != null) {
						mcAdapter.addSubList(list);
					}

					if (list == null) {
						handler.sendEmptyMessage(HandlerKeys.MY_MYCOLLECTIONLIST_LOAD_DATA_FAILD);
					} else {
						handler.sendEmptyMessage(HandlerKeys.MY_MYCOLLECTIONLIST_LOAD_DATA_SUCCESS);
					}

					// With a null list this throws after 1402 is already sent; the catch below
					// logs it and sends 1402 again.
					if (list.size() < pageSize) {
						handler.sendEmptyMessage(HandlerKeys.MY_MYCOLLECTIONLIST_LOAD_DATA_TO_END);
					} else {
						// Example: page 1 returns 6 items, so pageIndex becomes 2; page 2 returns
						// 4, so the end message is sent and pageIndex stays 2.
						pageIndex++;
					}
				}
			} catch (Exception e) {
				Log.v("收藏列表", e.toString());
				handler.sendEmptyMessage(HandlerKeys.MY_MYCOLLECTIONLIST_LOAD_DATA_FAILD);
			}
		}
	};

	/**
	 * 回调上个Activity
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case FAVOURITE_REQUEST:
				// Only result code RESULT_SHOPCART from the product detail screen is passed
				// on; the same code is handed back to the caller before closing.
				if (resultCode == GlobalParams.RESULT_SHOPCART) {
					ResultMethod(GlobalParams.RESULT_SHOPCART);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Sets the result for this screen's caller, then closes the screen.
	 */
	private void ResultMethod(int result_code) {
		this.setResult(result_code);
		finish();
	}
}
