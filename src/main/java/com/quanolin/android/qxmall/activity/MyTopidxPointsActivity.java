/*
 * Shows the user's gold-coin (points) balance and a paged list of point records, switching between
 * earned ("获得") and spent ("消费") records with two tabs. Records load on background threads:
 * loadData fetches one page using pageIndex and pageSize and posts a result code to handler. The
 * handler runs on the UI thread, appends the shared list field to the adapter and ends the
 * pull-to-refresh animation. refresh() resets to page 1 and clears the adapter before fetching,
 * while a pull from the bottom fetches the next page. A second worker fetches the hint text shown
 * when the question icon is tapped, and isRefreshing keeps loads from overlapping.
 */
package com.quanolin.android.qxmall.activity;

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
import com.quanolin.android.qxmall.adapter.IntegralAdapter;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.http.SclassData;
import com.quanolin.android.qxmall.model.AppInfo;
import com.quanolin.android.qxmall.model.IntegralInfo;
import com.quanolin.android.qxmall.util.T;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.util.List;

/**
 * 我的金币界面
 *
 */
public class MyTopidxPointsActivity extends CommonActivity implements
		View.OnClickListener {

	private TextView tv_my_points_obtains, tv_my_points_consum,tv_my_convert,tv_points_balance,tv_what_points;// 获得金币，金币消费
	private ImageView iv_what_points;// 金币按钮
	private LinearLayout ll_my_convert,ll_what_points_ctn,ll_what_points_icon;// 当点击此处跳转到我的兑换
	private PullToRefreshListView lv_integral;// 我的金币列表
	/**
	 * Guards against overlapping loads (pulls and tab switches). It is set before a worker starts
	 * and cleared by the handler when a load succeeds or fails.
	 */
	private Boolean isRefreshing = false;// 是否处于刷新中
	/**
	 * Record-type labels passed to getIntegral; isobtains chooses type1 for the earned tab and
	 * type2 for the spent tab.
	 */
	private String type1 = "获得", type2 = "消费";
	private boolean isobtains = true;// 当前是否为获得的金币记录
	/**
	 * pageIndex is the next page to request; refresh resets it to 1 and loadData advances it only
	 * after a full page of pageSize records.
	 */
	private int pageIndex = 1, pageSize = 10;// 当前页数，每页显示条数
	/**
	 * Toggle flags for the hint panel, read and written by llshow; ls is set false in initButton
	 * and the icon click sets cs true just before each llshow call.
	 */
	private Boolean cs,ls;
	/**
	 * Message codes the workers send to handler; handleMessage matches them alongside
	 * HandlerKeys.COMMON_CONNECT_NETWORK_FAILD.
	 */
	private final int MYINTEGRAL_LIST_LOAD_DATA_FAILD = 1,
	MYINTEGRAL_LIST_LOAD_DATA_SUCCESS = 2,
	MYINTEGRAL_LIST_LOAD_DATA_END = 3,
	WHATINTEGRAL_LOAD_DATA_SUCCESS = 4,
	WHATINTEGRAL_DATA_FAILD = 5;
	/**
	 * Written by the loadData worker before it posts a success code, then read by handler, which
	 * appends it to the adapter.
	 */
	private List<IntegralInfo> list;// 金币网络获取的数据
	private MyData mData;// 我的的网络交互类
	private SclassData sData;
	/**
	 * Hint text set by the aboutintegral worker and shown by handler on
	 * WHATINTEGRAL_LOAD_DATA_SUCCESS.
	 */
	private String content;
	private IntegralAdapter iAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_topidx_points_obtains);
		initButton();
		sData=new SclassData(MyTopidxPointsActivity.this);
		mData = new MyData(this);
		refresh();
		// The hint text loads on its own thread, in parallel with the first page of records
		// started by refresh().
		new Thread(aboutintegral).start();
	}

	/**
	 * 界面控件创建完毕
	 */
	private void initButton() {
		tv_my_points_consum = (TextView) findViewById(R.id.my_points_consum_tv);
		tv_my_points_consum.setOnClickListener(this);
		tv_my_points_obtains = (TextView) findViewById(R.id.my_points_obtains_tv);
		tv_my_points_obtains.setOnClickListener(this);
		ll_my_convert =  (LinearLayout) findViewById(R.id.my_convert_ll);
		ll_my_convert.setOnClickListener(this);
		tv_my_convert =  (TextView) findViewById(R.id.my_convert_tv);
		tv_my_convert.setOnClickListener(this);
		iv_what_points = (ImageView) findViewById(R.id.what_points_iv);
		tv_points_balance = (TextView) findViewById(R.id.my_points_balance_tv);
		tv_points_balance.setText(GlobalParams.NUSER_SCORE == null ? "0" : GlobalParams.NUSER_SCORE);
		// 默认的为什么积分显示状态
		ls=false;
		iv_what_points =  (ImageView) findViewById(R.id.what_points_iv);
		iv_what_points.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				cs=true;
				llshow();
			}
		});
		ll_what_points_ctn =  (LinearLayout) findViewById(R.id.what_points_ctn_ll);
		ll_what_points_icon =  (LinearLayout) findViewById(R.id.what_points_icon_ll);
		tv_what_points =  (TextView) findViewById(R.id.what_points_ctn_tv);
		// 我的金币列表
		lv_integral = (PullToRefreshListView) findViewById(R.id.my_Integral_lv);
		lv_integral.getLoadingLayoutProxy(false, true).setPullLabel("下拉更新");
		lv_integral.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载数据中");
		lv_integral.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"上拉加载更多数据");
		// Only pull-down is allowed until refresh switches the mode to BOTH.
		lv_integral.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		lv_integral.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull that arrives while a load is running is closed at once so the spinner
				// does not hang.
				if (isRefreshing == false) {
					isRefreshing = true;
					// With mode BOTH, the current mode reports which end was pulled: the top
					// reloads from page 1, the bottom fetches the next page.
					if (lv_integral.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
						refresh();
					} else {
						loadMore();
					}
				} else {
					lv_integral.onRefreshComplete();
				}
			}
		});
		iAdapter = new IntegralAdapter(this);
		lv_integral.setAdapter(iAdapter);
		
		lv_integral.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int pos,
					long id) {
			}
		});
	}


	/**
	 * 刷新
	 */
	private void refresh() {
		// Set here as well as in the pull listener, because onCreate and the tab taps call refresh
		// directly.
		isRefreshing = true;
		pageIndex = 1;
		// Clearing before the fetch means the new page replaces the old records instead of being
		// appended to them.
		iAdapter.clear();
		// BOTH re-enables pull-up paging, which a previous short last page may have turned off.
		lv_integral.setMode(PullToRefreshBase.Mode.BOTH);
		new Thread(loadData).start();
	}

	/**
	 * 加载
	 */
	private void loadMore() {
		// Reuses the current pageIndex, which the previous load already advanced; isRefreshing is
		// set by the pull listener before this call.
		new Thread(loadData).start();
	}

	/**
	 * 获取金币记录列表的线程
	 */
	private Runnable loadData = new Runnable() {
		@Override
		public void run() {
			try {
				// 判断是否有网络
				if (NetWorkHelper.isNetworkAvailable(MyTopidxPointsActivity.this)) {
					// isobtains is read when the worker runs, so the latest tab selection decides
					// which record type is fetched.
					if (isobtains) {// 如果为积分获取，则加载获取列表
						list = mData.getIntegral(pageIndex, pageSize, type1);
					} else {
						list = mData.getIntegral(pageIndex, pageSize, type2);
					}
					if (list == null) {
						handler.sendEmptyMessage(MYINTEGRAL_LIST_LOAD_DATA_FAILD);
					} else {
						handler.sendEmptyMessage(MYINTEGRAL_LIST_LOAD_DATA_SUCCESS);
					}
					// 判断是否到加载完毕
					if (list.size() < pageSize) {
						// Fewer than pageSize records marks the last page: with pageSize 10, a
						// page of 7 sends this code and pull-up is turned off, while a page of 10
						// moves pageIndex from 1 to 2.
						handler.sendEmptyMessage(MYINTEGRAL_LIST_LOAD_DATA_END);
					} else {
						pageIndex++;
					}
				} else {
					// With no network, handler clears isRefreshing, closes the spinner and shows a
					// short toast.
					handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
				}
			} catch (Exception ex) {
				// Exceptions from the fetch are only logged here; no result code is posted for
				// them.
				Log.v("金币列表", ex.toString());
			}
		}
	};
	/*
	 * 金币中间显示的文字
	 */
	Runnable aboutintegral = new Runnable() {

		@Override
		public void run() {
			try {
				// Fetches the app info entry keyed "积分提示"; nothing is posted when it returns null,
				// so the hint text stays unchanged.
				AppInfo ai = sData.getAppInfo("积分提示");
				if (ai != null) {
					content = ai.getScontent();
					Log.v("content", content);
					handler.sendEmptyMessage(WHATINTEGRAL_LOAD_DATA_SUCCESS);
				}
			} catch (Exception e) {
				}
			}
		};
	/*
	 * Handler的处理方式
	 */
	Handler handler = new Handler() {
		// Applies each worker result on the UI thread, where views and the adapter may be touched;
		// every list outcome except the end marker clears isRefreshing and closes the pull
		// spinner.
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case HandlerKeys.COMMON_CONNECT_NETWORK_FAILD: //网络未连接
					isRefreshing = false;
					iAdapter.notifyDataSetChanged();
					lv_integral.onRefreshComplete();
					T.showShort(MyTopidxPointsActivity.this, "网络未连接");
					break;
				case MYINTEGRAL_LIST_LOAD_DATA_FAILD:
					isRefreshing = false;
					iAdapter.notifyDataSetChanged();
					lv_integral.onRefreshComplete();
					break;
				case MYINTEGRAL_LIST_LOAD_DATA_SUCCESS:
					isRefreshing = false;
					// Appends the fetched page to what the adapter already holds, so successive
					// pages accumulate until the next refresh clears them.
					iAdapter.addSubList(list);
					iAdapter.notifyDataSetChanged();
					lv_integral.onRefreshComplete();
					break;
				case MYINTEGRAL_LIST_LOAD_DATA_END:
					// Arrives after the success code for the same page; only pull-down stays
					// available until refresh sets BOTH again.
					lv_integral.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					break;
				case WHATINTEGRAL_LOAD_DATA_SUCCESS:
					tv_what_points.setText(content);
					break;
				}
			} catch (Exception ex) {
				Log.v("handler异常提示", ex.toString());
			}
		}
	};
	/**
	 * Toggles the hint panel and its icon. Because each icon tap sets cs true first, the first tap
	 * shows both views and sets ls true, cs false; the next tap hides them and resets ls false, cs
	 * true, and so on alternately.
	 */
	public void llshow(){	
		if(ls&cs){
			ls=false;
			cs=true;
			ll_what_points_ctn.setVisibility(View.GONE);
			ll_what_points_icon.setVisibility(View.GONE);
		}
		else if(!ls&cs){
			ls=true;
			cs=false;
			ll_what_points_ctn.setVisibility(View.VISIBLE);
			ll_what_points_icon.setVisibility(View.VISIBLE);
		}
		else if(ls&!cs){
			ls=false;
			cs=true;
			ll_what_points_ctn.setVisibility(View.GONE);
			ll_what_points_icon.setVisibility(View.GONE);
		}
		else if(!ls&!cs){
			ls=false;
			cs=true;
			ll_what_points_ctn.setVisibility(View.GONE);
			ll_what_points_icon.setVisibility(View.GONE);
		}
	}
	/**
	 * Tab taps restyle the two tabs, make the selected one unclickable, set isobtains and reload
	 * from page 1; the exchange row or its text opens MyConvertActivity.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_points_obtains_tv:
			// A tab tap while a load is running is ignored, so two loads never share the list.
			if (isRefreshing) break;
			tv_my_points_consum.setBackgroundColor(0xFFFFFF);// 更改获得的背景
			tv_my_points_consum.setTextColor(getResources().getColor(
					R.color.common_tone));
			tv_my_points_obtains.setTextColor(getResources().getColor(
					R.color.common_white));
			tv_my_points_obtains.setBackgroundColor(getResources().getColor(
					R.color.common_tone));
			tv_my_points_obtains.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.common_tone_top_menu_left));
			// The active tab is made unclickable so tapping it again does not start another
			// reload.
			tv_my_points_obtains.setClickable(false);
			tv_my_points_consum.setClickable(true);
			isobtains = true;
			refresh();
			break;
		case R.id.my_convert_ll:
		case R.id.my_convert_tv:			
			openNewActivity(MyConvertActivity.class);
			break;
		case R.id.my_points_consum_tv:
			if (isRefreshing) break;
			tv_my_points_obtains.setBackgroundColor(0xFFFFFF);// 更改消费的背景颜色
			tv_my_points_obtains.setTextColor(getResources().getColor(
					R.color.common_tone));
			tv_my_points_consum.setTextColor(getResources().getColor(
					R.color.common_white));
			tv_my_points_consum.setBackgroundColor(getResources().getColor(
					R.color.common_tone));
			tv_my_points_consum.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.common_tone_top_menu_right));
			tv_my_points_obtains.setClickable(true);
			tv_my_points_consum.setClickable(false);
			isobtains = false;
			refresh();
			break;
		}
	}
}
