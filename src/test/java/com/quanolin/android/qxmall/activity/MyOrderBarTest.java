/*
 * Places one unpaid order and one order advanced one step to paid. The test checks the my tab's
 * order bar counts: one to pay, one to deliver, none to receive. It then checks that the
 * to-deliver entry lists only the paid order, and that the all tab lists both with the unpaid
 * order second. Tapping that order opens its detail with the pay section shown.
 */
package com.quanolin.android.qxmall.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanolin.android.qxmall.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The tall screen keeps both order rows laid out for the by-index helpers.
 */
@Config(qualifiers = "w360dp-h2400dp")
public class MyOrderBarTest extends OrderTestCase {

	@Test
	public void orderBarCountsThenListByStatusAndDetail() {
		String unpaid = placeOrder("101");
		String paid = placeOrder("103");
		advance(paid, 1);
		MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		tab.findViewById(R.id.main_tab_my_ll).performClick();
		View bar = tab.getWindow().getDecorView();
		// The bar's counts are read from the window's decor view, since the my fragment's views
		// are in the tab activity's window.
		waitUntil(() -> "1".equals(text(bar, R.id.my_topmenu_bepay_quantity_tv)));
		assertEquals("1", text(bar, R.id.my_topmenu_bedelivery_quantity_tv));
		assertEquals("0", text(bar, R.id.my_topmenu_bereceive_quantity_tv));

		tab.findViewById(R.id.my_topmenu_bedelivery_ll).performClick();
		MyOrderActivity act = next(tab, MyOrderActivity.class);
		PullToRefreshListView lv = act.findViewById(R.id.my_order_body_lv);
		waitUntil(() -> rows(lv).getCount() == 1);
		assertEquals(paid, text(shownRow(lv, 0), R.id.my_order_ordall_sorder_number_tv));
		assertEquals("待发货", text(shownRow(lv, 0), R.id.my_order_ordall_nstatus_id_tv));

		act.findViewById(R.id.my_order_all_ll).performClick();
		waitUntil(() -> rows(lv).getCount() == 2);
		// The list shows newest first, so the unpaid order, which was placed first, is row 1.
		assertEquals("待付款", text(shownRow(lv, 1), R.id.my_order_ordall_nstatus_id_tv));
		tapRow(lv, 1);
		MyOrderDetailActivity detail = next(act, MyOrderDetailActivity.class);
		// Fields are read only after the loading layout hides, when the detail has loaded.
		waitUntil(() -> detail.findViewById(R.id.my_order_detail_loading_ll).getVisibility() == View.GONE);
		assertEquals(unpaid, text(detail.getWindow().getDecorView(), R.id.my_order_detail_sorder_number_tv));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.my_order_detail_bepay_ll).getVisibility());
	}
}
