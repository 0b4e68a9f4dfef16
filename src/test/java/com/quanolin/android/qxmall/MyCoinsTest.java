package com.quanolin.android.qxmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import backend.Shop;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanolin.android.qxmall.activity.MyPayActivity;
import com.quanolin.android.qxmall.activity.MyRechargeActivity;
import com.quanolin.android.qxmall.activity.MyRechargeDsccoinsActivity;
import com.quanolin.android.qxmall.activity.MyTopidxCoinsActivity;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.http.SclassData;
import com.quanolin.android.qxmall.http.ShoppingData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** 金币: records by 获得/消费, 关于金币, recharge (tab 5 or HomeActivity → MyTopidxCoinsActivity / MyRechargeActivity). */
public class MyCoinsTest extends MyAccountTestCase {

	/** Spends coins on an order, through the app's cart and checkout calls. */
	private void spendCoins(int gold) {
		MyData my = new MyData(RuntimeEnvironment.getApplication());
		ShoppingData shop = new ShoppingData(RuntimeEnvironment.getApplication());
		new SclassData(RuntimeEnvironment.getApplication()).AddShoppingcart("103", 1);
		assertTrue(my.AddAddress("山东省", "济南市", "历下区", "泉城路 1 号", "金币", "", "13800000031", "Y"));
		assertEquals("Y", shop.AddOrder(shop.getShopcartList().get(0).getPkid(), 1, "7.90", my.AddressList().get(0).getPkid(),
				"支付宝", "快递", "纸质发票", "", "", "", String.valueOf(gold), "").getSuccess());
	}

	@Test
	public void recordsByTabPagesAndAbout() throws Exception {
		registerAndLogin("jinbi", "13800000031", "pw123456");
		registerReferrals("13800000031", 11);
		spendCoins(3);
		new MyData(RuntimeEnvironment.getApplication()).getPerson(); // tab 5 reloads the profile when shown

		ActivityController<MyTopidxCoinsActivity> ctl = Robolectric.buildActivity(MyTopidxCoinsActivity.class).create();
		MyTopidxCoinsActivity act = ctl.get();
		// a tab tap while the first page loads is ignored
		act.findViewById(R.id.my_coins_consum_tv).performClick();
		assertTrue(act.findViewById(R.id.my_coins_consum_tv).isClickable());
		ctl.start().resume().visible();
		assertEquals(String.valueOf(10 + 11 * 5 - 3), text(act.getWindow().getDecorView(), R.id.my_coins_balance_tv));
		PullToRefreshListView lv = act.findViewById(R.id.my_coins_lv);
		waitUntil(() -> rows(lv).getCount() == 10);
		assertEquals("推荐新用户 tj10", rowText(lv, 0, R.id.my_coins_block_lremark_tv));
		assertEquals("5", rowText(lv, 0, R.id.my_coins_block_lscore_tv));
		pullUp(lv);
		waitUntil(() -> rows(lv).getCount() == 12);
		assertEquals("新用户注册赠送", rowText(lv, 11, R.id.my_coins_block_lremark_tv));
		waitUntil(() -> lv.getMode() == PullToRefreshBase.Mode.PULL_FROM_START);

		act.findViewById(R.id.my_coins_consum_tv).performClick();
		waitUntil(() -> rows(lv).getCount() == 1);
		assertTrue(rowText(lv, 0, R.id.my_coins_block_lremark_tv).endsWith("抵扣"));
		assertEquals("3", rowText(lv, 0, R.id.my_coins_block_lscore_tv));

		act.findViewById(R.id.what_coins_iv).performClick();
		MyRechargeDsccoinsActivity about = next(act, MyRechargeDsccoinsActivity.class);
		waitUntil(() -> text(about.getWindow().getDecorView(), R.id.my_settings_dsccar_content_tv).startsWith("1 金币可抵扣 1 元"));

		// offline, the list's load ends with a notice
		goOffline();
		Robolectric.buildActivity(MyTopidxCoinsActivity.class).setup();
		waitUntil(() -> "网络未连接".equals(lastToast()));
	}

	@Test
	public void rechargeMakesAnOrderAndPayingCreditsCoins() {
		registerAndLogin("chongzhi", "13800000032", "pw123456");
		MyTopidxCoinsActivity coins = Robolectric.buildActivity(MyTopidxCoinsActivity.class).setup().get();
		coins.findViewById(R.id.my_recharge_ll).performClick();
		MyRechargeActivity act = next(coins, MyRechargeActivity.class);
		act.findViewById(R.id.recharge_50_tv).performClick();
		((EditText) act.findViewById(R.id.my_recharge_name_ed)).setText("chongzhi");
		act.findViewById(R.id.my_recharge_recharge_btn).performClick();
		waitUntil(() -> shadowOf(act).peekNextStartedActivity() != null);

		Shop.Recharge r = backend.shop().recharges.get(0);
		assertEquals(50, r.money);
		assertEquals(backend.shop().user("chongzhi").pkid, r.nuser_id);
		MyPayActivity pay = next(act, MyPayActivity.class);
		assertEquals(r.sorder_number, text(pay.getWindow().getDecorView(), R.id.my_pay_ordernum_tv));
		assertEquals("¥50", text(pay.getWindow().getDecorView(), R.id.my_pay_amount_tv));

		payment.PaymentService.setPaid(true);
		pay.findViewById(R.id.my_pay_pay_ll).performClick();
		waitUntil(() -> "支付成功".equals(lastToast()));
		assertEquals(10 + 50, backend.shop().user("chongzhi").ncoin);
	}

	@Test
	public void rechargeChecksAndOtherAmount() {
		registerAndLogin("qita", "13800000033", "pw123456");
		MyRechargeActivity act = Robolectric.buildActivity(MyRechargeActivity.class).setup().get();
		act.findViewById(R.id.my_recharge_recharge_btn).performClick();
		assertEquals("会员名不能为空", lastToast());

		((EditText) act.findViewById(R.id.my_recharge_name_ed)).setText("qita");
		act.findViewById(R.id.my_recharge_else_tv).performClick();
		act.findViewById(R.id.my_recharge_recharge_btn).performClick();
		waitUntil(() -> "充值金额不能为空".equals(lastToast()));
		assertTrue(backend.shop().recharges.isEmpty());

		((EditText) act.findViewById(R.id.recharge_more_et)).setText("15");
		act.findViewById(R.id.my_recharge_recharge_btn).performClick();
		waitUntil(() -> shadowOf(act).peekNextStartedActivity() != null);
		Intent i = shadowOf(act).getNextStartedActivity();
		assertEquals("15", i.getStringExtra("sumprice"));
		assertEquals(backend.shop().recharges.get(0).sorder_number, i.getStringExtra("sorder_number"));
		assertEquals(15, backend.shop().recharges.get(0).money);

		// an amount too large to read starts no order; offline, the screen says so
		((EditText) act.findViewById(R.id.recharge_more_et)).setText("99999999999");
		act.findViewById(R.id.my_recharge_recharge_btn).performClick();
		goOffline();
		((EditText) act.findViewById(R.id.recharge_more_et)).setText("20");
		act.findViewById(R.id.my_recharge_recharge_btn).performClick();
		waitUntil(() -> "网络未连接".equals(lastToast()));
		assertEquals(1, backend.shop().recharges.size());
	}
}
