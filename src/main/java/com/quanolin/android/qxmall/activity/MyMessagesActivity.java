/*
 * Shows the user's messages as a paged pull-to-refresh list and lets the user delete them. refresh
 * and loadMore start loadData on a new thread, which fetches one page into the shared list field
 * and posts result codes to handler. Handler then appends the page on the main thread and closes
 * the refresh indicator. The isRefreshing flag is set before each load and cleared by handler,
 * which keeps two loads from running at once. Confirming in the popup runs clear, and a successful
 * clear reloads from page one.
 */
package com.quanolin.android.qxmall.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.adapter.MessageAdapter;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.model.MessageInfo;
import com.quanolin.android.qxmall.util.T;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.util.List;

/**
 * 个人模块，我的消息
 */
public class MyMessagesActivity extends CommonActivity implements
		View.OnClickListener {
	private ImageView iv_clear;
	private PopupWindow pw;
	private Button btn_yes, btn_cancel;
	private PullToRefreshListView lv_message;
	/**
	 * True from the start of a load until handler receives a network-failure, load-failure or
	 * success code; onRefresh ignores a pull while it is true and only closes the indicator.
	 */
	private Boolean isRefreshing = false;
	private MessageAdapter madapter;
	/**
	 * Next page to request; refresh resets it to 1 and loadData advances it after each full page.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	private List<MessageInfo> list;
	private MyData mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdlcmmn_messages);
		initButton();
		mData = new MyData(this);
		refresh();
	}

	private void initButton() {
		iv_clear = (ImageView) findViewById(R.id.messages_clear_iv);
		iv_clear.setOnClickListener(this);
		lv_message = (PullToRefreshListView) findViewById(R.id.message_lv);
		lv_message.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!isRefreshing) {
					isRefreshing = true;
					// A pull from the top reloads from page one; a pull from the bottom fetches
					// the next page.
					if (lv_message.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
						refresh();
					} else {
						loadMore();
					}
				} else {
					lv_message.onRefreshComplete();
				}
			}
		});
		madapter = new MessageAdapter(MyMessagesActivity.this);
		lv_message.setAdapter(madapter);
		lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				madapter.changeImageVisable(view, position);
			}

		});
	}

	private void refresh() {
		isRefreshing = true;
		pageIndex = 1;
		// The adapter is emptied before the thread starts, so the first page replaces the old rows
		// instead of being appended to them.
		madapter.clear();
		// BOTH turns pulling from the bottom back on after an earlier end-of-list code turned it
		// off.
		lv_message.setMode(PullToRefreshBase.Mode.BOTH);
		new Thread(loadData).start();
	}

	private void loadMore() {
		new Thread(loadData).start();
	}

	// 声明响应Handler
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case HandlerKeys.COMMON_CONNECT_NETWORK_FAILD: //网络未连接
					isRefreshing = false;
					lv_message.onRefreshComplete();
					T.showShort(MyMessagesActivity.this, "网络未连接");
					break;
				case INFORMATION_LIST_LOAD_DATA_FAILD:
					isRefreshing = false;
					lv_message.onRefreshComplete();
					break;
				case INFORMATION_LIST_LOAD_DATA_SUCCESS:
					// The worker assigns list before it sends this code.
					madapter.addSubList(list);
					isRefreshing = false;
					madapter.notifyDataSetChanged();
					// 停止刷新
					lv_message.onRefreshComplete();
					break;
				case INFORMATION_LIST_LOAD_DATA_END:
					// Only pulling from the top stays possible, so no request goes past the last
					// page; this code is sent after the success code, so the page is already
					// shown.
					lv_message.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					break;
				case CLEAR_MESSAGES_SUCCESS:
					refresh();
					break;
				case CLEAR_MESSAGES_FAILD:
					Toast.makeText(MyMessagesActivity.this, "删除失败",
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Log.v("handler异常提示", e.toString());
			}
		}
	};

	// 加载消息
	private final int INFORMATION_LIST_LOAD_DATA_FAILD = 1,
			INFORMATION_LIST_LOAD_DATA_SUCCESS = 2,
			INFORMATION_LIST_LOAD_DATA_END = 3, CLEAR_MESSAGES_SUCCESS = 4,
			CLEAR_MESSAGES_FAILD = 5;
	private Runnable loadData = new Runnable() {
		@Override
		public void run() {
			try {
				if (NetWorkHelper.isNetworkAvailable(MyMessagesActivity.this)) {
					list = mData.getMessage(pageIndex, pageSize);
					Log.v("list", list == null ? "null" : list.size() + "");
					// list内部为对象MessageInfo
					if (list == null) {
						handler.sendEmptyMessage(INFORMATION_LIST_LOAD_DATA_FAILD);
					} else {
						handler.sendEmptyMessage(INFORMATION_LIST_LOAD_DATA_SUCCESS);
					}
					// Worked example with pageSize 10: a page of 10 moves pageIndex from 1 to 2
					// for the next loadMore; a page of 7 sends the end code and pageIndex stays.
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

	Runnable clear = new Runnable() {
		@Override
		public void run() {
			// On success handler calls refresh, which reloads the list from page one.
			if (mData.clearMessage("")) {
				handler.sendEmptyMessage(CLEAR_MESSAGES_SUCCESS);
			} else {
				handler.sendEmptyMessage(CLEAR_MESSAGES_FAILD);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.messages_clear_iv:
			showpw();
			break;
		case R.id.my_convert_pw_ok:
			new Thread(clear).start();
			// The popup closes at once; the clear result arrives later through handler.
			pw.dismiss();
			break;
		case R.id.my_convert_pw_cancel:
			pw.dismiss();
			break;
		default:
			break;
		}
	}

	private void showpw() {
		View v = LayoutInflater.from(this).inflate(
				R.layout.mdl_my_messages_pw_isclear, null);
		// The popup fills the screen and takes focus; its two buttons send clicks to this
		// activity's onClick, which tells them apart by id.
		pw = new PopupWindow(v, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, false);
		pw.setOutsideTouchable(false);
		pw.setFocusable(true);
		pw.showAtLocation(iv_clear, Gravity.CENTER, 0, 0);
		btn_yes = (Button) v.findViewById(R.id.my_convert_pw_ok);
		btn_cancel = (Button) v.findViewById(R.id.my_convert_pw_cancel);

		btn_yes.setOnClickListener(MyMessagesActivity.this);
		btn_cancel.setOnClickListener(MyMessagesActivity.this);
	}
}
