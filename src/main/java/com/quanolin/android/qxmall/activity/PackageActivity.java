/*
 * Shows a pull-to-refresh grid of products for one category picked by the "type" extra (default
 * 1), with a title chosen from that type, loading pages on a background thread that hands each
 * page to a Handler. refresh() resets to page 1 and mode BOTH; loadData posts the rows as message
 * 1401, no network or no data as 1402, and a short page as 1403, which stops pull-up loading.
 * Tapping an item opens product detail for a result, and only the cart result is passed back
 * before finishing.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.adapter.HotprodAdapter;
import com.quanolin.android.qxmall.http.HomeData;
import com.quanolin.android.qxmall.model.FreshAndSellingListItem;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.util.List;

public class PackageActivity extends CommonActivity {
	private TextView title_tv;// 标题
	private LinearLayout ll_loading;// 加载库背
	private PullToRefreshGridView gv_package;// 套装列表

	private HotprodAdapter hAdapter;// 适配器

	private HomeData hData;// 首页数据

	/**
	 * Values 1, 2, 3, 4 and 6 get titles in setTitle; other values leave the title unset, and 6
	 * also marks the detail intent.
	 */
	private int type;// 今天吃,逛早市,惠晚市,订明天,上新菜-类型值
	private int pageIndex = 1;// 第几页
	private int pageSize = 10;// 每页条数（每页多少条数据）
	/**
	 * Set by the pull listener and cleared by messages 1401 and 1402.
	 */
	private boolean isRefreshing = false;// 是否正在刷新
	public static final int PACKAGE_REQUEST = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_package);
		type = this.getIntent().getIntExtra("type", 1);

		initButton();

		setTitle();

		hData = new HomeData(this);

		// Must follow initButton and the HomeData creation, since the load thread uses the
		// adapter, grid and hData.
		refresh();

	}

	/** 初始化按钮 */
	private void initButton() {
		title_tv = (TextView) findViewById(R.id.package_title_tv);
		ll_loading = (LinearLayout) findViewById(R.id.package_loading_ll);
		gv_package = (PullToRefreshGridView) findViewById(R.id.package_list_lv);
		gv_package.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(PackageActivity.this,
						ProdetailActivity.class);
				// Here the position indexes the adapter list directly, with no offset.
				intent.putExtra("pkid", hAdapter.list.get(position)
						.getPkid());
				if (type == 6) {
					// The type is sent as the string "1", not an int.
					intent.putExtra("type", "1");
				}
				PackageActivity.this
						.startActivityForResult(intent, PACKAGE_REQUEST);

			}

		});
		// The (false, true) proxy covers only the end layout, so these labels apply to pulling up.
		gv_package.getLoadingLayoutProxy(false, true)// 上拉布局属性
				.setPullLabel("下拉更新");
		gv_package.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载数据中");
		gv_package.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"上拉加载更多数据");
		gv_package.setMode(PullToRefreshBase.Mode.BOTH);

		gv_package.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				if (!isRefreshing) {
					isRefreshing = true;
					// A pull from the start reloads page 1; a pull from the end fetches the next
					// page.
					if (gv_package.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
						refresh();
					} else {
						loadMore();
					}
				} else {
					gv_package.onRefreshComplete();
				}
			}
		});
		hAdapter = new HotprodAdapter(this);
		gv_package.setAdapter(hAdapter);

	}

	/** 设置标题 */
	private void setTitle() {
		switch (type) {
		case 1:
			title_tv.setText("今天吃");
			break;
		case 2:
			title_tv.setText("逛早市");
			break;
		case 3:
			title_tv.setText("惠晚市");
			break;
		case 4:
			title_tv.setText("订明天");
			break;
		case 6:
			title_tv.setText("上新菜");
			break;
		default:
			break;
		}
	}

	/** 刷新 */
	private void refresh() {
		// Page number and rows reset before the thread starts, so a reload replaces the grid.
		pageIndex = 1;
		hAdapter.clear();
		gv_package.setMode(PullToRefreshBase.Mode.BOTH);
		new Thread(loadData).start();
	}

	/** 加载更多 */
	private void loadMore() {
		new Thread(loadData).start();

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				// The loaded rows come in msg.obj and are added to the adapter here, on the UI thread.
				case 1401:
					ll_loading.setVisibility(View.GONE);// 加载布局隐藏
					isRefreshing = false;
					// The cast matches the list passed to obtainMessage(1401, list).
					hAdapter.addSubList((List<FreshAndSellingListItem>) msg.obj);
					hAdapter.notifyDataSetChanged();
					gv_package.onRefreshComplete();
					break;
				case 1402:
					// No rows are added; this only ends the spinner and clears the refresh flag.
					isRefreshing = false;
					hAdapter.notifyDataSetChanged();
					gv_package.onRefreshComplete();
					break;
				case 1403:
					// Short last page: only pull-from-start stays, until refresh sets BOTH again.
					gv_package.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// Logged and dropped, so one bad message does not end the handler.
				Log.v("handler异常提示", e.toString());
			}
		}
	};

	/** 加载线程 */
	List<FreshAndSellingListItem> list = null;	//商品集合
	private Runnable loadData = new Runnable() {

		public void run() {
			try {
				if (!NetWorkHelper.isNetworkAvailable(PackageActivity.this)) {
					// No network is handled like an empty result.
					handler.sendEmptyMessage(1402);
				} else {
					list = hData.getFreshAndSelling(type, pageSize, pageIndex);
					// The rows go to the handler, which adds them to the adapter on the UI thread.
					if (list == null) {
						handler.sendEmptyMessage(1402);
					} else {
						handler.sendMessage(handler.obtainMessage(1401, list));
					}
					// With pageSize 10, receiving 4 rows posts 1401 then 1403; receiving 10 rows
					// moves pageIndex from 1 to 2.
					if (list.size() < pageSize) {
						handler.sendEmptyMessage(1403);
					} else {
						pageIndex++;
					}
				}
			} catch (Exception e) {
				// Exceptions are only logged; no message is posted.
				Log.v("收藏列表", e.toString());
			}
		}
	};

	// 页面返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the cart result is forwarded; other results keep this screen open.
		if (requestCode == PACKAGE_REQUEST && resultCode == GlobalParams.RESULT_SHOPCART) {
			ResultMethod(GlobalParams.RESULT_SHOPCART);
		}
	}

	/**
	 * 回传方法 resultCode 回传码
	 */
	private void ResultMethod(int resultCode) {
		// The code is set before finish so the caller receives it.
		setResult(resultCode); 
		finish();
	}
}
