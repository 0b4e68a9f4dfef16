/*
 * A shopping-cart screen that loads the cart on a worker thread and sends result codes to a
 * Handler, which switches between the loading, empty and list views and updates the total and the
 * select-all box. LoadData is started from onStart, pull-to-refresh, the empty-view refresh tap,
 * becoming visible again, and the payment callback. It writes the shared list field, which the
 * handler then wraps in a new ShopcartAdapter that is given the same handler. Edit mode swaps the
 * bottom bar between checkout and delete, and delete goes through a confirmation popup. Checkout
 * starts the confirm-order screen for a result, and a returned order with a non-zero amount opens
 * the payment screen.
 */
package com.quanolin.android.qxmall.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.activity.MainTabActivity;
import com.quanolin.android.qxmall.activity.MyPayActivity;
import com.quanolin.android.qxmall.activity.ShopcartConfirmordActivity;
import com.quanolin.android.qxmall.adapter.ShopcartAdapter;
import com.quanolin.android.qxmall.http.ShoppingData;
import com.quanolin.android.qxmall.model.ShopcartInfo;
import com.quanolin.android.qxmall.pay.QuickPay;
import com.quanolin.android.qxmall.util.PopupWindowUtil;
import com.quanolin.android.qxmall.util.T;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 购物车板块
 */
@SuppressLint("HandlerLeak")
public class ShopcartFragment extends Fragment implements OnClickListener,
		OnRefreshListener<ListView> {

	private PullToRefreshListView lv_list;
	private CheckBox cb_select;
	private Button bt_confirmord, bt_delete, bt_none;
	private LinearLayout ll_refresh, ll_loading, ll_none, ll_bottom,
			ll_confirmord, ll_edit;
	private TextView tv_edit, tv_totalprice;
	private PopupWindow pw_isdel;
	private View v_isdel;

	private List<ShopcartInfo> list;
	private ShopcartAdapter sAdapter;
	private ShoppingData shoppingData;
	private QuickPay quickPay;
	private PopupWindowUtil popupWindowUtil; // 本APP共用PopupWindowUtil类

	/**
	 * Flag is the value select-all writes into every row. Edit_Status chooses whether the bottom
	 * bar shows checkout or delete, and the adapter is told it through setStatus.
	 */
	private boolean Flag = true, Edit_Status = false;
	/**
	 * onActivityResult matches the literal 1, so this value and that case must stay equal.
	 */
	private int REQUEST_CART = 1;
	/**
	 * Either the selected total with two decimals or "0"; it is sent to the confirm-order screen
	 * as TotalPrice.
	 */
	private String totalprice = "0";

	/**
	 * LoadData runs on a worker thread and only sends message codes, so every view change for a
	 * load happens here on the handler's looper.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerKeys.COMMON_CONNECT_NETWORK_FAILD: // 网络未连接
				ll_loading.setVisibility(View.GONE);
				lv_list.onRefreshComplete();
				T.showShort(getActivity(), "网络未连接");
				break;
			case HandlerKeys.COMMON_REQUEST_SUCCESS:
				// Each successful load builds a new adapter around the list just fetched, so later
				// reads of sAdapter.list see the fresh data.
				sAdapter = new ShopcartAdapter(getActivity(), handler, list);
				lv_list.setAdapter(sAdapter);
				sAdapter.notifyDataSetChanged();
				sAdapter.NotificationMethod();
				ll_loading.setVisibility(View.GONE);
				ll_none.setVisibility(View.GONE);
				tv_edit.setVisibility(View.VISIBLE);
				ll_bottom.setVisibility(View.VISIBLE);
				lv_list.onRefreshComplete();
				break;
			case HandlerKeys.COMMON_REQUEST_FAILD:
				ll_loading.setVisibility(View.GONE);
				ll_bottom.setVisibility(View.GONE);
				ll_none.setVisibility(View.VISIBLE);
				lv_list.onRefreshComplete();
				break;
			// 启用API刷新购物车列表数据
			case HandlerKeys.COMMON_PAY_CALLBACK:
				new Thread(LoadData).start();
				break;
			// 选择商品的总价格
			case HandlerKeys.SHOPCART_TOTAL:
				// Example: totalPrice 12.5 with 2 selected shows "¥ 12.50" and "结算(2)"; a price of
				// 0 or below stores and shows "0".
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				float price = (Float) map.get("totalPrice");
				int selected = (Integer) map.get("selected");
				if (price > 0) {
					totalprice = String.format("%.2f", price);
					tv_totalprice.setText("¥ " + totalprice);
				} else {
					totalprice = "0";
					tv_totalprice.setText("¥ " + totalprice);
				}
				bt_confirmord.setText("结算(" + selected + ")");
				break;
			// CheckBox改变状态时的监听事件
			case HandlerKeys.SHOPCART_SELECT:
				// obj true means every row is now selected, so Flag becomes false and the next tap
				// on the select-all box clears all rows instead of selecting them.
				Flag = !(Boolean) msg.obj;
				cb_select.setChecked((Boolean) msg.obj);
				break;
			// 删除后重置状态
			case HandlerKeys.SHOPCART_NONE:
				// Used when the cart has been emptied by deletion: edit mode is left and the empty
				// view replaces the list and bottom bar.
				cb_select.setChecked(false);
				Edit_Status = false;
				sAdapter.setStatus(Edit_Status);
				tv_edit.setText(getResources()
						.getString(R.string.mdlcmmn_txt_edit));
				ll_edit.setVisibility(View.GONE);
				ll_confirmord.setVisibility(View.VISIBLE);
				ll_bottom.setVisibility(View.GONE);
				tv_edit.setVisibility(View.GONE);
				ll_none.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_mdl_shopcart, container,
				false);

		shoppingData = new ShoppingData(getActivity());
		quickPay = new QuickPay(getActivity(), handler);
		popupWindowUtil = new PopupWindowUtil(getActivity());

		initButton(v);
		PwIsdel();
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloading on every start also refreshes the cart after returning from the checkout or
		// payment screens.
		new Thread(LoadData).start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				String sorder_number = data.getStringExtra("sorder_number");
				String sproduct_name = data.getStringExtra("sproduct_name");
				String sproduct_id = data.getStringExtra("sproduct_id");
				String sumprice = data.getStringExtra("sumprice");
				Log.v("订单号", sorder_number);
				Log.v("商品名", sproduct_name);
				Log.v("商品Id", sproduct_id);
				Log.v("支付价钱", sumprice);
				// 支付金额为0时直接提示支付成功
				if (sumprice.equals("0")) {
					Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT)
							.show();
				} else {
					pay(sorder_number, sproduct_name, sproduct_id, sumprice);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// On becoming visible, reload only when no list has been shown yet or the shown list is
		// empty, so a filled cart is not refetched on every tab switch.
		if (!hidden) {
			if (sAdapter == null) {
				Log.v("sAdapter", "更新列表");
				new Thread(LoadData).start();
			} else if (sAdapter.list.size() < 1) {
				Log.v("sAdapter.list", "更新列表");
				new Thread(LoadData).start();
			}
		}
		super.onHiddenChanged(hidden);
	}

	/** 初始化按钮 **/
	private void initButton(View v) {
		tv_edit = (TextView) v.findViewById(R.id.shopcart_edit_tv);
		cb_select = (CheckBox) v.findViewById(R.id.shopcart_select_cb);
		tv_totalprice = (TextView) v.findViewById(R.id.shopcart_totalprice_tv);

		bt_confirmord = (Button) v.findViewById(R.id.shopcart_confirmord_bt);
		bt_delete = (Button) v.findViewById(R.id.shopcart_delete_bt);
		bt_none = (Button) v.findViewById(R.id.shopcart_none_bt);
		ll_refresh = (LinearLayout) v.findViewById(R.id.shopcart_none_refresh_ll);
		ll_loading = (LinearLayout) v.findViewById(R.id.shopcart_loading_ll);
		ll_none = (LinearLayout) v.findViewById(R.id.shopcart_none_ll);
		ll_bottom = (LinearLayout) v.findViewById(R.id.shopcart_bottom_ll);
		ll_confirmord = (LinearLayout) v
				.findViewById(R.id.shopcart_confirmord_ll);
		ll_edit = (LinearLayout) v.findViewById(R.id.shopcart_edit_ll);
		lv_list = (PullToRefreshListView) v.findViewById(R.id.shopcart_list_lv);

		initListView(lv_list); // 加载列表

		lv_list.setOnRefreshListener(this);
		tv_edit.setOnClickListener(this);
		cb_select.setOnClickListener(this);
		bt_confirmord.setOnClickListener(this);
		bt_delete.setOnClickListener(this);
		bt_none.setOnClickListener(this);
		ll_refresh.setOnClickListener(this);
	}

	/** 下拉刷新初始化 **/
	protected void initListView(PullToRefreshListView lv) {
		lv.getLoadingLayoutProxy(false, true).setPullLabel("下拉更新");// 刚下拉时，显示的提示
		lv.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载数据中");// 刷新时
		lv.getLoadingLayoutProxy(false, true).setReleaseLabel("上拉加载更多数据");// 下来达到一定距离时，显示的提示
		// Only pulling down from the top triggers onRefresh, which reloads the whole cart.
		lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START); // 仅下拉刷新

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		new Thread(LoadData).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shopcart_edit_tv:
			// Taps are ignored while the loading view is visible. If no load has succeeded yet,
			// sAdapter is still unset.
			if (ll_loading.getVisibility() == View.GONE) {
				if (Edit_Status) {
					Edit_Status = false;
				} else {
					Edit_Status = true;
				}
				tv_edit.setText(Edit_Status ? getResources().getString(
						R.string.mdlcmmn_txt_finish) : getResources()
						.getString(R.string.mdlcmmn_txt_edit));
				ll_confirmord.setVisibility(Edit_Status ? View.GONE
						: View.VISIBLE);
				ll_edit.setVisibility(Edit_Status ? View.VISIBLE : View.GONE);
				sAdapter.setStatus(Edit_Status);
				sAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.shopcart_select_cb: // 全选
			// Writes the current Flag into every row, so repeated taps alternate between
			// select-all and clear-all according to what SHOPCART_SELECT last set.
			if (sAdapter.list != null && sAdapter.list.size() > 0) {
				SelectedAll();
			}
			break;
		case R.id.shopcart_confirmord_bt: // 确认订单
			// When every row is selected, the adapter's own list is sent as it is. Otherwise
			// SelectedData builds a new list with only the checked rows.
			if (sAdapter.isSelected()) {
				if (sAdapter.isAllSelected()) {
					ConfirmordMethod(sAdapter.list);
				} else {
					ConfirmordMethod(SelectedData());
				}
			} else {
				T.showShort(getActivity(), "请选择商品");
			}
			break;
		case R.id.shopcart_delete_bt: // 删除
			if (sAdapter.isSelected()) {
				popupWindowUtil.OpenNewPopWindow(pw_isdel, v);
			} else {
				T.showShort(getActivity(), "请选择商品");
			}
			break;
		case R.id.shopcart_none_refresh_ll: // 刷新
			new Thread(LoadData).start();
			break;
		case R.id.shopcart_none_bt: // 逛商城
			// Moves the tab host from fragment 4 to fragment 1 and marks tab 1 as current.
			MainTabActivity tab = (MainTabActivity) getActivity();
			tab.switchFragment(tab.getCurrentFragment(4),
					tab.getCurrentFragment(1));
			tab.setCurrentStyle(1);
			break;
		// The popup's two buttons share this listener. Confirming closes the popup first, then
		// deletes.
		case R.id.shopcart_pw_isdel_determine_bt:
			popupWindowUtil.DismissPopWindow(pw_isdel);
			DeleteMethod(bt_delete);
			break;
		case R.id.shopcart_pw_isdel_cancel_bt:
			popupWindowUtil.DismissPopWindow(pw_isdel);
			break;
		default:
			break;
		}
	}

	/** 确认订单 **/
	private void ConfirmordMethod(List<ShopcartInfo> slist) {
		Intent intent = new Intent(getActivity(),
				ShopcartConfirmordActivity.class);
		intent.putExtra("TotalPrice", totalprice);
		intent.putParcelableArrayListExtra("ShopcartInfo",
				(ArrayList<? extends Parcelable>) slist);
		startActivityForResult(intent, REQUEST_CART);
	}

	/** 删除方法 **/
	private void DeleteMethod(View v) {
		// A full selection clears the whole cart. Otherwise only the checked rows are deleted.
		if (sAdapter.isAllSelected()) {
			sAdapter.ClearItemMethod(v);
		} else {
			sAdapter.DeleteItemMethod(v);
		}
		// Flag is forced to false so SelectedAll unchecks every remaining row, then set back to
		// true so the next select-all tap selects. The total is then sent again from the adapter.
		Flag = false;
		SelectedAll();
		Flag = true;
		handler.sendMessage(handler
				.obtainMessage(HandlerKeys.SHOPCART_TOTAL, sAdapter.getTotalPrice()));
	}

	/** 全选方法 **/
	private void SelectedAll() {
		// Selection is kept by row index in the adapter's static map, so after rows are removed
		// the indices are rewritten for the current list size.
		for (int i = 0; i < sAdapter.list.size(); i++) {
			ShopcartAdapter.getIsSelected().put(i, Flag);
		}
		sAdapter.notifyDataSetChanged();
	}

	/** 选择商品数据 **/
	private List<ShopcartInfo> SelectedData() {
		List<ShopcartInfo> slist = new ArrayList<ShopcartInfo>();
		for (int i = 0; i < sAdapter.list.size(); i++) {
			// Rows are added in list order, so the confirm screen sees items in cart order.
			if (ShopcartAdapter.getIsSelected().get(i)) {
				slist.add(sAdapter.list.get(i));
			}
		}
		return slist;
	}

	/** 删除框 **/
	private void PwIsdel() {
		v_isdel = getActivity().getLayoutInflater().inflate(
				R.layout.mdl_shopcart_pw_isdel, null);
		// The popup fills the screen and is focusable, so it receives touches and the back key
		// until it is dismissed.
		pw_isdel = new PopupWindow(v_isdel, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);
		pw_isdel.setFocusable(true);
		Button bt_determine = (Button) v_isdel
				.findViewById(R.id.shopcart_pw_isdel_determine_bt);
		Button bt_cancel = (Button) v_isdel
				.findViewById(R.id.shopcart_pw_isdel_cancel_bt);

		bt_determine.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
	}

	/** 加载购物车列表 **/
	Runnable LoadData = new Runnable() {

		@Override
		public void run() {
			try {
				// 判断网络是否连接
				if (!NetWorkHelper.isNetworkAvailable(getActivity())) {
					handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
				} else {
					// list is assigned on this worker thread and only read by the handler after
					// the success message, which is sent afterwards.
					list = shoppingData.getShopcartList();

					// A null or empty result is treated like a failed request, which shows the
					// empty view.
					if (list != null && list.size() > 0) {
						handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_SUCCESS); // 显示列表
					} else {
						handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);
					}
				}
			} catch (Exception e) {
				// Any exception from the check or the fetch also ends in the empty view rather
				// than a crash.
				Log.v("购物车列表", e.toString()); // 调试
				handler.sendEmptyMessage(HandlerKeys.COMMON_REQUEST_FAILD);
			}
		}
	};

	private void pay(String sorder_number, String sproduct_name,
			String sproduct_id, String sumprice) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("sorder_number", sorder_number);
		bundle.putString("sproduct_name", sproduct_name);
		bundle.putString("sproduct_id", sproduct_id);
		bundle.putString("sumprice", sumprice);
		intent.setClass(getActivity(), MyPayActivity.class);
		intent.putExtras(bundle);
		// The payment screen is started from the host activity without a request code, so no
		// result returns to onActivityResult here.
		getActivity().startActivity(intent);
	}
}
