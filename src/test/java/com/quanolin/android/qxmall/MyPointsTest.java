package com.quanolin.android.qxmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import backend.Shop;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanolin.android.qxmall.activity.MainTabActivity;
import com.quanolin.android.qxmall.activity.MyConvertActivity;
import com.quanolin.android.qxmall.activity.MyTopidxPointsActivity;
import com.quanolin.android.qxmall.http.MyData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** 积分: balance, records by 获得/消费, the tip, exchange for coins (tab 5 or HomeActivity → MyTopidxPointsActivity). */
public class MyPointsTest extends MyAccountTestCase {

	/** Gives the logged-in user points on the server (an order review earns them) and reloads the profile as tab 5 does. */
	private Shop.User withPoints(int score) {
		registerAndLogin("jifen", "13800000011", "pw123456");
		Shop.User u = backend.shop().user("jifen");
		u.nuser_score = score;
		Shop.Record r = new Shop.Record();
		r.pkid = "900";
		r.ltype = "获得";
		r.lscore = String.valueOf(score);
		r.lremark = "订单评价获得";
		r.ladddate = "2026-01-02 10:00:00";
		r.luserid = u.pkid;
		u.points.add(r);
		assertEquals("Y", new MyData(RuntimeEnvironment.getApplication()).getPerson());
		return u;
	}

	@Test
	public void balanceRecordsByTabAndTip() {
		withPoints(3500);
		assertTrue(new MyData(RuntimeEnvironment.getApplication()).exchangeIntegral(1000));
		new MyData(RuntimeEnvironment.getApplication()).getPerson();

		ActivityController<MyTopidxPointsActivity> ctl = Robolectric.buildActivity(MyTopidxPointsActivity.class).create();
		MyTopidxPointsActivity act = ctl.get();
		// a tab tap while the first page loads is ignored
		act.findViewById(R.id.my_points_consum_tv).performClick();
		assertTrue(act.findViewById(R.id.my_points_consum_tv).isClickable());
		ctl.start().resume().visible();
		assertEquals("2500", text(act.getWindow().getDecorView(), R.id.my_points_balance_tv));
		PullToRefreshListView lv = act.findViewById(R.id.my_Integral_lv);
		waitUntil(() -> rows(lv).getCount() == 1);
		assertEquals("订单评价获得", rowText(lv, 0, R.id.my_points_block_lremark_tv));
		assertEquals("3500", rowText(lv, 0, R.id.my_points_block_lscore_tv));

		act.findViewById(R.id.my_points_consum_tv).performClick();
		waitUntil(() -> rows(lv).getCount() == 1 && rowText(lv, 0, R.id.my_points_block_lremark_tv).equals("兑换 10 金币"));
		assertEquals("1000", rowText(lv, 0, R.id.my_points_block_lscore_tv));

		// 积分提示: the icon shows and hides the server's text
		View tip = act.findViewById(R.id.what_points_ctn_ll);
		assertEquals(View.GONE, tip.getVisibility());
		act.findViewById(R.id.what_points_iv).performClick();
		assertEquals(View.VISIBLE, tip.getVisibility());
		waitUntil(() -> text(tip, R.id.what_points_ctn_tv).contains("每 100 积分可兑换 1 金币"));
		act.findViewById(R.id.what_points_iv).performClick();
		assertEquals(View.GONE, tip.getVisibility());

		// offline, the list's load ends with a notice
		goOffline();
		Robolectric.buildActivity(MyTopidxPointsActivity.class).setup();
		waitUntil(() -> "网络未连接".equals(lastToast()));
	}

	@Test
	public void exchangeATierForCoinsFromTab5() {
		Shop.User u = withPoints(2000);
		ActivityController<MainTabActivity> ctl = Robolectric.buildActivity(MainTabActivity.class).setup();
		MainTabActivity tab = ctl.get();
		tab.findViewById(R.id.main_tab_my_ll).performClick();
		waitUntil(() -> tab.getCurrentFragment(5).getView() != null);
		View my = tab.getCurrentFragment(5).getView();
		waitUntil(() -> text(my, R.id.my_points_t_tv).equals("2000") && text(my, R.id.my_coins_t_tv).equals("10"));
		my.findViewById(R.id.my_points_ll).performClick();
		MyTopidxPointsActivity points = next(tab, MyTopidxPointsActivity.class);
		points.findViewById(R.id.my_convert_ll).performClick();
		MyConvertActivity act = next(points, MyConvertActivity.class);

		// tiers above the balance can't be chosen; exactly the balance can
		tier(act, R.id.my_convert_30).performClick();
		assertNull(popup());

		tier(act, R.id.my_convert_20).performClick();
		assertTrue(popup().isShowing());
		assertEquals("确定用2000积分兑换20金币吗?", text(popup().getContentView(), R.id.my_pw_acticel_local_btn));
		popup().getContentView().findViewById(R.id.my_convert_pw_ok).performClick();
		waitUntil(() -> "兑换成功".equals(lastToast()));
		assertEquals(0, u.nuser_score);
		assertEquals(10 + 20, u.ncoin);

		// back on tab 5, both balances show the server's new values
		ctl.pause().stop().start().resume();
		waitUntil(() -> text(my, R.id.my_points_t_tv).equals("0") && text(my, R.id.my_coins_t_tv).equals("30"));
	}

	/** The clickable row of a tier block (its id was replaced by the tier's index). */
	private static View tier(MyConvertActivity act, int block) {
		return ((ViewGroup) act.findViewById(block)).getChildAt(0);
	}
}
