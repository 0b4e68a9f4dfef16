/*
 * Shows the user's footprint list in a pull-to-refresh list, loading it one page at a time on
 * background threads that report back through a Handler, and lets the user clear all footprints
 * after a confirmation popup. refresh() resets to page 1, clears the adapter and sets mode BOTH,
 * then LoadData fetches a page into the shared list field and posts a message; the handler then
 * appends that list to the adapter on the UI thread. A page shorter than pageSize limits pulling
 * to the start, and a full page advances pageIndex. Tapping a row opens product detail for a
 * result, and home or cart result codes are passed back before finishing.
 */
package com.quanolin.android.qxmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.adapter.MyFootprintsAdapter;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.model.FootprintsInfo;
import com.quanolin.android.qxmall.util.PopupWindowUtil;
import com.quanolin.android.qxmall.util.T;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.util.List;

/**
 *我的足迹列表
 * 
 */
public class MyTopidxTraceActivity extends CommonActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ImageView iv_clear;//清空足迹
	private PullToRefreshListView lv_list;//足迹列表
	
	private LinearLayout ll_none, 			//布局线性布局-初始
						 ll_refresh ,		//布局线性布局-初始刷新按钮
						 ll_loading;		//加载布局
	private Button bt_jump;					//继续逛逛
	
	/**
	 * Written by ClearData on a worker thread before it posts COMMON_REQUEST_STATUS, and read by
	 * the handler for that message.
	 */
	private boolean Status = false;			//用于判断清空足迹是否成功
	private Boolean isRefreshing = false;	// 用于判断是否是正在刷新
	/**
	 * One-based, and advanced only after a full page arrives.
	 */
	private int pageIndex = 1;				//第几页
	private int pageSize = 10;				//每页条数

	private PopupWindowUtil pu;				//弹出框类
	private PopupWindow pw_load,				//弹出框-加载 
						pw_isclear;			//弹出框-是否清空足迹
	private MyData md;						//用户数据获取
	/**
	 * Holds the last page fetched by LoadData; the handler reads it on COMMON_REQUEST_SUCCESS.
	 */
	private List<FootprintsInfo> list;		//列表
	private MyFootprintsAdapter mAdapter;	//列表适配器
	private View v_isclear;					//清空足迹弹出框布局
	/**
	 * onActivityResult matches this code for results from the product detail screen.
	 */
	private static final int REQUEST_CODE = 1;		//请求码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mdl_my_topidx_trace);
		md = new MyData(this);
		mAdapter = new MyFootprintsAdapter(this);
		pu = new PopupWindowUtil(this);
		pw_load = pu.loading();
		// Wires the confirmation popup's buttons to this activity, so its clicks reach onClick.
		PwIsclear();
		initButton();
		// Runs after initButton because it uses lv_list and the adapter attached there.
		refresh();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Home and cart results are forwarded up and this screen closes; any other result leaves
		// it open.
		if (requestCode == REQUEST_CODE && resultCode == GlobalParams.RESULT_HOME) {
			ResultMethod(GlobalParams.RESULT_HOME);
		}
		
		if (requestCode == REQUEST_CODE && resultCode == GlobalParams.RESULT_SHOPCART) {
			ResultMethod(GlobalParams.RESULT_SHOPCART);
		}
	}
	
	/** 初始化按钮 */
	private void initButton() {
		
		ll_none = (LinearLayout) findViewById(R.id.my_topidx_trace_none_ll);
		ll_refresh = (LinearLayout) findViewById(R.id.my_topidx_trace_none_refresh_ll);
		bt_jump = (Button) findViewById(R.id.my_topidx_trace_none_jump_bt);
		iv_clear = (ImageView) findViewById(R.id.my_topidx_trace_clear_iv);
		lv_list = (PullToRefreshListView) findViewById(R.id.my_topidx_trace_list_lv);
		
		lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The isRefreshing flag is cleared only by messages 100, 101 and 102, so a pull made
				// while a load is running just ends the spinner without starting a second thread.
				if (!isRefreshing) {
					isRefreshing = true;
					// The pulled end decides the action: start reloads from page 1, end fetches
					// the next page.
					if (lv_list.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
						refresh();
					} else {
						loadMore();
					}
				} else {
					lv_list.onRefreshComplete();
				}
			}
		});
		mAdapter = new MyFootprintsAdapter(this);
		lv_list.setAdapter(mAdapter);
		ll_refresh.setOnClickListener(this);
		bt_jump.setOnClickListener(this);
		iv_clear.setOnClickListener(this);
		lv_list.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_topidx_trace_clear_iv:
			// The confirmation opens only while the empty view is hidden.
			if (ll_none.getVisibility() == View.GONE)
				pu.OpenNewPopWindow(pw_isclear, v); 
			break;
		case R.id.my_topidx_trace_none_refresh_ll:
			pu.OpenNewPopWindow(pw_load, v);
			// Retries with pageIndex as it stands, without clearing the adapter.
			new Thread(LoadData).start();
			break;
		case R.id.my_topidx_trace_none_jump_bt:	
			ResultMethod(GlobalParams.RESULT_HOME);
			break;
		case R.id.my_topidx_trace_pw_isdo_determine_bt:				// 弹出框-确定
			pu.DismissPopWindow(pw_isclear);
			// The loading popup is anchored to the clear icon because the confirmation popup has
			// just been closed.
			pu.OpenNewPopWindow(pw_load, iv_clear);
			new Thread(ClearData).start();
			break;
		case R.id.my_topidx_trace_pw_isdo_cancel_bt:					// 弹出框-取消
			pu.DismissPopWindow(pw_isclear);
			break;
		default:
			break;
		}
	}
	

	/**
	 * Created on the main thread, so handleMessage runs on the UI thread, where the views and
	 * adapter may be changed.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerKeys.COMMON_CONNECT_NETWORK_FAILD: //网络未连接
				isRefreshing = false;
				lv_list.onRefreshComplete();
				pu.DismissPopWindow(pw_load);
				T.showShort(MyTopidxTraceActivity.this.getApplicationContext(), "网络未连接");
				break;
			case HandlerKeys.COMMON_REQUEST_SUCCESS:
				ll_none.setVisibility(View.GONE);
				// Appends rather than replaces; refresh has already cleared the adapter for a
				// reload.
				mAdapter.addSubList(list);
				isRefreshing = false;
				mAdapter.notifyDataSetChanged();
				lv_list.onRefreshComplete();
				pu.DismissPopWindow(pw_load);
				break;
				
			case HandlerKeys.COMMON_REQUEST_FAILD:
				// 没有足迹（或加载失败）：列表为空时显示空视图
				if (mAdapter.getCount() == 0)
					ll_none.setVisibility(View.VISIBLE);
				isRefreshing = false;	
				lv_list.onRefreshComplete();
				pu.DismissPopWindow(pw_load);
				break;
			case HandlerKeys.COMMON_REQUEST_END:
				// After the last page only pulling from the start works, so a pull-up no longer
				// calls loadMore; refresh sets BOTH again.
				lv_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				break;
			case HandlerKeys.COMMON_REQUEST_STATUS:
				// Rows and the empty view change only when clearing succeeded; the toast reports
				// either outcome.
				if (Status) {
					mAdapter.clear();
					ll_none.setVisibility(View.VISIBLE);
				}
				pu.DismissPopWindow(pw_load);	
				T.showShort(MyTopidxTraceActivity.this.getApplicationContext(), Status ? "清空足迹成功": "清空足迹失败");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	/** 刷新*/
	private void refresh() {
		// Set here too because onCreate calls refresh directly, not only through the pull
		// listener.
		isRefreshing = true;
		pageIndex = 1;
		mAdapter.clear();
		lv_list.setMode(PullToRefreshBase.Mode.BOTH);
		new Thread(LoadData).start();
	}
	
	/** 加载更多*/
	private void loadMore() {
		// pageIndex is not changed here; LoadData already advanced it after the previous full
		// page.
		new Thread(LoadData).start();
	}
	
	/** 是否清空足迹 弹出框 */
	private void PwIsclear() {
		v_isclear = getLayoutInflater().inflate(R.layout.mdl_my_topidx_trace_pw_isclear, null);
		pw_isclear = new PopupWindow(v_isclear, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, false);
		// Focusable so the popup takes key and touch focus while open.
		pw_isclear.setFocusable(true);
		
		Button bt_determine = (Button) v_isclear.findViewById(R.id.my_topidx_trace_pw_isdo_determine_bt);
		Button bt_cancel = (Button) v_isclear.findViewById(R.id.my_topidx_trace_pw_isdo_cancel_bt);
		bt_determine.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
	}
	
		/** 加载 线程*/
		Runnable LoadData = new Runnable() {
	
			@Override
			public void run() {
				try {
					if (!NetWorkHelper.isNetworkAvailable(MyTopidxTraceActivity.this)) {
						handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
					} else {
						
						// Result goes into the shared field, which the handler reads once the
						// success message arrives.
						list = md.getFootprints(pageIndex, pageSize);
						if(list == null){
							handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);
						}else{
							Log.v("list", list.size()+"");
							handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_SUCCESS);
						}
						// With pageSize 10, a page of 10 rows moves pageIndex from 1 to 2, while a
						// page of 7 posts COMMON_REQUEST_END after the success message and leaves
						// pageIndex unchanged.
						if (list.size() < pageSize){
							handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_END);
						}else{
							pageIndex++;
						}
					}
				} catch (Exception e) {
					Log.v("我的足迹", e.toString());
					// Any exception ends the spinner and loading popup through the failure
					// message.
					handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);
				}
	
			}		
		};
		
		/** 清空足迹 */
		Runnable ClearData = new Runnable() {
			
			@Override
			public void run() {
				try {
					if (!NetWorkHelper.isNetworkAvailable(MyTopidxTraceActivity.this)) {
						handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
					} else {
						// Set before posting, so the handler sees this call's outcome.
						Status = md.ClearFootprints();
						handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_STATUS);
					}
				} catch (Exception e) {
					Log.v("清空足迹", e.toString());
					// An exception counts as a failed clear.
					Status = false;
					handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_STATUS);
				}
	
			}		
		};

		/** 列表点击事件 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(this,ProdetailActivity.class);	//新建页面
			// The click position is shifted by one before indexing, so position 1 maps to element
			// 0.
			intent.putExtra("pkid", mAdapter.list.get(position-1).getPkid());	//商品pkid
			startActivityForResult(intent, REQUEST_CODE);
		}		
		
		/** 回传方法
		 *  resultCode 回传码
		 */
		private void ResultMethod(int resultCode){
			// The code must be set before finish for the caller to receive it.
			setResult(resultCode);
			finish();
		}
}
