/*
 * Lists the user's coin records in a pull-to-refresh list. Two tabs switch between the earned and
 * spent record types, and other views open recharge and explanation screens. refresh resets paging
 * to page 1, clears the adapter and starts loadData on a new thread. Pulling up calls loadMore,
 * which starts the same runnable at whatever page index the last full page left. loadData fetches
 * one page into the shared list field and reports through handler messages. The handler appends
 * that list on the UI thread and clears isRefreshing.
 */
package com.quanolin.android.qxmall.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.adapter.GoldRecordAdapter;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.model.GoldRecordInfo;
import com.quanolin.android.qxmall.util.T;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.util.List;

/**
 * 金币记录（获得 / 消费）
 */
@SuppressLint("NewApi")
public class MyTopidxCoinsActivity extends CommonActivity implements
		View.OnClickListener {

	private GoldRecordAdapter gadapter;
	private PullToRefreshListView lv_my_coins;
	private TextView tv_my_conis_consum;
	private TextView tv_my_conis_obtains;
	private ImageView iv_my_coins_what;
	private TextView tv_coins_balance;
	private TextView tv_my_recharge;
	private LinearLayout ll_my_recharge;
	/**
	 * This blocks a second pull or a tab switch while a load is running. refresh() sets it, and the
	 * handler clears it on both success and failure.
	 */
	private Boolean isRefreshing = false;
	private String type1 = "获得";
	private String type2 = "消费";

	private MyData mData;

	/**
	 * True makes loadData fetch type1 records and false fetches type2. Only the two tab clicks
	 * change it.
	 */
	private boolean isobtains = true;

	/**
	 * The next page to fetch, starting at 1. refresh resets it, and loadData advances it only
	 * after a full page.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;

	private final int MYCOIN_LIST_LOAD_DATA_FAILD = 1;
	private final int MYCOIN_LIST_LOAD_DATA_SUCCESS = 2;
	private final int MYCOIN_LIST_LOAD_DATA_END = 3;
	
	/**
	 * Runs on the UI thread. The failure, network and success cases each clear isRefreshing and
	 * call onRefreshComplete to hide the pull indicator. Only the network case shows a toast.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			try {

				switch (msg.what) {
				case HandlerKeys.COMMON_CONNECT_NETWORK_FAILD: //网络未连接
					isRefreshing = false;
					gadapter.notifyDataSetChanged();
					lv_my_coins.onRefreshComplete();
					T.showShort(MyTopidxCoinsActivity.this, "网络未连接");
					break;

				case MYCOIN_LIST_LOAD_DATA_FAILD:
					isRefreshing = false;
					gadapter.notifyDataSetChanged();
					lv_my_coins.onRefreshComplete();
					break;

				case MYCOIN_LIST_LOAD_DATA_SUCCESS:
					// list was assigned by loadData before this message was sent. The isRefreshing
					// guard keeps another load from starting before this append.
					gadapter.addSubList(list);
					isRefreshing = false;
					gadapter.notifyDataSetChanged();
					lv_my_coins.onRefreshComplete();
					break;				

				case MYCOIN_LIST_LOAD_DATA_END:
					// Limiting the mode to pulls from the start turns off pull-up loading once the
					// last page has arrived. refresh sets BOTH again.
					lv_my_coins.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					break;
				default:
					break;
				}

			} catch (Exception e) {
				Log.v("handler异常提示", e.toString());

			}
		}
	};

	/**
	 * 加载金币记录
	 */

	private List<GoldRecordInfo> list;
	Runnable loadData = new Runnable() {

		@Override
		public void run() {

			try {

				if (NetWorkHelper.isNetworkAvailable(MyTopidxCoinsActivity.this)) {
					if (isobtains == true) {
						list = mData.getGoldRecord(pageIndex, pageSize, type1);
					} else {
						list = mData.getGoldRecord(pageIndex, pageSize, type2);
					}

					// A null result counts as a failed load. A non-null list, even an empty one,
					// is reported as success and appended.
					if (list == null) {
						handler.sendEmptyMessage(MYCOIN_LIST_LOAD_DATA_FAILD);
					} else {
						handler.sendEmptyMessage(MYCOIN_LIST_LOAD_DATA_SUCCESS);
					}

					// A page shorter than pageSize is the last one. With pageSize 10, a page of 7
					// sends the end message, while a page of exactly 10 moves pageIndex from 1 to
					// 2 for the next loadMore.
					if (list.size() < pageSize)
						handler.sendEmptyMessage(MYCOIN_LIST_LOAD_DATA_END);
					else
						pageIndex++;
				} else {
					handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
				}
			} catch (Exception e) {
				Log.v("金币列表", e.toString());
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_topidx_coins_obtains);
		mData = new MyData(this);
		initButton();
		refresh();
	}

	/**
	 * 初始化
	 */
	private void initButton() {

		/** 消费 */
		tv_my_conis_consum = (TextView) findViewById(R.id.my_coins_consum_tv);
		tv_my_conis_consum.setOnClickListener(this);

		/** 获得 */
		tv_my_conis_obtains = (TextView) findViewById(R.id.my_coins_obtains_tv);
		tv_my_conis_obtains.setOnClickListener(this);

		/**是什么**/
		iv_my_coins_what = (ImageView) findViewById(R.id.what_coins_iv);
		iv_my_coins_what.setOnClickListener(this);

		/**余额**/
		tv_coins_balance = (TextView) findViewById(R.id.my_coins_balance_tv);
		// A null balance is shown as 0.
		tv_coins_balance.setText(GlobalParams.NCOIN == null ? "0" : GlobalParams.NCOIN);
		/** 充值 */
		tv_my_recharge = (TextView) findViewById(R.id.my_recharge_tv);
		tv_my_recharge.setOnClickListener(this);

		ll_my_recharge = (LinearLayout) findViewById(R.id.my_recharge_ll);
		ll_my_recharge.setOnClickListener(this);

		lv_my_coins = (PullToRefreshListView) findViewById(R.id.my_coins_lv);
		// getLoadingLayoutProxy(false, true) returns only the end-side loading layout, so these
		// labels apply to the pull-up footer.
		lv_my_coins.getLoadingLayoutProxy(false, true)
				.setPullLabel("下拉更新");
		lv_my_coins.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载数据中");
		lv_my_coins.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"上拉加载更多数据");
		// Starts with pull-down only. refresh, called at the end of onCreate, switches to BOTH.
		lv_my_coins.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		lv_my_coins.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// A pull during a running load only dismisses its indicator. Otherwise the
				// gesture's direction picks the action: a pull from the start reloads from page 1,
				// and a pull from the end fetches the next page.
				if (!isRefreshing) {
					isRefreshing = true;

					if ((lv_my_coins).getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
						refresh();
					} else {
						loadMore();
					}
				} else {
					lv_my_coins.onRefreshComplete();
				}
			}
		});

		gadapter = new GoldRecordAdapter(this);
		lv_my_coins.setAdapter(gadapter);
		lv_my_coins
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {

					}
				});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.my_recharge_tv:
			openNewActivity(MyRechargeActivity.class);
			break;
		case R.id.my_coins_obtains_tv:
			// A tab tap while a load is running is ignored, so two loads never share the list.
			if (isRefreshing) break;
			tv_my_conis_consum.setBackgroundColor(0x00FFFFFF);
			tv_my_conis_consum.setTextColor(getResources().getColor(R.color.common_tone));
			tv_my_conis_obtains.setTextColor(getResources().getColor(R.color.common_white));
			tv_my_conis_obtains.setBackgroundColor(getResources().getColor(R.color.common_tone));
			tv_my_conis_obtains
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.common_tone_top_menu_left));
			// Disabling the active tab stops a repeat tap from reloading the tab already shown.
			tv_my_conis_obtains.setClickable(false);
			tv_my_conis_consum.setClickable(true);
			isobtains = true;
			// refresh restarts paging for the new type and removes the other type's records from
			// the adapter.
			refresh();
			break;
		case R.id.my_coins_consum_tv:
			if (isRefreshing) break;
			tv_my_conis_obtains.setBackgroundColor(0x00FFFFFF);
			tv_my_conis_obtains.setTextColor(getResources().getColor(R.color.common_tone));
			tv_my_conis_consum.setTextColor(getResources().getColor(R.color.common_white));
			tv_my_conis_consum.setBackgroundColor(getResources().getColor(R.color.common_tone));
			tv_my_conis_consum
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.common_tone_top_menu_right));
			tv_my_conis_obtains.setClickable(true);
			tv_my_conis_consum.setClickable(false);
			isobtains = false;
			refresh();
			break;
		case R.id.what_coins_iv:
			openNewActivity(MyRechargeDsccoinsActivity.class);
			break;
		case R.id.my_recharge_ll:
			openNewActivity(MyRechargeActivity.class);
			break;
		default:
			break;
		}

	}

	/**
	 * Sets isRefreshing itself because onCreate and the tab clicks call it without the pull
	 * listener. Clearing the adapter before the thread starts keeps records of two types or two
	 * runs out of the list.
	 */
	private void refresh() {

		isRefreshing = true;
		pageIndex = 1;
		gadapter.clear();
		lv_my_coins.setMode(PullToRefreshBase.Mode.BOTH);
		new Thread(loadData).start();
	}

	/**
	 * Leaves pageIndex and the adapter alone, so new records follow those shown. The pull listener
	 * has already set isRefreshing.
	 */
	private void loadMore() {
		new Thread(loadData).start();
	}

	

}
