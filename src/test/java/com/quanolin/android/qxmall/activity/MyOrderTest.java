/*
 * Tests the order list and order detail screens, acting on orders as each status allows. The
 * actions are confirm receipt, remind to ship, cancel through a reason popup, delete through a
 * confirm popup, and pay. Orders come from placeOrder and move on through advance or
 * backend.shop().ship. Each result is read from the server through order(no). list opens the list
 * on the tab named by the "stype" extra and waits for loading. act taps a button in a laid-out row
 * and waits for its toast. The tall screen keeps every row laid out, so shownRow can find it.
 */
package com.quanolin.android.qxmall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanolin.android.qxmall.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import payment.PaymentService;

/**
 * A 2400dp tall screen lays out every row, because shownRow fails on any row that is not a child
 * of the list.
 */
@Config(qualifiers = "w360dp-h2400dp")
public class MyOrderTest extends OrderTestCase {

	/**
	 * Opens the order list on the tab given by stype and returns it once its loading view is gone.
	 */
	private MyOrderActivity list(int stype) {
		Intent i = new Intent().putExtra("stype", stype);
		MyOrderActivity act = Robolectric.buildActivity(MyOrderActivity.class, i).setup().get();
		waitUntil(() -> act.findViewById(R.id.my_order_loading_ll).getVisibility() == View.GONE);
		return act;
	}

	private static PullToRefreshListView lv(MyOrderActivity act) {
		return act.findViewById(R.id.my_order_body_lv);
	}

	/** Taps an action of row i and waits for its toast. */
	private void act(MyOrderActivity act, int i, int action, String toast) {
		// Uses the laid-out row, so the click reaches the view the list shows and whose status
		// text is read afterwards.
		shownRow(lv(act), i).findViewById(action).performClick();
		// Waits on the toast, because the action's server call finishes asynchronously.
		waitUntil(() -> toast.equals(lastToast()));
	}

	@Test
	public void actOnOrdersAsTheirStatusAllows() {
		// Three orders in three states: unpaid, paid (step 1) and shipped (step 2).
		String unpaid = placeOrder("101");
		String paid = placeOrder("103");
		advance(paid, 1);
		String shipped = placeOrder("104");
		advance(shipped, 2);
		MyOrderActivity act = list(0);
		PullToRefreshListView lv = lv(act);
		waitUntil(() -> rows(lv).getCount() == 3);
		// Row 0 is the shipped order, placed last, so the list shows the newest order first and
		// the unpaid one at row 2.
		assertEquals("待收货", text(shownRow(lv, 0), R.id.my_order_ordall_nstatus_id_tv));
		assertEquals(View.VISIBLE, shownRow(lv, 0).findViewById(R.id.my_order_block_bereceive_ll).getVisibility());

		act(act, 0, R.id.my_order_block_bereceive_determine_tv, "确定收货成功");
		assertEquals("待评价", order(shipped).nstatus_id);
		waitUntil(() -> "待评价".equals(text(shownRow(lv, 0), R.id.my_order_ordall_nstatus_id_tv)));

		act(act, 1, R.id.my_order_block_bedeliver_remind_tv, "提醒发货成功");
		// The server counts reminders on the order.
		assertEquals(1, order(paid).reminded);
		// 卖家已发货，列表还停在待发货：提醒失败，订单不变
		backend.shop().ship(paid);
		// The order has shipped while the row still offers a reminder. The server refuses it and
		// the counter stays 1.
		act(act, 1, R.id.my_order_block_bedeliver_remind_tv, "提醒发货失败");
		assertEquals(1, order(paid).reminded);

		// Cancelling opens the reasons popup. Ticking reason two submits at once and stores that
		// reason's text on the order.
		shownRow(lv, 2).findViewById(R.id.my_order_block_bepay_cancel_tv).performClick();
		View reasons = popup().getContentView();
		reasons.findViewById(R.id.my_order_pw_cancelord_two_cb).performClick();
		waitUntil(() -> "取消订单成功".equals(lastToast()));
		assertEquals("已取消", order(unpaid).nstatus_id);
		assertEquals("信息填写错误，重新下单", order(unpaid).rreason);
		waitUntil(() -> "已取消".equals(text(shownRow(lv, 2), R.id.my_order_ordall_nstatus_id_tv)));

		// 删除要确认：先点“取消”，订单还在；再点“确定”
		shownRow(lv, 2).findViewById(R.id.my_order_block_all_delete_tv).performClick();
		// The confirm popup's cancel button leaves the order untouched; only its determine button
		// deletes.
		popup().getContentView().findViewById(R.id.my_order_pw_isdo_cancel_bt).performClick();
		assertEquals("已取消", order(unpaid).nstatus_id);
		shownRow(lv, 2).findViewById(R.id.my_order_block_all_delete_tv).performClick();
		popup().getContentView().findViewById(R.id.my_order_pw_isdo_determine_bt).performClick();
		waitUntil(() -> "删除订单成功".equals(lastToast()));
		assertNull(order(unpaid));
		// Deletion also removes the row, leaving the shipped and the paid order.
		waitUntil(() -> rows(lv).getCount() == 2);

		// 断网：行内提醒发货与切换标签都关闭加载框并提示
		goOffline();
		shownRow(lv, 1).findViewById(R.id.my_order_block_bedeliver_remind_tv).performClick();
		// Taken right after the click, while the row's loading popup is still showing.
		PopupWindow rowLoad = popup();
		waitUntil(() -> "网络未连接".equals(lastToast()));
		assertFalse(rowLoad.isShowing());
		// Switching tabs offline opens a loading popup that must close again.
		act.findViewById(R.id.my_order_bepay_ll).performClick();
		PopupWindow tabLoad = popup();
		waitUntil(() -> !tabLoad.isShowing());
	}

	/**
	 * Opens the detail screen for an intent and returns it once its loading view is gone.
	 */
	private MyOrderDetailActivity detail(Intent intent) {
		MyOrderDetailActivity d = Robolectric.buildActivity(MyOrderDetailActivity.class, intent).setup().get();
		waitUntil(() -> d.findViewById(R.id.my_order_detail_loading_ll).getVisibility() == View.GONE);
		return d;
	}

	@Test
	public void payFromTheListThenActInTheDetail() {
		String a = placeOrder("101");
		String b = placeOrder("103");
		MyOrderActivity act = list(1);
		PullToRefreshListView lv = lv(act);
		waitUntil(() -> rows(lv).getCount() == 2);
		// a was placed first, so it sits below b at row 1.
		assertEquals(a, text(shownRow(lv, 1), R.id.my_order_ordall_sorder_number_tv));

		// 付款 → MyPayActivity，支付宝付款后服务端为待发货
		shownRow(lv, 1).findViewById(R.id.my_order_block_bepay_payment_tv).performClick();
		MyPayActivity pay = next(act, MyPayActivity.class);
		assertEquals(a, text(pay.getWindow().getDecorView(), R.id.my_pay_ordernum_tv));
		// Makes the payment succeed. The @After method resets it for the next test.
		PaymentService.setPaid(true);
		pay.findViewById(R.id.my_pay_pay_ll).performClick();
		waitUntil(() -> "待发货".equals(order(a).nstatus_id) && "支付成功".equals(lastToast()));

		// 待发货标签 → 详情（ID-0715）→ 提醒发货
		act.findViewById(R.id.my_order_bedeliver_ll).performClick();
		// After payment only a waits for shipping.
		waitUntil(() -> rows(lv).getCount() == 1);
		tapRow(lv, 0);
		// Kept so the same detail can be rebuilt after shipping.
		Intent toDetail = shadowOf(act).peekNextStartedActivity();
		MyOrderDetailActivity d = next(act, MyOrderDetailActivity.class);
		waitUntil(() -> d.findViewById(R.id.my_order_detail_loading_ll).getVisibility() == View.GONE);
		View v = d.getWindow().getDecorView();
		assertEquals("待发货", text(v, R.id.my_order_detail_nstatus_id_tv));
		assertEquals(a, text(v, R.id.my_order_detail_sorder_number_tv));
		// Product 101 at 4.50 plus 10.00 gives the 14.50 shown.
		assertEquals("¥ 14.50", text(v, R.id.my_order_detail_price_tv));
		d.findViewById(R.id.my_order_detail_bedeliver_remind_tv).performClick();
		waitUntil(() -> "提醒发货成功".equals(lastToast()));
		assertEquals(1, order(a).reminded);

		// 发货后确认收货：详情关闭，列表重新加载
		backend.shop().ship(a);
		// A fresh detail for the shipped order, now offering confirm receipt.
		MyOrderDetailActivity d2 = detail(toDetail);
		d2.findViewById(R.id.my_order_detail_bereceive_determine_tv).performClick();
		waitUntil(d2::isFinishing);
		assertEquals("待评价", order(a).nstatus_id);
		finishTo(d2, act);
		// The detail's result reaches the list, which reloads the to-ship tab and finds it empty.
		waitUntil(() -> act.findViewById(R.id.my_order_none_ll).getVisibility() == View.VISIBLE && rows(lv).getCount() == 0);

		// 详情中付款：抵扣 2 金币后 7.90 + 10.00 - 2 交给付款页的是 15.90；再取消（理由5）、删除
		order(b).gold = 2;
		// The detail is opened by the order's pkid extra alone, without going through the list.
		Intent toB = new Intent().putExtra("pkid", order(b).pkid);
		MyOrderDetailActivity d3 = detail(toB);
		d3.findViewById(R.id.my_order_detail_bepay_payment_tv).performClick();
		// 7.90 + 10.00 - 2 gold = 15.90 is the sum passed to the payment screen. get also takes
		// that intent off the queue.
		assertEquals("15.90", shadowOf(d3).getNextStartedActivity().getStringExtra("sumprice"));
		d3.findViewById(R.id.my_order_detail_bepay_cancel_tv).performClick();
		// Reason five is stored as its text.
		popup().getContentView().findViewById(R.id.my_order_pw_cancelord_fives_cb).performClick();
		waitUntil(d3::isFinishing);
		assertEquals("其他原因", order(b).rreason);
		MyOrderDetailActivity d4 = detail(toB);
		// A cancelled order's detail shows the block holding the delete button.
		assertEquals(View.VISIBLE, d4.findViewById(R.id.my_order_detail_all_ll).getVisibility());
		d4.findViewById(R.id.my_order_detail_all_delete_tv).performClick();
		popup().getContentView().findViewById(R.id.my_order_pw_isdo_determine_bt).performClick();
		waitUntil(d4::isFinishing);
		assertNull(order(b));

		// 断网时提醒发货：加载框关闭并提示
		goOffline();
		// d has not finished, so its remind button is pressed again, now offline.
		d.findViewById(R.id.my_order_detail_bedeliver_remind_tv).performClick();
		PopupWindow load = popup();
		waitUntil(() -> "网络未连接".equals(lastToast()));
		// The loading popup closes once the offline toast appears.
		assertFalse(load.isShowing());
	}
}
