/*
 * Drives checkout end to end through Robolectric activities over a test backend. checkout() opens
 * the main tab, selects the whole cart and waits for ShopcartConfirmordActivity to finish loading.
 * Each test then walks the sub-screens, hands their results back with returnTo and reads the
 * totals the screen shows. The first test sets every option, fails to submit twice (no network,
 * then an unreachable backend) and checks the stored order field by field. The second checks the
 * address and delivery-time guards, and the third opens the screen while the backend is held or
 * the network is off.
 */
package com.quanolin.android.qxmall.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.activity.MainTabActivity;
import com.quanolin.android.qxmall.activity.MyAccsecurityShipadrsActivity;
import com.quanolin.android.qxmall.activity.MyPayActivity;
import com.quanolin.android.qxmall.activity.ShopcartConfirmordActivity;
import com.quanolin.android.qxmall.activity.ShopcartConfirmordInvoiceActivity;
import com.quanolin.android.qxmall.activity.ShopcartConfirmordPaycarwayActivity;
import com.quanolin.android.qxmall.activity.ShopcartConfirmordShipadrsActivity;
import com.quanolin.android.qxmall.http.MyData;

import backend.Shop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Checkout: ShopcartConfirmordActivity and its address, pay/delivery and invoice screens. */
public class CheckoutTest extends CartTestCase {

	/**
	 * Set by checkout(). The first test later returns the confirm screen's result to it and reads
	 * the MyPayActivity it then starts.
	 */
	private MainTabActivity tab;

	/** Tab 4, select all, 结算. */
	private ShopcartConfirmordActivity checkout() {
		tab = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		click(tab, R.id.main_tab_cart_ll);
		// The cart list loads asynchronously. After the loading view goes, frames() lets the rows
		// be laid out before select-all is clicked.
		waitUntil(() -> tab.findViewById(R.id.shopcart_loading_ll).getVisibility() == View.GONE);
		frames();
		click(tab, R.id.shopcart_select_cb);
		click(tab, R.id.shopcart_confirmord_bt);
		ShopcartConfirmordActivity confirm = next(tab, ShopcartConfirmordActivity.class);
		// The confirm screen must also finish its own loading before its prices and address can be
		// read.
		waitUntil(() -> confirm.findViewById(R.id.shopcart_confirmord_loading_ll).getVisibility() == View.GONE);
		return confirm;
	}

	@Test
	public void checkoutSubmitsTheOrder() {
		// Two cart lines are added: product 101 twice and 103 once. The order later records these
		// as ntotal_number 3 and a product sum of 16.9.
		buyer("101", "2", "103", "1");
		// Gives the buyer 30 gold coins directly in the backend, which covers every amount typed
		// below (at most 26.9).
		backend.shop().user("buyer01").ncoin = 30;
		assertEquals("Y", new MyData(RuntimeEnvironment.getApplication()).getPerson());
		// 张三 is the default address, so the confirm screen shows it without a choice. 李四 is the
		// second entry, picked later.
		address("张三", "Y");
		address("李四", "N");
		ShopcartConfirmordActivity confirm = checkout();

		// 默认地址，邮费（16.9 元不满 99 元：10 元）
		assertEquals("张三", text(confirm, R.id.order_detail_shippadrs_scontact_name_tv));
		// Worked price: 16.90 is below 99, so postage is 10.0 and the total is 16.9 + 10.0 = 26.9.
		// Each of the three fields has its own formatting.
		assertEquals("¥ 16.90", text(confirm, R.id.shopcart_confirmord_sproduct_price_tv));
		assertEquals("¥10.0", text(confirm, R.id.shopcart_confirmrd_postage_tv));
		assertEquals("¥ 26.9", text(confirm, R.id.shopcart_confirmord_totalprice_tv));

		// 从列表另选地址
		click(confirm, R.id.shopcart_confirmord_shipadrs_ll);
		ShopcartConfirmordShipadrsActivity shipadrs = next(confirm, ShopcartConfirmordShipadrsActivity.class);
		ListView lv = (ListView) shipadrs.findViewById(R.id.Shopcart_Shipadrs_list_lv);
		// Two addresses are expected in the list. frames() then lays out the rows so that
		// getChildAt(1) exists.
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		frames();
		// Position and id 1 pick the second row, 李四, which the confirm screen shows once the
		// result is returned.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		returnTo(confirm, shipadrs);
		assertEquals("李四", text(confirm, R.id.order_detail_shippadrs_scontact_name_tv));

		// 支付及配送方式
		click(confirm, R.id.shopcart_confirmord_paycarway_ll);
		Activity paycarway = next(confirm, ShopcartConfirmordPaycarwayActivity.class);
		// Picking the pick-up option and confirming finishes the screen with a result. Payment
		// stays 在线支付 and delivery becomes 上门自提.
		click(paycarway, R.id.shopcart_confirmord_paycarway_visit_ll);
		click(paycarway, R.id.shopcart_confirmord_paycarway_determine_bt);
		returnTo(confirm, paycarway);
		assertEquals("在线支付", text(confirm, R.id.shopcart_confirmord_payment_tv));
		assertEquals("上门自提", text(confirm, R.id.shopcart_confirmord_methods_tv));

		// 发票：明细要填抬头
		click(confirm, R.id.shopcart_confirmord_invoice_ll);
		Activity invoice = next(confirm, ShopcartConfirmordInvoiceActivity.class);
		// With the detailed-invoice box ticked and no title, confirm is refused with a toast and
		// the screen stays open. The second confirm, after the title is typed, finishes it.
		click(invoice, R.id.shopcart_confirmord_invoice_details_cb);
		click(invoice, R.id.shopcart_confirmord_invoice_determine_bt);
		assertEquals("请填写发票抬头", lastToast());
		assertFalse(invoice.isFinishing());
		((EditText) invoice.findViewById(R.id.shopcart_confirmord_invoice_invoicetitle_et)).setText("杭州某公司");
		click(invoice, R.id.shopcart_confirmord_invoice_determine_bt);
		returnTo(confirm, invoice);
		assertEquals("明细", text(confirm, R.id.shopcart_confirmord_invoicecontent_tv));

		// 收货时间
		click(confirm, R.id.shopcart_confirmrd_servicetime_tv);
		// The delivery-time list lives in a popup built after the click, so the wait checks both
		// the popup and its list.
		waitUntil(() -> popup() != null && popup().findViewById(R.id.rcmend_limited_screen_pw_servicetime_body_lv) != null);
		ListView times = (ListView) popup().findViewById(R.id.rcmend_limited_screen_pw_servicetime_body_lv);
		frames();
		times.performItemClick(times.getChildAt(1), 1, 1);
		// Only the slot's start time, 13:00, is later stored on the order as reachstime.
		assertEquals("明天下午  13:00  18:00", text(confirm, R.id.shopcart_confirmrd_servicetime_tv));

		// 金币（有 30 个）：抵掉商品价邮费照付，抵满商品和邮费才是 0
		click(confirm, R.id.shopcart_confirmord_gold_cb);
		// Each setText below recomputes the total. "." counts as no gold (26.90), and 16.9 leaves
		// only the 10.00 postage. 26.9 clears everything to 0, and 5 gives 26.9 − 5 = 21.90, the
		// amount sent to payment.
		assertEquals(View.VISIBLE, confirm.findViewById(R.id.shopcart_confirmord_gold_ll).getVisibility());
		EditText gold = (EditText) confirm.findViewById(R.id.shopcart_confirmord_gold_et);
		gold.setText(".");
		assertEquals("¥ 26.90", text(confirm, R.id.shopcart_confirmord_totalprice_tv));
		gold.setText("16.9");
		assertEquals("¥ 10.00", text(confirm, R.id.shopcart_confirmord_totalprice_tv));
		gold.setText("26.9");
		assertEquals("¥ 0", text(confirm, R.id.shopcart_confirmord_totalprice_tv));
		gold.setText("5");
		assertEquals("¥ 21.90", text(confirm, R.id.shopcart_confirmord_totalprice_tv));
		((EditText) confirm.findViewById(R.id.shopcart_confirmord_rmsg_et)).setText("请放门口");

		// 断网提交：等待框关掉并提示
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Saves the current network info so it can be put back after the offline submit.
		NetworkInfo net = cm.getActiveNetworkInfo();
		goOffline();
		click(confirm, R.id.shopcart_confirmord_submit_bt);
		// The latest popup after submitting is taken as the waiting popup. Both failed submits
		// must close it again.
		PopupWindow load = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		waitUntil(() -> "网络未连接".equals(lastToast()));
		assertFalse(load.isShowing());
		shadowOf(cm).setActiveNetworkInfo(net);

		// 连不上后台：提示提交失败
		String port = System.getProperty("http.proxyPort");
		// Pointing the http.proxyPort property at port 1 is how this test makes the backend
		// unreachable. The saved value is put back before the successful submit.
		System.setProperty("http.proxyPort", "1");
		click(confirm, R.id.shopcart_confirmord_submit_bt);
		waitUntil(() -> "提交订单失败".equals(lastToast()));
		assertFalse(load.isShowing());
		System.setProperty("http.proxyPort", port);

		click(confirm, R.id.shopcart_confirmord_submit_bt);
		waitUntil(confirm::isFinishing);

		Shop.User u = backend.shop().user("buyer01");
		// A successful submit empties the backend cart and stores one pending-payment order. The
		// order carries every choice made above, including 5 gold.
		assertTrue(u.cart.isEmpty());
		assertEquals(1, backend.shop().ordersOf(u).size());
		Shop.Order o = backend.shop().ordersOf(u).get(0);
		assertEquals("待付款", o.nstatus_id);
		assertEquals(2, o.items.size());
		assertEquals(3, o.ntotal_number);
		assertEquals(16.9, o.ntotal_product_price, 0.001);
		assertEquals(5, o.gold);
		assertEquals("李四", o.sreceive_user_name);
		assertEquals("在线支付", o.payment);
		assertEquals("上门自提", o.methods);
		assertEquals("杭州某公司", o.invoicetitle);
		assertEquals("明细", o.invoicecontent);
		assertEquals("请放门口", o.rmsg);
		assertEquals("13:00", o.reachstime);

		// 回到购物车：去支付
		returnTo(tab, confirm);
		MyPayActivity pay = next(tab, MyPayActivity.class);
		assertEquals(o.sorder_number, text(pay, R.id.my_pay_ordernum_tv));
		assertEquals("¥21.90", text(pay, R.id.my_pay_amount_tv));
	}

	@Test
	public void checkoutNeedsAddressAndDeliveryTime() {
		buyer("101", "2", "103", "1");
		// No address exists yet, so the screen offers the choose row instead of a contact.
		ShopcartConfirmordActivity confirm = checkout();

		// 没有默认地址：实付金额照样显示
		assertEquals(View.VISIBLE, confirm.findViewById(R.id.shopcart_confirmord_choose_ll).getVisibility());
		assertEquals("¥ 26.9", text(confirm, R.id.shopcart_confirmord_totalprice_tv));
		click(confirm, R.id.shopcart_confirmord_submit_bt);
		assertEquals("请选择收货地址", lastToast());

		// 新建地址后从列表选择；未选收货时间
		address("王五", "N");
		address("赵六", "N");
		click(confirm, R.id.shopcart_confirmord_choose_ll);
		ShopcartConfirmordShipadrsActivity shipadrs = next(confirm, ShopcartConfirmordShipadrsActivity.class);
		ListView lv = (ListView) shipadrs.findViewById(R.id.Shopcart_Shipadrs_list_lv);
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		frames();
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		returnTo(confirm, shipadrs);
		assertEquals("赵六", text(confirm, R.id.order_detail_shippadrs_scontact_name_tv));
		// With an address but no delivery time, submit is refused. The backend still has no order
		// and both cart lines.
		click(confirm, R.id.shopcart_confirmord_submit_bt);
		assertEquals("请选择收货时间", lastToast());
		assertTrue(backend.shop().ordersOf(backend.shop().user("buyer01")).isEmpty());
		assertEquals(2, backend.shop().user("buyer01").cart.size());

		// 选中的地址在“管理”里删掉再回来：不带回地址，结算重新要地址
		click(confirm, R.id.shopcart_confirmord_shipadrs_ll);
		ShopcartConfirmordShipadrsActivity again = next(confirm, ShopcartConfirmordShipadrsActivity.class);
		ListView lv2 = (ListView) again.findViewById(R.id.Shopcart_Shipadrs_list_lv);
		waitUntil(() -> lv2.getAdapter() != null && lv2.getAdapter().getCount() == 2);
		click(again, R.id.shopcart_shipadrs_edit_tv);
		Activity manage = next(again, MyAccsecurityShipadrsActivity.class);
		// Deletes the address at index 1 of the backend list through MyData while the manage
		// screen is open. On return the list reloads with one entry, and the confirm screen asks
		// for an address again.
		assertTrue(new MyData(RuntimeEnvironment.getApplication()).DeleteAddress(
				backend.shop().user("buyer01").addresses.get(1).pkid));
		click(manage, R.id.my_accs_shipadrs_back_iv);
		returnTo(again, manage);
		waitUntil(() -> lv2.getAdapter().getCount() == 1);
		click(again, R.id.Shopcart_Shipadrs_back_iv);
		returnTo(confirm, again);
		assertEquals(View.VISIBLE, confirm.findViewById(R.id.shopcart_confirmord_choose_ll).getVisibility());
	}

	@Test
	public void checkoutWhileLoadingOrOffline() {
		buyer("101", "2", "103", "1");
		ShopcartConfirmordActivity online = checkout();

		// 加载中就填了金币（后台等填完才答）：加载完按邮费重算实付
		ShopcartConfirmordActivity early;
		// Setup and gold entry run while holding the shop object's monitor, so backend code
		// synchronized on that object waits until the gold is in. After loading, the total must
		// include postage: 16.9 + 10 − 5 = 21.90.
		synchronized (backend.shop()) {
			early = Robolectric.buildActivity(ShopcartConfirmordActivity.class, online.getIntent()).setup().get();
			early.findViewById(R.id.shopcart_confirmord_gold_cb).performClick();
			((EditText) early.findViewById(R.id.shopcart_confirmord_gold_et)).setText("5");
		}
		waitUntil(() -> early.findViewById(R.id.shopcart_confirmord_loading_ll).getVisibility() == View.GONE);
		assertEquals("¥ 21.90", text(early, R.id.shopcart_confirmord_totalprice_tv));

		// 断网打开：加载条收起并提示；金币、邮费规则照常；选地址页的加载条也收起
		goOffline();
		// Opened offline, the screen ends loading with a toast. With 5 gold the total is then 16.9
		// − 5 = 11.90, with no postage added.
		ShopcartConfirmordActivity confirm = Robolectric.buildActivity(ShopcartConfirmordActivity.class,
				online.getIntent()).setup().get();
		waitUntil(() -> confirm.findViewById(R.id.shopcart_confirmord_loading_ll).getVisibility() == View.GONE);
		assertEquals("网络未连接", lastToast());
		click(confirm, R.id.shopcart_confirmord_gold_cb);
		((EditText) confirm.findViewById(R.id.shopcart_confirmord_gold_et)).setText("5");
		assertEquals("¥ 11.90", text(confirm, R.id.shopcart_confirmord_totalprice_tv));
		// Tapping the postage text still shows its popup while offline.
		click(confirm, R.id.shopcart_confirmrd_postage_tv);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		click(confirm, R.id.shopcart_confirmord_choose_ll);
		ShopcartConfirmordShipadrsActivity shipadrs = next(confirm, ShopcartConfirmordShipadrsActivity.class);
		// The address screen opened offline must also hide its loading view.
		waitUntil(() -> shipadrs.findViewById(R.id.Shopcart_Shipadrs_loading_ll).getVisibility() == View.GONE);
	}
}
