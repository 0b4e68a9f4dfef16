/*
 * Covers the limited-sale and super-deal lists and the recommend detail page opened from them,
 * including its buy-now popup, against the backend's Shop. Tests add products to
 * backend.shop().products before building the activity, so they are in place when setup() runs.
 * row skips the list's header row, rows drops both header and footer, and popup returns the
 * application's latest PopupWindow, which must be showing.
 */
package com.quanolin.android.qxmall.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanolin.android.qxmall.AppTestCase;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.activity.RcmendLimitedActivity;
import com.quanolin.android.qxmall.activity.RcmendProdetailActivity;
import com.quanolin.android.qxmall.activity.RcmendSuperActivity;

import backend.Shop;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 限时特卖、超值抢购列表，推荐商品详情与立即抢购 */
public class RcmendTest extends AppTestCase {

	/**
	 * A wrong id fails here with a ClassCastException or a NullPointerException.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of a row's view, the list's header row not counted. */
	private static String row(PullToRefreshListView lv, int position, int id) {
		ListView list = lv.getRefreshableView();
		return text(list.getAdapter().getView(position + 1, null, list), id);
	}

	private static int rows(PullToRefreshListView lv) {
		// The header and footer rows are part of the adapter's count, hence minus 2; an empty list
		// gives 0.
		ListAdapter a = lv.getRefreshableView().getAdapter();
		return a.getCount() - 2;
	}

	private static View popup() {
		// After a click that also opens a loading popup, this returns the loading one, since it is
		// the latest.
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pw.isShowing());
		return pw.getContentView();
	}

	/**
	 * Adds n limited-sale products with pkid "90"+i, each priced 10.00 with activity price 8.00,
	 * stock 5 and nbuy_num i; n=10 gives pkids 900 to 909.
	 */
	private void addLimitedProducts(int n) {
		List<Shop.Product> products = backend.shop().products;
		for (int i = 0; i < n; i++) {
			Shop.Product p = new Shop.Product();
			p.pkid = "90" + i;
			p.sproduct_name = "特卖商品" + i;
			p.nprice = "10.00";
			p.nactivity_price = "8.00";
			p.sactivity_type = "限时特卖";
			p.dend_date = "2027-12-31 23:59:59";
			p.nstorage_num = 5;
			p.nbuy_num = i;
			p.pictures = List.of("/upload/c1.png");
			p.spicture = p.pictures.get(0);
			products.add(p);
		}
	}

	@Test
	public void limitedSaleListPagesAndOpensDetailWithDiscount() {
		// There are 3 catalogue products on sale and 10 added. The first page shows 10, a pull
		// from the end loads the other 3 for 13, and a pull from the start reloads just the first
		// 10.
		addLimitedProducts(10);
		RcmendLimitedActivity act = Robolectric.buildActivity(RcmendLimitedActivity.class).setup().get();
		PullToRefreshListView lv = (PullToRefreshListView) act.findViewById(R.id.rcmend_limited_list_lv);
		waitUntil(() -> rows(lv) == 10);
		assertEquals(View.GONE, act.findViewById(R.id.remend_limited_loading_ll).getVisibility());
		// The first row is a catalogue product, not an added one: 赣南脐橙 at 35.00 with 25 left.
		assertEquals("赣南脐橙", row(lv, 0, R.id.rcmend_deals_sproduct_name_tv));
		assertEquals("¥ 35.00", row(lv, 0, R.id.rcmend_deals_nactivity_price_tv));
		assertEquals("7.8折", row(lv, 0, R.id.rcmend_deals_zhekou_tv));
		assertEquals("仅剩25件", row(lv, 0, R.id.rcmend_deals_nstorage_num_tv));
		Pull.pull(lv, PullToRefreshBase.Mode.PULL_FROM_END);
		waitUntil(() -> rows(lv) == 13);
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, lv.getMode());
		Pull.pull(lv, PullToRefreshBase.Mode.PULL_FROM_START);
		waitUntil(() -> rows(lv) == 10);

		// Position 1 is data row 0, so the detail page must show that product's discount, price
		// and stock texts as its row did.
		lv.getRefreshableView().performItemClick(null, 1, 1);
		RcmendProdetailActivity detail = next(act, RcmendProdetailActivity.class);
		waitUntil(() -> detail.findViewById(R.id.remend_prodetail_loading_ll).getVisibility() == View.GONE);
		View root = detail.getWindow().getDecorView();
		assertEquals("赣南脐橙", text(root, R.id.rcmend_prodetail_sproduct_name_tv));
		assertEquals("7.8折", text(root, R.id.rcmend_prodetail_zhekou_tv));
		assertEquals("¥ 35.00", text(root, R.id.rcmend_prodetail_nactivity_price_tv));
		assertEquals("仅剩25件", text(root, R.id.rcmend_prodetail_nstorage_num_tv));

		// 没有网络：立即抢购的加载弹窗关闭并提示
		goOffline();
		// The buy-now button opens the quantity popup, and its confirm button then opens a loading
		// popup. That loading popup is read as the latest one and must be dismissed once the
		// network toast shows.
		detail.findViewById(R.id.rcmend_prodetail_buynow_ll).performClick();
		popup().findViewById(R.id.rcmend_prodetail_pw_numsedit_buynow_ll).performClick();
		PopupWindow load = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		waitUntil(() -> "网络未连接".equals(lastToast()));
		assertFalse(load.isShowing());
	}

	@Test
	public void limitedSaleSortAndFilter() {
		RcmendLimitedActivity act = Robolectric.buildActivity(RcmendLimitedActivity.class).setup().get();
		PullToRefreshListView lv = (PullToRefreshListView) act.findViewById(R.id.rcmend_limited_list_lv);
		waitUntil(() -> rows(lv) == 3);
		// Sorting by price reorders the three catalogue products: 精品生菜 comes first and 牛腩 third.
		act.findViewById(R.id.rcmend_limited_price_ll).performClick();
		waitUntil(() -> "精品生菜".equals(row(lv, 0, R.id.rcmend_deals_sproduct_name_tv)));
		assertEquals("牛腩", row(lv, 2, R.id.rcmend_deals_sproduct_name_tv));

		// 筛选：200元以上没有商品，列表清空；重置后恢复
		act.findViewById(R.id.rcmend_limited_filter_ll).performClick();
		View screen = popup();
		// The price choice opens its own popup over the filter popup. Item 5 of its list is the
		// '200元以上' range, which no product matches, so confirming gives the not-found toast and 0
		// rows.
		screen.findViewById(R.id.rcmend_limited_pw_screen_price_ll).performClick();
		ListView prices = (ListView) popup().findViewById(R.id.rcmend_limited_screen_pw_price_body_lv);
		prices.performItemClick(null, 5, 5);
		popup().findViewById(R.id.rcmend_limited_screen_pw_price_determine_bt).performClick();
		assertEquals("200元以上", text(screen, R.id.rcmend_limited_pw_screen_price_tv));
		screen.findViewById(R.id.rcmend_limited_pw_screen_determine_bt).performClick();
		waitUntil(() -> "找不到对应商品信息".equals(lastToast()));
		assertEquals(0, rows(lv));
		// Reset clears the filter and reloads the first order, with 赣南脐橙 first.
		act.findViewById(R.id.rcmend_limited_filter_ll).performClick();
		popup().findViewById(R.id.rcmend_limited_pw_screen_reset_bt).performClick();
		waitUntil(() -> rows(lv) == 3);
		assertEquals("赣南脐橙", row(lv, 0, R.id.rcmend_deals_sproduct_name_tv));

		// 选了价格又关掉：筛选不带这个价格
		act.findViewById(R.id.rcmend_limited_filter_ll).performClick();
		screen = popup();
		screen.findViewById(R.id.rcmend_limited_pw_screen_price_ll).performClick();
		// prices is the list view found in the first round, reused here. Closing the price popup
		// after picking discards the choice, so the label stays 全部 and all 3 rows remain.
		prices.performItemClick(null, 5, 5);
		popup().findViewById(R.id.rcmend_limited_screen_pw_price_close_iv).performClick();
		screen.findViewById(R.id.rcmend_limited_pw_screen_determine_bt).performClick();
		// Confirming the filter shows a loading popup; the rows are counted only after it closes.
		PopupWindow load = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		waitUntil(() -> !load.isShowing());
		assertEquals("全部", text(screen, R.id.rcmend_limited_pw_screen_price_tv));
		assertEquals(3, rows(lv));

		// 没有网络：加载弹窗关闭并提示，下拉也收起
		goOffline();
		// Offline, the sales sort still dismisses its loading popup after the toast, and a pull
		// from the start stops refreshing.
		act.findViewById(R.id.rcmend_limited_sales_ll).performClick();
		PopupWindow offline = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		waitUntil(() -> "网络未连接".equals(lastToast()));
		assertFalse(offline.isShowing());
		Pull.pull(lv, PullToRefreshBase.Mode.PULL_FROM_START);
		waitUntil(() -> !lv.isRefreshing());
	}

	@Test
	public void superDealBuyNowTakesTheUserToTheCart() {
		RcmendSuperActivity act = Robolectric.buildActivity(RcmendSuperActivity.class).setup().get();
		PullToRefreshListView lv = (PullToRefreshListView) act.findViewById(R.id.rcmend_super_list_lv);
		// The super-deal list shows the 3 catalogue products, with 红富士苹果 first at discount 7.5;
		// its detail page shows this as 7.5折.
		waitUntil(() -> rows(lv) == 3);
		assertEquals("红富士苹果", row(lv, 0, R.id.rcmend_super_block_sproduct_name_tv));
		assertEquals("7.5", row(lv, 0, R.id.rcmend_super_block_zhekou_tv));
		lv.getRefreshableView().performItemClick(null, 1, 1);
		RcmendProdetailActivity detail = next(act, RcmendProdetailActivity.class);
		waitUntil(() -> detail.findViewById(R.id.remend_prodetail_loading_ll).getVisibility() == View.GONE);
		assertEquals("7.5折", text(detail.getWindow().getDecorView(), R.id.rcmend_prodetail_zhekou_tv));

		// 未登录：服务器拒绝
		detail.findViewById(R.id.rcmend_prodetail_buynow_ll).performClick();
		// Without login the quantity popup still opens, but the server refuses the buy-now request
		// with '立即抢购失败'.
		popup().findViewById(R.id.rcmend_prodetail_pw_numsedit_buynow_ll).performClick();
		waitUntil(() -> "立即抢购失败".equals(lastToast()));

		// Once logged in, one increase makes 2 units at 29.90. Buying finishes the detail with
		// result code 2, and buyer11's cart gets a buy-now line for product 107 with 2 units.
		registerAndLogin("buyer11", "13900000011", "pass1234");
		detail.findViewById(R.id.rcmend_prodetail_buynow_ll).performClick();
		View pw = popup();
		assertEquals("¥ 29.90", text(pw, R.id.rcmend_prodetail_pw_numsedit_nactivity_price_tv));
		pw.findViewById(R.id.rcmend_prodetail_pw_numsedit_increase_iv).performClick();
		pw.findViewById(R.id.rcmend_prodetail_pw_numsedit_buynow_ll).performClick();
		waitUntil(detail::isFinishing);
		assertEquals(2, shadowOf(detail).getResultCode());
		Shop.CartLine line = backend.shop().user("buyer11").cart.get(0);
		assertEquals("107", line.sproduct_id);
		assertEquals(2, line.nnumber);
		assertTrue(line.buyNow);

		// 超值抢购页把结果 2 交回给首页
		shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, 2, null);
		assertTrue(act.isFinishing());
		assertEquals(2, shadowOf(act).getResultCode());

		// 没有网络时打开：加载收起并提示，下拉也收起
		goOffline();
		// A list opened while offline hides its loading view after the toast, and a pull from the
		// start on it ends refreshing.
		RcmendSuperActivity offline = Robolectric.buildActivity(RcmendSuperActivity.class).setup().get();
		waitUntil(() -> "网络未连接".equals(lastToast()));
		assertEquals(View.GONE, offline.findViewById(R.id.remend_super_loading_ll).getVisibility());
		PullToRefreshListView olv = (PullToRefreshListView) offline.findViewById(R.id.rcmend_super_list_lv);
		Pull.pull(olv, PullToRefreshBase.Mode.PULL_FROM_START);
		waitUntil(() -> !olv.isRefreshing());
	}
}
