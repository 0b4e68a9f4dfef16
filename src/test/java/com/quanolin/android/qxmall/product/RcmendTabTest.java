/*
 * Opens the recommend tab of MainTabActivity and checks its product list against the catalogue
 * plus five added products. It then pages the list with a pull and opens a product detail from a
 * row. row and rows read the pull-to-refresh list through its adapter, skipping the extra row
 * before the data and the one after it.
 */
package com.quanolin.android.qxmall.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanolin.android.qxmall.AppTestCase;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.activity.MainTabActivity;
import com.quanolin.android.qxmall.activity.ProdetailActivity;

import backend.Shop;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 推荐（第 3 个底部菜单）：列表、上拉加载更多、打开商品详情 */
public class RcmendTabTest extends AppTestCase {

	/**
	 * position counts data rows; +1 steps over the header row. Each call builds a fresh row view
	 * with getView instead of reading a laid-out child.
	 */
	private static String row(PullToRefreshListView lv, int position, int id) {
		ListView list = lv.getRefreshableView();
		View row = list.getAdapter().getView(position + 1, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * The adapter count minus the header and footer rows; an empty list gives 0.
	 */
	private static int rows(PullToRefreshListView lv) {
		return lv.getRefreshableView().getAdapter().getCount() - 2;
	}

	@Test
	public void recommendTabListsPagesAndOpensDetail() {
		List<Shop.Product> products = backend.shop().products;
		// Adds five products in section 1. The first four have price 6.00 and activity price 0;
		// the last has an empty price and activity price 5.00.
		for (int i = 0; i < 5; i++) {
			Shop.Product p = new Shop.Product();
			p.pkid = "95" + i;
			p.sproduct_name = "推荐商品" + i;
			p.nprice = i == 4 ? "" : "6.00";
			p.nactivity_price = i == 4 ? "5.00" : "0";
			p.nstorage_num = 5;
			p.sections = List.of(1);
			p.pictures = List.of("/upload/c1.png");
			p.spicture = p.pictures.get(0);
			products.add(p);
		}
		MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		tab.findViewById(R.id.main_tab_rcmend_ll).performClick();
		// Runs the main looper's pending work, so the fragment the tab click switched to has its
		// view before getCurrentFragment(3) is read.
		shadowOf(Looper.getMainLooper()).idle();
		View v = tab.getCurrentFragment(3).getView();
		PullToRefreshListView lv = (PullToRefreshListView) v.findViewById(R.id.rcmend_limited_list_lv);
		// The first page is 10 rows. One pull from the end brings the 11th and last, after which
		// the list only pulls from the start.
		waitUntil(() -> rows(lv) == 10);
		assertEquals(View.GONE, v.findViewById(R.id.remend_limited_loading_ll).getVisibility());
		assertEquals("新鲜菠菜", row(lv, 0, R.id.rcmend_limited_block_sproduct_name_tv));
		assertEquals("¥ 4.50", row(lv, 0, R.id.rcmend_limited_block_nactivity_price_tv));
		assertEquals("¥ 2.90", row(lv, 1, R.id.rcmend_limited_block_nactivity_price_tv));
		assertEquals("7.6", row(lv, 1, R.id.rcmend_limited_block_zhekou_tv));
		Pull.pull(lv, PullToRefreshBase.Mode.PULL_FROM_END);
		waitUntil(() -> rows(lv) == 11);
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, lv.getMode());
		// a product without a price: its row shows, with no discount
		ListView list = lv.getRefreshableView();
		// getView(11) is data row 10, the last one, which the check takes to be the product
		// without a price; its discount label is hidden.
		assertEquals(View.GONE, list.getAdapter().getView(11, null, list).findViewById(R.id.rcmend_limited_block_zhekou_tv).getVisibility());
		// Position 2 is data row 1 (the header is 0), the row priced ¥ 2.90, and its pkid is 102.
		lv.getRefreshableView().performItemClick(null, 2, 2);
		ProdetailActivity detail = next(tab, ProdetailActivity.class);
		assertEquals("102", detail.getIntent().getStringExtra("pkid"));
	}
}
