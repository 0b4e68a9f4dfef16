/*
 * Tests the cart tab: listing lines, selecting and totalling them, editing quantity up to stock,
 * deleting with confirmation, working offline, and leaving an empty cart for the home tab. Each
 * test fills the buyer's cart with buyer(...) and opens the tab with openCart. It then checks both
 * the views and the server cart through user(). openCart sets tab and list, which row and the
 * tests use, so it must run first. buyer(...) takes product id and quantity pairs, as the rows
 * checked after it show.
 */
package com.quanolin.android.qxmall.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.activity.MainTabActivity;
import com.quanolin.android.qxmall.adapter.ShopcartAdapter;
import com.quanolin.android.qxmall.fragment.ShopcartFragment;

import java.util.ArrayList;

import backend.Shop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Tab 4: the cart (ShopcartFragment, ShopcartAdapter). */
public class CartTest extends CartTestCase {

	private MainTabActivity tab;
	private ListView list;

	private void openCart() {
		tab = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		click(tab, R.id.main_tab_cart_ll);
		waitUntil(() -> tab.findViewById(R.id.shopcart_loading_ll).getVisibility() == View.GONE);
		// Lets layout run so the list has child views for row to find.
		frames();
		list = ((PullToRefreshListView) tab.findViewById(R.id.shopcart_list_lv)).getRefreshableView();
	}

	/** The row of the cart line at position i (the list has a header). */
	private View row(int i) {
		// Turns a cart position into a child index by adding the header count and subtracting the
		// first visible position. With one header and no scrolling, row(0) is child 1.
		return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	private Shop.User user() {
		return backend.shop().user("buyer01");
	}

	@Test
	public void cartListsSelectsAndTotals() {
		// Two of product 101 at 4.50 and one of 103 at 7.90.
		buyer("101", "2", "103", "1");
		openCart();

		assertEquals("新鲜菠菜", text(row(0), R.id.shopcart_block_sproduct_name_tv));
		assertEquals("2", text(row(0), R.id.shopcart_block_nnumber_tv));
		assertEquals("西兰花", text(row(1), R.id.shopcart_block_sproduct_name_tv));
		// No line starts selected.
		assertEquals("结算(0)", text(tab, R.id.shopcart_confirmord_bt));

		// 不选商品就结算
		click(tab, R.id.shopcart_confirmord_bt);
		assertEquals("请选择商品", lastToast());

		row(0).findViewById(R.id.shopcart_block_choose_cb).performClick();
		frames();
		// Two units at 4.50 make 9.00.
		assertEquals("¥ 9.00", text(tab, R.id.shopcart_totalprice_tv));
		assertEquals("结算(1)", text(tab, R.id.shopcart_confirmord_bt));

		click(tab, R.id.shopcart_select_cb);
		// Select-all adds 7.90, giving 16.90 for 2 lines.
		assertEquals("¥ 16.90", text(tab, R.id.shopcart_totalprice_tv));
		assertEquals("结算(2)", text(tab, R.id.shopcart_confirmord_bt));

		click(tab, R.id.shopcart_select_cb);
		// An empty total is shown as "¥ 0", with no decimals.
		assertEquals("¥ 0", text(tab, R.id.shopcart_totalprice_tv));
		assertEquals("结算(0)", text(tab, R.id.shopcart_confirmord_bt));

		// 追加的商品也有选择状态（未选）
		ShopcartAdapter adapter = (ShopcartAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		adapter.addSubList(new ArrayList<>(adapter.list.subList(0, 1)));
		adapter.NotificationMethod();
		frames();
		assertEquals("结算(0)", text(tab, R.id.shopcart_confirmord_bt));
	}

	@Test
	public void quantityUpToStockAndDeleteWithConfirmation() {
		// Product 116 has a stock of 10 and starts at 9.
		buyer("116", "9", "101", "1", "103", "1"); // 三黄鸡 库存 10
		openCart();

		// 修改数量弹窗：加到库存为止
		row(0).findViewById(R.id.shopcart_block_nnumber_ll).performClick();
		View pw = popup();
		pw.findViewById(R.id.shopcart_pw_editnums_increase_iv).performClick();
		assertEquals("10", text(pw, R.id.shopcart_pw_editnums_nnumber_tv));
		// A tap past the stock is refused, and the quantity stays 10.
		pw.findViewById(R.id.shopcart_pw_editnums_increase_iv).performClick();
		assertEquals("已达到库存上限", lastToast());
		assertEquals("10", text(pw, R.id.shopcart_pw_editnums_nnumber_tv));
		pw.findViewById(R.id.shopcart_pw_editnums_determine_bt).performClick();
		waitUntil(() -> text(row(0), R.id.shopcart_block_nnumber_tv).equals("10"));
		// Confirming saves 10 on the server.
		assertEquals(10, user().cart.get(0).nnumber);

		// 编辑：删除所选，先取消再确定
		click(tab, R.id.shopcart_edit_tv);
		row(1).findViewById(R.id.shopcart_block_choose_cb).performClick();
		click(tab, R.id.shopcart_delete_bt);
		popup().findViewById(R.id.shopcart_pw_isdel_cancel_bt).performClick();
		// Cancelling the confirm popup deletes nothing.
		assertEquals(3, user().cart.size());
		click(tab, R.id.shopcart_delete_bt);
		popup().findViewById(R.id.shopcart_pw_isdel_determine_bt).performClick();
		// The adapter count includes header and footer views, so 2 cart lines means 2 plus both
		// counts.
		waitUntil(() -> list.getAdapter().getCount() == 2 + list.getHeaderViewsCount() + list.getFooterViewsCount());
		frames();
		assertEquals(2, user().cart.size());
		assertEquals("西兰花", text(row(1), R.id.shopcart_block_sproduct_name_tv));

		// 全选删除：购物车清空
		click(tab, R.id.shopcart_select_cb);
		click(tab, R.id.shopcart_delete_bt);
		popup().findViewById(R.id.shopcart_pw_isdel_determine_bt).performClick();
		waitUntil(() -> tab.findViewById(R.id.shopcart_none_ll).getVisibility() == View.VISIBLE);
		assertTrue(user().cart.isEmpty());
	}

	@Test
	public void cartWithoutNetwork() {
		buyer("101", "2", "103", "1");
		openCart();
		goOffline();

		// 改数量：等待框关掉并提示，数量不变
		click(tab, R.id.shopcart_edit_tv);
		// In edit mode the plus button sends the new quantity straight away, which fails offline.
		row(0).findViewById(R.id.shopcart_block_edit_increase_iv).performClick();
		PopupWindow load = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		waitUntil(() -> "网络未连接".equals(lastToast()));
		assertFalse(load.isShowing());
		// The server quantity stays 2.
		assertEquals(2, user().cart.get(0).nnumber);

		// 下拉刷新：刷新指示收起
		PullToRefreshListView ptr = (PullToRefreshListView) tab.findViewById(R.id.shopcart_list_lv);
		// Puts the list into its refreshing state without scrolling, so the collapse can be seen.
		ptr.setRefreshing(false);
		((ShopcartFragment) tab.getCurrentFragment(4)).onRefresh(ptr);
		waitUntil(() -> !ptr.isRefreshing());
	}

	@Test
	public void emptyCartGoesHome() {
		// No pairs, so the cart is empty.
		buyer();
		openCart();
		assertEquals(View.VISIBLE, tab.findViewById(R.id.shopcart_none_ll).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.shopcart_bottom_ll).getVisibility());

		click(tab, R.id.shopcart_none_bt);
		// The empty cart's button shows fragment 1 and hides the cart, fragment 4.
		assertFalse(tab.getCurrentFragment(1).isHidden());
		assertTrue(tab.getCurrentFragment(4).isHidden());
	}
}
