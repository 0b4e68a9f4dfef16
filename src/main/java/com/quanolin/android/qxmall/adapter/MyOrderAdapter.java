/*
 * Shows the user's orders as list rows and runs the per-order actions: cancel, delete, remind to
 * ship, confirm receipt, pay and review. getView fills each row and shows one action bar chosen by
 * the order's status text. It stores the row position in each button's tag, and every click goes
 * through the one onClick switch on view id. Network actions put the order's pkid into a shared
 * field, show the loading popup and start a new Thread running one of the Runnables. That Runnable
 * sets Status and posts to the inner handler, which dismisses the popup, shows a toast and, on
 * success, sends 106 to the caller's Handler.
 */
package com.quanolin.android.qxmall.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanolin.android.qxmall.HandlerKeys;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.activity.MyOrderAssessActivity;
import com.quanolin.android.qxmall.activity.MyPayActivity;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.model.MyOrderInfo;
import com.quanolin.android.qxmall.pay.QuickPay;
import com.quanolin.android.qxmall.util.CountListviewHeightUtil;
import com.quanolin.android.qxmall.util.PopupWindowUtil;
import com.quanolin.android.qxmall.util.T;
import com.quanolin.android.qxmall.widget.MyListView;
import com.quanolin.android.yhlibs.utils.NetWorkHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own row buttons and for the buttons inside the two popups, so
 * all of them are told apart only by view id in onClick.
 */
public class MyOrderAdapter extends BaseAdapter implements View.OnClickListener {
	private Handler mHandler;
	private LayoutInflater inflater;
	/**
	 * Public and filled only through addSubList; getCount, getItem and every action method index
	 * into it by row position.
	 */
	public List<MyOrderInfo> list;
	private Activity act;
	private MyData md;
	private PopupWindowUtil pu;
	private PopupWindow pw_load;// 加载提示框
	private View v_cancelord;// 取消订单布局
	private PopupWindow pw_cancelord;// 取消订单
	private View v_isdo;// 是否删除布局
	private PopupWindow pw_isdo;// 是否删除
	// 取消订单
	private CheckBox cb_one, cb_two, cb_three, cb_four, cb_fives;
	/**
	 * Result of the last network call, written on a worker thread by a Runnable and read by the
	 * inner handler when it builds the toast text.
	 */
	private boolean Status = false;
	/**
	 * Id of the order the latest action targets. It is set on the UI thread just before a worker
	 * starts, and that worker's Runnable reads it.
	 */
	private String pkid;
	/**
	 * Cancel reason from 1 to 5, set by whichever checkbox was clicked, before CancelordMethod and
	 * CancelData read it.
	 */
	private int stype = 0;// 取消订单类型
	// 是否删除确定
	private Button bt_determine;
	/**
	 * Holds the holder of the row that getView bound most recently. The action methods use its
	 * order-number view only as the anchor for the loading popup.
	 */
	private ViewHolder holder;

	/**
	 * The Handler passed in receives message 106 after a successful cancel, delete or confirm
	 * receipt. It also goes to QuickPay. The loading popup and both dialogs are built once here
	 * and reused for every row.
	 */
	public MyOrderAdapter(Activity act,Handler mHandler) {
		this.act = act;
		this.p = new QuickPay(act, mHandler);
		this.mHandler=mHandler;
		inflater = act.getLayoutInflater();
		list = new ArrayList<MyOrderInfo>();
		md = new MyData(act);
		pu = new PopupWindowUtil(act);
		pw_load = pu.loading();
		PwCancelord();
		PwIsdo();
	}

	/**
	 * Only appends. Since notifyDataSetChanged is not called here, the caller has to call it for
	 * the list to redraw.
	 */
	public void addSubList(List<MyOrderInfo> subList) {
		list.addAll(subList);
	}

	public void clear() {
		if (list != null && list.size() > 0)
			list.clear();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the row position as the id, so ids are stable only as long as the list is not
		// reordered or trimmed.
		return position;
	}

	@Override
	public View getView(int positoin, View v, ViewGroup parent) {
		if (v == null) {
			v = inflater.inflate(R.layout.mdl_my_order_body_main_ordall, null);
			holder = new ViewHolder();
			holder.tv_sorder_number = (TextView) v.findViewById(R.id.my_order_ordall_sorder_number_tv);
			holder.tv_nstatus_id = (TextView) v.findViewById(R.id.my_order_ordall_nstatus_id_tv);
			holder.tv_ntotal_number = (TextView) v.findViewById(R.id.my_order_ordall_ntotal_number_tv);
			holder.tv_ntotal_product_price = (TextView) v.findViewById(R.id.my_order_ordall_ntotal_ntotal_product_price_tv);
			holder.lv_block = (MyListView) v.findViewById(R.id.my_order_ordall_block_lv);
			holder.ll_all = (LinearLayout) v.findViewById(R.id.my_order_block_all_ll);
			holder.ll_bepay = (LinearLayout) v.findViewById(R.id.my_order_block_bepay_ll);
			holder.ll_bedeliver = (LinearLayout) v.findViewById(R.id.my_order_block_bedeliver_ll);
			holder.ll_bereceive = (LinearLayout) v.findViewById(R.id.my_order_block_bereceive_ll);
			holder.ll_beassess = (LinearLayout) v.findViewById(R.id.my_order_block_beassess_ll);
			holder.tv_all_delete = (TextView) v.findViewById(R.id.my_order_block_all_delete_tv);
			holder.tv_bepay_cancel = (TextView) v.findViewById(R.id.my_order_block_bepay_cancel_tv);
			holder.tv_bepay_payment = (TextView) v.findViewById(R.id.my_order_block_bepay_payment_tv);
			holder.tv_bedeliver_remind = (TextView) v.findViewById(R.id.my_order_block_bedeliver_remind_tv);
			holder.tv_bereceive_determine = (TextView) v.findViewById(R.id.my_order_block_bereceive_determine_tv);
			holder.tv_beassess_delete = (TextView) v.findViewById(R.id.my_order_block_beassess_delete_tv);
			holder.tv_beassess_evaluation = (TextView) v.findViewById(R.id.my_order_block_beassess_evaluation_tv);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		holder.tv_sorder_number.setText(list.get(positoin).getSorder_number());
		holder.tv_nstatus_id.setText(list.get(positoin).getNstatus_id());
		holder.tv_ntotal_number.setText("共" + list.get(positoin).getNtotal_number() + "件商品");
		holder.tv_ntotal_product_price.setText("¥ " + list.get(positoin).getNtotal_product_price());
		// A new nested adapter of this order's products is made on every bind. The height utility
		// runs after it, so it works on this order's products.
		holder.lv_block.setAdapter(new MyOrderBlockAdapter(act, list.get(positoin).getOrders()));
		CountListviewHeightUtil.setListViewHeightBasedOnChildren(holder.lv_block);
		// Exactly one status bar shows when the status text matches one of the six known values,
		// with cancelled and completed sharing the delete bar. Any other status text hides all
		// five bars.
		holder.ll_all.setVisibility(list.get(positoin).getNstatus_id().equals("已取消") || list.get(positoin).getNstatus_id().equals("已完成") ? View.VISIBLE : View.GONE);
		holder.ll_bepay.setVisibility(list.get(positoin).getNstatus_id().equals("待付款") ? View.VISIBLE : View.GONE);
		holder.ll_bedeliver.setVisibility(list.get(positoin).getNstatus_id().equals("待发货") ? View.VISIBLE : View.GONE);
		holder.ll_bereceive.setVisibility(list.get(positoin).getNstatus_id().equals("待收货") ? View.VISIBLE : View.GONE);
		holder.ll_beassess.setVisibility(list.get(positoin).getNstatus_id().equals("待评价") ? View.VISIBLE : View.GONE);
		// The tag has to be reset on every bind, because a recycled button would otherwise still
		// point at the position it had before.
		holder.tv_all_delete.setTag(positoin);
		holder.tv_all_delete.setOnClickListener(this);
		holder.tv_bepay_cancel.setTag(positoin);
		holder.tv_bepay_cancel.setOnClickListener(this);
		holder.tv_bepay_payment.setTag(positoin);
		holder.tv_bepay_payment.setOnClickListener(this);
		holder.tv_bedeliver_remind.setTag(positoin);
		holder.tv_bedeliver_remind.setOnClickListener(this);
		holder.tv_bereceive_determine.setTag(positoin);
		holder.tv_bereceive_determine.setOnClickListener(this);
		holder.tv_beassess_delete.setTag(positoin);
		holder.tv_beassess_delete.setOnClickListener(this);
		holder.tv_beassess_evaluation.setTag(positoin);
		holder.tv_beassess_evaluation.setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_order_block_all_delete_tv:
			// The confirm button carries the row position until it is pressed. The delete bar and
			// the reviewed-order delete bar both lead to the same confirmation popup.
			bt_determine.setTag((Integer) v.getTag());
			pu.OpenNewPopWindow(pw_isdo, v);
			break;
		case R.id.my_order_block_bepay_cancel_tv:
			// All five reason checkboxes carry the position of the row whose cancel was pressed,
			// so any reason clicked cancels that order.
			cb_one.setTag((Integer) v.getTag());
			cb_two.setTag((Integer) v.getTag());
			cb_three.setTag((Integer) v.getTag());
			cb_four.setTag((Integer) v.getTag());
			cb_fives.setTag((Integer) v.getTag());
			pu.OpenNewPopWindow(pw_cancelord, v);
			break;
		case R.id.my_order_block_bepay_payment_tv:
			PaymentMethod((Integer) v.getTag());
			break;
		case R.id.my_order_block_bedeliver_remind_tv:
			RemindMethod((Integer) v.getTag());
			break;
		case R.id.my_order_block_bereceive_determine_tv:
			ReceivingMethod((Integer) v.getTag());
			break;
		case R.id.my_order_block_beassess_delete_tv:
			bt_determine.setTag((Integer) v.getTag());
			pu.OpenNewPopWindow(pw_isdo, v);
			break;
		case R.id.my_order_block_beassess_evaluation_tv:
			EvaluationMethod((Integer) v.getTag());
			break;
		case R.id.my_order_pw_cancelord_close_iv:
			pu.DismissPopWindow(pw_cancelord);
			break;
		case R.id.my_order_pw_cancelord_one_cb:
			// stype must be set before CancelordMethod runs, because that method rebuilds the
			// check marks from it and CancelData sends it to the server.
			stype = 1;
			CancelordMethod((Integer) v.getTag());
			break;
		case R.id.my_order_pw_cancelord_two_cb:
			stype = 2;
			CancelordMethod((Integer) v.getTag());
			break;
		case R.id.my_order_pw_cancelord_three_cb:
			 stype = 3;
			CancelordMethod((Integer) v.getTag());
			break;
		case R.id.my_order_pw_cancelord_four_cb:
			 stype = 4;
			CancelordMethod((Integer) v.getTag());
			break;
		case R.id.my_order_pw_cancelord_fives_cb:
			 stype = 5;
			CancelordMethod((Integer) v.getTag());
			break;
		case R.id.my_order_pw_isdo_determine_bt:
			// The tag here is the position stored on bt_determine when the popup was opened from a
			// row's delete button.
			IsdoMethod((Integer) v.getTag());
			break;
		case R.id.my_order_pw_isdo_cancel_bt:
			pu.DismissPopWindow(pw_isdo);
			break;
		default:
			break;
		}
	}

	// 初始化取消订单窗口
	private void PwCancelord() {
		v_cancelord = inflater.inflate(R.layout.mdl_my_order_pw_cancelord, null);
		pw_cancelord = new PopupWindow(v_cancelord, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		pw_cancelord.setFocusable(true);
		ImageView iv_close = (ImageView) v_cancelord.findViewById(R.id.my_order_pw_cancelord_close_iv);
		cb_one = (CheckBox) v_cancelord.findViewById(R.id.my_order_pw_cancelord_one_cb);
		cb_two = (CheckBox) v_cancelord.findViewById(R.id.my_order_pw_cancelord_two_cb);
		cb_three = (CheckBox) v_cancelord.findViewById(R.id.my_order_pw_cancelord_three_cb);
		cb_four = (CheckBox) v_cancelord.findViewById(R.id.my_order_pw_cancelord_four_cb);
		cb_fives = (CheckBox) v_cancelord.findViewById(R.id.my_order_pw_cancelord_fives_cb);
		iv_close.setOnClickListener(this);
		cb_one.setOnClickListener(this);
		cb_two.setOnClickListener(this);
		cb_three.setOnClickListener(this);
		cb_four.setOnClickListener(this);
		cb_fives.setOnClickListener(this);
	}

	// 初始化是否删除订单窗口
	private void PwIsdo() {
		v_isdo = inflater.inflate(R.layout.mdl_my_order_pw_isdo, null);
		pw_isdo = new PopupWindow(v_isdo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		pw_isdo.setFocusable(true);
		Button bt_cancel = (Button) v_isdo.findViewById(R.id.my_order_pw_isdo_cancel_bt);
		bt_determine = (Button) v_isdo.findViewById(R.id.my_order_pw_isdo_determine_bt);
		bt_cancel.setOnClickListener(this);
		bt_determine.setOnClickListener(this);
	}

	/**
	 * Created as a field initializer, before the constructor body runs, and receives only the
	 * results the Runnables post. For each case it dismisses the loading popup first, so the popup
	 * closes whether the call succeeded or failed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerKeys.COMMON_CONNECT_NETWORK_FAILD: //网络未连接
				pu.DismissPopWindow(pw_load);
				T.showShort(act, "网络未连接");
				break;
			case HandlerKeys.ORDER_CANCEL_STATUS:
				pu.DismissPopWindow(pw_load);
				T.showShort(act, Status?"取消订单成功":"取消订单失败");
				if(Status){
					// Sent only on success, so the owning screen can react, for example by
					// reloading, after an order's state has changed.
					mHandler.sendEmptyMessage(106);
				}
				break;
				
			case HandlerKeys.ORDER_DELETE_STATUS:
				pu.DismissPopWindow(pw_load);
				T.showShort(act, Status?"删除订单成功":"删除订单失败");
				if(Status){
					mHandler.sendEmptyMessage(106);
				}
				break;
			case HandlerKeys.ORDER_REMIND_STATUS:
				pu.DismissPopWindow(pw_load);
				T.showShort(act, Status?"提醒发货成功":"提醒发货失败");
				// A successful remind sends nothing to the caller's Handler, because the order's
				// status does not change.
				break;
			case HandlerKeys.ORDER_RECEIVING_STATUS:
				pu.DismissPopWindow(pw_load);
				T.showShort(act, Status?"确定收货成功":"确定收货失败");
				if(Status){
					mHandler.sendEmptyMessage(106);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 取消订单
	 */
	Runnable CancelData = new Runnable() {

		@Override
		public void run() {
			try {
				// With no network, the request is skipped and only the "not connected" message is
				// posted. That case still dismisses the loading popup.
				if (!NetWorkHelper.isNetworkAvailable(act)) {
					handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
					return;
				}
				Status = md.CancelOrder(pkid,stype);
				handler.sendEmptyMessage(HandlerKeys.ORDER_CANCEL_STATUS);
			} catch (Exception e) {
				Log.v("取消订单", e.toString());
				Status = false;
				handler.sendEmptyMessage(HandlerKeys.ORDER_CANCEL_STATUS);
			}
		}
	};
	/**
	 * 删除订单
	 */
	Runnable DelData = new Runnable() {

		@Override
		public void run() {
			try {
				if (!NetWorkHelper.isNetworkAvailable(act)) {
					handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
					return;
				}
				Status = md.DelOrder(pkid);
				handler.sendEmptyMessage(HandlerKeys.ORDER_DELETE_STATUS);
			} catch (Exception e) {
				Log.v("删除订单", e.toString());
				Status = false;
				handler.sendEmptyMessage(HandlerKeys.ORDER_DELETE_STATUS);
			}
		}
	};
	/**
	 * 提醒发货
	 */
	Runnable RemindData = new Runnable() {

		@Override
		public void run() {
			try {
				if (!NetWorkHelper.isNetworkAvailable(act)) {
					handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
					return;
				}
				Status = md.RemindOrder(pkid);
				handler.sendEmptyMessage(HandlerKeys.ORDER_REMIND_STATUS);
			} catch (Exception e) {
				Log.v("提醒发货", e.toString());
				Status = false;
				handler.sendEmptyMessage(HandlerKeys.ORDER_REMIND_STATUS);
			}
		}
	};
	/**
	 * 确定收货
	 */
	Runnable ReceivingData = new Runnable() {

		@Override
		public void run() {
			try {
				if (!NetWorkHelper.isNetworkAvailable(act)) {
					handler.sendEmptyMessage(HandlerKeys.COMMON_CONNECT_NETWORK_FAILD);
					return;
				}
				Status = md.ReceivingOrder(pkid);
				handler.sendEmptyMessage(HandlerKeys.ORDER_RECEIVING_STATUS);
			} catch (Exception e) {
				Log.v("确定收货", e.toString());
				Status = false;
				handler.sendEmptyMessage(HandlerKeys.ORDER_RECEIVING_STATUS);
			}
		}
	};

	/**
	 * 取消订单
	 */
	private void CancelordMethod(int position) {
		cb_one.setChecked(stype == 1 ? true : false);
		cb_two.setChecked(stype == 2 ? true : false);
		cb_three.setChecked(stype == 3 ? true : false);
		cb_four.setChecked(stype == 4 ? true : false);
		cb_fives.setChecked(stype == 5 ? true : false);
		pu.DismissPopWindow(pw_cancelord);
		Log.v("订单编号", list.get(position).getSorder_number());
		pkid = list.get(position).getPkid();
		// Opens the loading popup before the thread starts. The handler case for this action
		// closes it again.
		pu.OpenNewPopWindow(pw_load, holder.tv_sorder_number);
		Thread t = new Thread(CancelData);
		t.start();
	}

	/**
	 * 立即付款
	 */
	private void PaymentMethod(int position) {
		// Joins the order's products into comma lists and cuts the trailing comma. For example,
		// products 7 (qty 2, "A") and 9 (qty 1, "B") give ids "7,9" and names "Ax2,Bx1". The order
		// must have at least one product, or substring(0, -1) throws.
		String ids = "", names = "";
		for (int i = 0; i < list.get(position).getOrders().size(); i++) {
			ids += list.get(position).getOrders().get(i).getSproduct_id() + ",";
			names += list.get(position).getOrders().get(i).getSproduct_name()
					+ "x" + list.get(position).getOrders().get(i).getNnumber()
					+ ",";
		}
		ids=ids.substring(0, ids.length()-1);
		names=names.substring(0, names.length()-1);
		// Passes the order's total price as the amount, not a sum worked out from the products.
		pay(list.get(position).getSorder_number(), names, ids, list.get(position).getNtotal_product_price());
	}

	/**
	 * 是否删除
	 */
	private void IsdoMethod(int position) {
		pu.DismissPopWindow(pw_isdo);
		Log.v("订单编号", list.get(position).getSorder_number());
		pkid = list.get(position).getPkid();
		pu.OpenNewPopWindow(pw_load, holder.tv_sorder_number);
		Thread t = new Thread(DelData);
		t.start();
	}

	/**
	 * 提醒发货
	 */
	private void RemindMethod(int position) {
		
		Log.v("订单编号", list.get(position).getSorder_number());
		pkid = list.get(position).getPkid();
		pu.OpenNewPopWindow(pw_load, holder.tv_sorder_number);
		Thread t = new Thread(RemindData);
		t.start();
	}

	/**
	 * 确定收货
	 */
	private void ReceivingMethod(int position) {
		Log.v("订单编号", list.get(position).getSorder_number());
		pkid = list.get(position).getPkid();
		pu.OpenNewPopWindow(pw_load, holder.tv_sorder_number);
		Thread t = new Thread(ReceivingData);
		t.start();
	}

	/**
	 * 评价晒单
	 */
	private void EvaluationMethod(int position) {
		Intent intent = new Intent(act, MyOrderAssessActivity.class);
		intent.putExtra("pkid", list.get(position).getPkid());
		// The cast needs getOrders to return an ArrayList whose elements are Parcelable. Otherwise
		// a ClassCastException is thrown here.
		intent.putParcelableArrayListExtra("list",(ArrayList<? extends Parcelable>) list.get(position).getOrders());
		// The review screen's result comes back to the Activity's onActivityResult with request
		// code REQUEST_DETAIL, which is 1. This adapter does not receive it.
		act.startActivityForResult(intent, REQUEST_DETAIL);
	}

	/**
	 * Caches the row's child views so a recycled row is not searched again with findViewById.
	 */
	private class ViewHolder {
		public TextView tv_sorder_number;
		public TextView tv_nstatus_id;
		public TextView tv_ntotal_number;
		public TextView tv_ntotal_product_price;
		public MyListView lv_block;
		public LinearLayout ll_all, ll_bepay, ll_bedeliver, ll_bereceive,
				ll_beassess;
		public TextView tv_all_delete;
		public TextView tv_bepay_payment, tv_bepay_cancel;
		public TextView tv_bedeliver_remind;
		public TextView tv_bereceive_determine;
		public TextView tv_beassess_delete, tv_beassess_evaluation;
	}

	private int REQUEST_DETAIL = 1;
	/**
	 * Built in the constructor with the caller's Handler, and not used again anywhere in this
	 * class.
	 */
	private QuickPay p;

	/**
	 * 进入付款
	 */
	private void pay(String sorder_number, String sproduct_name,
			String sproduct_id, String sumprice) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("sorder_number", sorder_number);
		bundle.putString("sproduct_name", sproduct_name);
		bundle.putString("sproduct_id", sproduct_id);
		bundle.putString("sumprice", sumprice);
		intent.setClass(act, MyPayActivity.class);
		intent.putExtras(bundle);
		act.startActivity(intent);
	}
}
