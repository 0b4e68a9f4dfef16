/*
 * Opens ProlistActivity over the test backend and checks what the product grid and list show after
 * each user action. rows() asks the adapter to build every row instead of reading laid-out
 * children, so off-screen rows count too. reload() clicks a control and waits for the loading
 * popup it opens to close. choose() drives one option popup of the filter screen. The tests cover
 * sort order, filters and reset, paging by pull, grid/list switching, opening a product, and a
 * search opened without extras.
 */
package com.quanolin.android.qxmall.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanolin.android.qxmall.AppTestCase;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.activity.ProdetailActivity;
import com.quanolin.android.qxmall.activity.ProlistActivity;
import com.quanolin.android.qxmall.product.Pull;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The product list: sorting, filters, grid/list, paging and opening a product. */
public class ProlistTest extends AppTestCase {

	/** Opens the list as the category tab's search box does with no text: every class, no keyword. */
	private ProlistActivity open() {
		// classid "0" with an empty search selects every class and no keyword.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ProlistActivity.class)
				.putExtra("classid", "0").putExtra("search", "");
		ProlistActivity a = Robolectric.buildActivity(ProlistActivity.class, i).setup().get();
		waitUntil(() -> a.findViewById(R.id.prolist_loading_ll).getVisibility() == View.GONE);
		return a;
	}

	/** The texts a person reads in the rows of a list, from the view with the given id in each row. */
	static List<String> rows(AdapterView<?> v, int textId) {
		// Each row is built fresh with a null convertView. Rows that are null or lack the text
		// view are skipped, so the result can be shorter than the adapter count.
		List<String> out = new ArrayList<>();
		for (int i = 0; i < v.getAdapter().getCount(); i++) {
			View row = v.getAdapter().getView(i, null, v);
			TextView tv = row == null ? null : (TextView) row.findViewById(textId);
			if (tv != null) {
				out.add(tv.getText().toString());
			}
		}
		return out;
	}

	static List<String> grid(ProlistActivity a) {
		// The adapter sits on the inner GridView of the pull-to-refresh wrapper.
		GridView g = ((PullToRefreshGridView) a.findViewById(R.id.prolist_body_list_gv)).getRefreshableView();
		return rows(g, R.id.prolist_gv_block_sproduct_name_tv);
	}

	static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps a view that reloads the list and waits until the loading popup goes. */
	private void reload(View v) {
		v.performClick();
		// This is read right after the click, so the latest popup is the loading popup that the
		// click opened.
		PopupWindow load = latestPopup();
		waitUntil(() -> !load.isShowing());
	}

	/** In the filter popup: opens one option popup, picks the row that reads {@code text}, confirms. */
	private void choose(PopupWindow screen, int rowId, int listId, String text, int okId) {
		screen.getContentView().findViewById(rowId).performClick();
		View box = latestPopup().getContentView();
		ListView lv = (ListView) box.findViewById(listId);
		// The option's position comes from the row texts. An unknown text fails with that text as
		// the message.
		int pos = rows(lv, R.id.single_choice_tv).indexOf(text);
		assertTrue(text, pos >= 0);
		// Position and id are both pos, and the clicked row view is built fresh from the adapter.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		box.findViewById(okId).performClick();
	}

	private String label(PopupWindow screen, int id) {
		return ((TextView) screen.getContentView().findViewById(id)).getText().toString();
	}

	@Test
	public void sortsByNewSalesAndPrice() {
		ProlistActivity a = open();
		// Newest comes first by default. The sales and price sorts reorder the first three, and
		// the price sort colors its tab label.
		assertEquals("精选水果礼盒", grid(a).get(0));
		reload(a.findViewById(R.id.prolist_body_top_index_sales_ll));
		assertEquals(Arrays.asList("红富士苹果", "土鸡蛋", "黄心土豆"), grid(a).subList(0, 3));
		reload(a.findViewById(R.id.prolist_body_top_index_price_ll));
		assertEquals(Arrays.asList("精品生菜", "新鲜菠菜", "黄心土豆"), grid(a).subList(0, 3));
		assertEquals(a.getResources().getColor(R.color.common_tone),
				((TextView) a.findViewById(R.id.prolist_body_top_index_price_tv)).getCurrentTextColor());
		reload(a.findViewById(R.id.prolist_body_top_index_new_ll));
		assertEquals("精选水果礼盒", grid(a).get(0));

		// no network: the loading popup closes and says so
		goOffline();
		// Offline, the reload still ends, and the toast says the network is not connected.
		reload(a.findViewById(R.id.prolist_body_top_index_sales_ll));
		assertEquals("网络未连接", lastToast());
	}

	@Test
	public void filtersByStockPriceOriginVarietyAndClass() {
		ProlistActivity a = open();
		a.findViewById(R.id.prolist_body_top_index_filter_ll).performClick();
		PopupWindow screen = latestPopup();
		assertTrue(screen.isShowing());
		// The determine button belongs to the filter popup, which is reused for every step below.
		View determine = screen.getContentView().findViewById(R.id.prolist_pw_screen_determine_bt);

		// 萝卜 are all sold out: nothing in stock
		choose(screen, R.id.prolist_pw_screen_sorts_ll, R.id.prolist_screen_pw_sorts_body_lv, "萝卜",
				R.id.prolist_screen_pw_sorts_determine_bt);
		assertEquals("萝卜", label(screen, R.id.prolist_pw_screen_sorts_tv));
		reload(determine);
		assertEquals("找不到对应商品信息", lastToast());
		assertTrue(grid(a).isEmpty());

		// The filter starts at in-stock only. This tap turns that off so the sold-out 白萝卜 appears,
		// and it stays off for the pork and price steps.
		screen.getContentView().findViewById(R.id.prolist_pw_screen_goods_ll).performClick();
		reload(determine);
		assertEquals(Arrays.asList("白萝卜"), grid(a));

		choose(screen, R.id.prolist_pw_screen_sorts_ll, R.id.prolist_screen_pw_sorts_body_lv, "猪肉",
				R.id.prolist_screen_pw_sorts_determine_bt);
		reload(determine);
		assertEquals(Arrays.asList("猪里脊", "五花肉"), grid(a));
		screen.getContentView().findViewById(R.id.prolist_pw_screen_price_ll).performClick();
		View price = latestPopup().getContentView();
		// Item3 is the 20-50元 range, which keeps only 猪里脊 of the two pork products.
		price.findViewById(R.id.prolist_screen_pw_price_Item3_ll).performClick();
		price.findViewById(R.id.prolist_screen_pw_price_Determine_bt).performClick();
		assertEquals("20-50元", label(screen, R.id.prolist_pw_screen_price_tv));
		reload(determine);
		assertEquals(Arrays.asList("猪里脊"), grid(a));

		screen.getContentView().findViewById(R.id.prolist_pw_screen_sorts_ll).performClick();
		View sorts = latestPopup().getContentView();
		// Whole sets the category back to 全部 before origin and variety narrow the list to one
		// apple.
		sorts.findViewById(R.id.prolist_screen_pw_sorts_whole_ll).performClick();
		sorts.findViewById(R.id.prolist_screen_pw_sorts_determine_bt).performClick();
		choose(screen, R.id.prolist_pw_screen_birth_ll, R.id.prolist_screen_pw_birth_body_lv, "山东",
				R.id.prolist_screen_pw_birth_determine_bt);
		choose(screen, R.id.prolist_pw_screen_variety_ll, R.id.prolist_screen_pw_variety_body_lv, "精选",
				R.id.prolist_screen_pw_variety_determine_bt);
		assertEquals("全部", label(screen, R.id.prolist_pw_screen_sorts_tv));
		reload(determine);
		assertEquals(Arrays.asList("红富士苹果"), grid(a));

		// reset: every filter back to 全部, in stock only
		reload(screen.getContentView().findViewById(R.id.prolist_pw_screen_reset_bt));
		assertEquals("全部", label(screen, R.id.prolist_pw_screen_birth_tv));
		// After reset, the first page of in-stock products holds 10 entries.
		assertEquals(10, grid(a).size());
	}

	@Test
	public void pullLoadsNextPageAndProductsOpenDetail() {
		ProlistActivity a = open();
		PullToRefreshGridView gv = (PullToRefreshGridView) a.findViewById(R.id.prolist_body_list_gv);
		assertEquals(10, grid(a).size());
		pullUp(a, gv);
		// One pull-up loads the next page, taking the grid from 10 to 15 products.
		waitUntil(() -> grid(a).size() == 15);

		// The toggle hides the grid and shows the list, which holds the same products in the same
		// order.
		a.findViewById(R.id.prolist_tosmall_iv).performClick();
		assertEquals(View.GONE, gv.getVisibility());
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.prolist_body_list_lv)).getRefreshableView();
		List<String> list = rows(lv, R.id.prolist_lv_block_sproduct_name_tv);
		assertEquals(grid(a), list);
		// the list's row 0 is the pull header
		lv.performItemClick(null, 2, 2);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(ProdetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("116", detail.getStringExtra("pkid"));

		a.findViewById(R.id.prolist_tosmall_iv).performClick();
		assertEquals(View.VISIBLE, gv.getVisibility());
		gv.getRefreshableView().performItemClick(null, 0, 0);
		assertEquals("117", shadowOf(a).getNextStartedActivity().getStringExtra("pkid"));
	}

	/**
	 * Opened with no extras, as ProlistSmallActivity opens it: a search works, and a list pull past
	 * the last page keeps the rows.
	 */
	@Test
	public void searchWithoutClassAndListPullPastTheLastPage() {
		// Zeroes the stock of every in-stock product after the first ten. Exactly one page of ten
		// remains, and a further page finds nothing.
		backend.shop().products.stream().filter(p -> p.nstorage_num > 0).skip(10).forEach(p -> p.nstorage_num = 0);
		ProlistActivity a = Robolectric.buildActivity(ProlistActivity.class).setup().get();
		waitUntil(() -> a.findViewById(R.id.prolist_loading_ll).getVisibility() == View.GONE);
		reload(a.findViewById(R.id.prolist_search_bt));
		assertEquals(10, grid(a).size());
		a.findViewById(R.id.prolist_tosmall_iv).performClick();
		// Pulling the list from its end asks for the next page. The empty answer only shows a
		// toast and leaves the ten rows.
		Pull.pull((PullToRefreshListView) a.findViewById(R.id.prolist_body_list_lv), PullToRefreshBase.Mode.PULL_FROM_END);
		waitUntil(() -> "找不到对应商品信息".equals(lastToast()));
		assertEquals(10, grid(a).size());
	}

	/** Drags the grid up from its last row, as a finger does. */
	private void pullUp(ProlistActivity a, PullToRefreshGridView gv) {
		GridView g = gv.getRefreshableView();
		// Selecting the last row scrolls the grid to its end, where a pull to load more starts.
		g.setSelection(g.getCount() - 1);
		View root = a.getWindow().getDecorView();
		// Measuring and laying out the decor view at its current size gives the grid a real height
		// to place the touch points in.
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
		int x = gv.getWidth() / 2, y = gv.getHeight() - 10;
		long t = SystemClock.uptimeMillis();
		// The gesture is a finger down near the bottom, moves upward in steps, then a lift at y
		// 10. Each event time is 20 ms after the previous one.
		int[][] moves = { { MotionEvent.ACTION_DOWN, y }, { MotionEvent.ACTION_MOVE, y - 40 },
				{ MotionEvent.ACTION_MOVE, y - 60 }, { MotionEvent.ACTION_MOVE, 10 }, { MotionEvent.ACTION_UP, 10 } };
		for (int[] m : moves) {
			gv.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, m[0], x, m[1], 0));
		}
		// Runs up to 50 rounds of 50 ms main-looper time plus 20 ms of real sleep, so a background
		// load can finish. The grid must have grown by the end.
		for (int i = 0; i < 50 && grid(a).size() == 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			SystemClock.sleep(20);
		}
		assertFalse(grid(a).size() == 10);
	}
}
