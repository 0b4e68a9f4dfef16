/*
 * Shows a paged pull-to-refresh list of information items under two tabs and opens an item's
 * detail on tap. A tab tap sets isqxevent and calls refresh, which resets paging, empties the
 * adapter and starts loadData on a new thread. loadData picks type1 or type2 from isqxevent,
 * fetches one page into the shared list field and posts result codes to handler, which appends the
 * page on the main thread. isRefreshing is set before each load and cleared by handler; while it
 * is true, new pulls and tab changes are blocked.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.adapter.InformationAdapter;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.model.InformationInfo;
import com.quanolin.android.qxmall.util.T;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.util.List;

/**
 * 个人模块，最新动态和活动
 */
public class MyMsgsnewActivity extends CommonActivity implements View.OnClickListener {
	private TextView tv_msgsnew_latestact, tv_msgsnew_qxevents;
	private LinearLayout ll_my_msgsnew_ex;
	/**
	 * Set by refresh and onRefresh, and cleared by handler on network failure, load failure or
	 * success; onClick and onRefresh both check it.
	 */
	private Boolean isRefreshing = false;
	/**
	 * The two category strings passed to getInformation: type1 when isqxevent is true, type2
	 * otherwise.
	 */
	private String type1 = "最新动态";
	private String type2 = "最新活动";
	private PullToRefreshListView lv_my_information;
	private List<InformationInfo> list;
	private InformationAdapter iadapter;
	private int pageIndex = 1;
	private int pageSize = 10;
	private MyData mData;
	/**
	 * Chooses the category on the worker thread; it starts true, which sets the category for the
	 * first load in onCreate.
	 */
	private boolean isqxevent = true;
	private final int INFORMATION_LIST_LOAD_DATA_FAILD = 1, INFORMATION_LIST_LOAD_DATA_SUCCESS = 2, INFORMATION_LIST_LOAD_DATA_END = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_msgsnew_qxevents);
		mData = new MyData(this);
		initButton();
		refresh();
	}

	private void initButton() {
		tv_msgsnew_latestact = (TextView) findViewById(R.id.my_msgsnew_latestact_tv);
		tv_msgsnew_latestact.setOnClickListener(this);
		tv_msgsnew_qxevents = (TextView) findViewById(R.id.my_msgsnew_qxevents_tv);
		tv_msgsnew_qxevents.setOnClickListener(this);
		lv_my_information = (PullToRefreshListView) findViewById(R.id.msgsnew_lv);
		lv_my_information.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!isRefreshing) {
					isRefreshing = true;
					// A pull from the top reloads page one; a pull from the bottom fetches the
					// next page.
					if (lv_my_information.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
						refresh();
					} else {
						loadMore();
					}
				} else {
					lv_my_information.onRefreshComplete();
				}
			}
		});
		iadapter = new InformationAdapter(MyMsgsnewActivity.this);
		lv_my_information.setAdapter(iadapter);
		lv_my_information.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The row position is one ahead of the adapter's list index, so the first item
				// row, position 1, maps to index 0; its id goes to the detail screen under the key
				// "id".
				bundle.putString("id", iadapter.getList().get(position - 1).getId());
				MyMsgsnewActivity.this.openNewActivity(MyMsgsnewDetailActivity.class, bundle);
			}
		});
	}

	// 声明响应Handler
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case HandlerKeys.COMMON_CONNECT_NETWORK_FAILD: //网络未连接
					isRefreshing = false;
					lv_my_information.onRefreshComplete();
					T.showShort(MyMsgsnewActivity.this, "网络未连接");
					break;
				case INFORMATION_LIST_LOAD_DATA_FAILD:
					isRefreshing = false;
					lv_my_information.onRefreshComplete();
					break;
				case INFORMATION_LIST_LOAD_DATA_SUCCESS:
					iadapter.addSubList(list);
					isRefreshing = false;
					iadapter.notifyDataSetChanged();
					// 停止刷新
					lv_my_information.onRefreshComplete();
					break;
				case INFORMATION_LIST_LOAD_DATA_END:
					// Turns off pulling from the bottom after a short page; it is sent after the
					// success code, so that page is already in the adapter.
					lv_my_information.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Log.v("handler异常提示", e.toString());
			}
		}
	};

	private Runnable loadData = new Runnable() {
		@Override
		public void run() {
			try {
				if (NetWorkHelper.isNetworkAvailable(MyMsgsnewActivity.this)) {
					if (isqxevent) {
						list = mData.getInformation(pageIndex, pageSize, type1);
					} else {
						list = mData.getInformation(pageIndex, pageSize, type2);
					}
					// list内部为对象InformationInfo
					if (list == null) {
						handler.sendEmptyMessage(INFORMATION_LIST_LOAD_DATA_FAILD);
					} else {
						handler.sendEmptyMessage(INFORMATION_LIST_LOAD_DATA_SUCCESS);
					}
					// Example with pageSize 10: 10 items move pageIndex from 1 to 2; 4 items send
					// the end code and leave pageIndex as it is.
					if (list.size() < pageSize) {
						handler.sendEmptyMessage(INFORMATION_LIST_LOAD_DATA_END);
					} else {
						pageIndex++;
					}

				} else {
					handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
				}
			} catch (Exception e) {
				Log.v("资讯列表", e.toString());
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_msgsnew_qxevents_tv:
			// A tab tap while a load is running is ignored, so two loads never share the list.
			if (isRefreshing) break;
			tv_msgsnew_latestact.setBackgroundColor(0xFFFFFF);
			tv_msgsnew_latestact.setTextColor(this.getResources().getColor(R.color.common_tone));
			tv_msgsnew_qxevents.setTextColor(this.getResources().getColor(R.color.common_white));
			tv_msgsnew_qxevents.setBackgroundColor(this.getResources().getColor(R.color.common_tone));
			tv_msgsnew_qxevents.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.common_tone_top_menu_left));
			// Only the tab that is not selected stays clickable, so tapping the active tab again
			// does nothing.
			tv_msgsnew_qxevents.setClickable(false);
			tv_msgsnew_latestact.setClickable(true);
			// Set before refresh because loadData reads it on the worker thread to choose the
			// category.
			isqxevent = true;
			refresh();
			break;
		case R.id.my_msgsnew_latestact_tv:
			if (isRefreshing) break;
			tv_msgsnew_qxevents.setBackgroundColor(0xFFFFFF);
			tv_msgsnew_qxevents.setTextColor(this.getResources().getColor(R.color.common_tone));
			tv_msgsnew_latestact.setTextColor(this.getResources().getColor(R.color.common_white));
			tv_msgsnew_latestact.setBackgroundColor(this.getResources().getColor(R.color.common_tone));
			tv_msgsnew_latestact.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.common_tone_top_menu_right));
			tv_msgsnew_qxevents.setClickable(true);
			tv_msgsnew_latestact.setClickable(false);
			isqxevent = false;
			refresh();
			break;

		default:
			break;
		}
	}

	private void refresh() {
		isRefreshing = true;
		pageIndex = 1;
		// Cleared before the thread starts, so the first page of the new tab, or of a reload,
		// replaces the rows instead of being appended to them.
		iadapter.clear();
		// BOTH brings back pulling from the bottom, which the end code may have turned off.
		lv_my_information.setMode(PullToRefreshBase.Mode.BOTH);
		new Thread(loadData).start();
	}

	private void loadMore() {
		// Reuses the current pageIndex; onRefresh has already set isRefreshing.
		new Thread(loadData).start();
	}
}
