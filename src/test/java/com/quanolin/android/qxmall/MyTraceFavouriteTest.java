/*
 * Exercises the footprint and favourite screens. Footprints are made by viewing product details
 * through SclassData, then listed, opened, and cleared only through the confirm button of a popup;
 * cancelling leaves the backend unchanged. An empty history shows the empty view. Its refresh
 * reloads under a loading popup, and its jump button finishes the screen with result 1. Favourites
 * are added through SclassData and listed in a grid, then edited in MyFavouriteEditActivity, where
 * checked items are deleted on the server. The grid reloads after the edit screen is saved.
 */
package com.quanolin.android.qxmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanolin.android.qxmall.activity.MyFavouriteActivity;
import com.quanolin.android.qxmall.activity.MyFavouriteEditActivity;
import com.quanolin.android.qxmall.activity.MyTopidxTraceActivity;
import com.quanolin.android.qxmall.activity.ProdetailActivity;
import com.quanolin.android.qxmall.adapter.MyCollectionEditAdapter;
import com.quanolin.android.qxmall.http.SclassData;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** 我的足迹 and 我的收藏 (tab 5 → MyTopidxTraceActivity / MyFavouriteActivity, request 2). */
public class MyTraceFavouriteTest extends MyAccountTestCase {

	/**
	 * Takes the next intent the activity started, requires that it targets ProdetailActivity, and
	 * returns its pkid extra, which is the product the tap opened.
	 */
	private static String opened(android.app.Activity act) {
		Intent i = shadowOf(act).getNextStartedActivity();
		assertEquals(ProdetailActivity.class.getName(), i.getComponent().getClassName());
		return i.getStringExtra("pkid");
	}

	@Test
	public void footprintsListedThenClearedWithConfirmation() {
		registerAndLogin("zuji", "13800000041", "pw123456");
		// Each getDetailInfo call records a footprint for the logged-in user, and two calls give
		// the two rows waited for below.
		SclassData detail = new SclassData(RuntimeEnvironment.getApplication());
		detail.getDetailInfo("101");
		detail.getDetailInfo("103");

		MyTopidxTraceActivity act = Robolectric.buildActivity(MyTopidxTraceActivity.class).setup().get();
		PullToRefreshListView lv = act.findViewById(R.id.my_topidx_trace_list_lv);
		waitUntil(() -> rows(lv).getCount() == 2);
		// The last product viewed, 103, comes first, and 101 follows in row 1.
		assertEquals("西兰花", rowText(lv, 0, R.id.my_topidx_trace_block_sproduct_name_tv));
		assertEquals("¥ 7.90", rowText(lv, 0, R.id.my_topidx_trace_block_nprice_tv));
		assertEquals("新鲜菠菜", rowText(lv, 1, R.id.my_topidx_trace_block_sproduct_name_tv));
		// The expected pkid is therefore 101, the product in the second row.
		lv.getRefreshableView().performItemClick(null, 2, 0); // row 1 below the list's header
		assertEquals("101", opened(act));

		act.findViewById(R.id.my_topidx_trace_clear_iv).performClick();
		PopupWindow confirm = popup();
		assertTrue(confirm.isShowing());
		// Cancel closes the popup and leaves both footprints on the backend.
		confirm.getContentView().findViewById(R.id.my_topidx_trace_pw_isdo_cancel_bt).performClick();
		assertFalse(confirm.isShowing());
		assertEquals(2, backend.shop().user("zuji").footprints.size());

		// The confirm button is pressed on the popup reference kept from the first tap, so this
		// step relies on the clear button showing that same window again.
		act.findViewById(R.id.my_topidx_trace_clear_iv).performClick();
		confirm.getContentView().findViewById(R.id.my_topidx_trace_pw_isdo_determine_bt).performClick();
		waitUntil(() -> "清空足迹成功".equals(lastToast()));
		assertTrue(backend.shop().user("zuji").footprints.isEmpty());
		assertEquals(0, rows(lv).getCount());
		assertEquals(View.VISIBLE, act.findViewById(R.id.my_topidx_trace_none_ll).getVisibility());
	}

	@Test
	public void emptyHistoryShowsTheEmptyView() {
		registerAndLogin("kong", "13800000042", "pw123456");
		MyTopidxTraceActivity act = Robolectric.buildActivity(MyTopidxTraceActivity.class).setup().get();
		View none = act.findViewById(R.id.my_topidx_trace_none_ll);
		waitUntil(() -> none.getVisibility() == View.VISIBLE);

		// 刷新 shows the loading popup until the list has loaded
		new SclassData(RuntimeEnvironment.getApplication()).getDetailInfo("102");
		act.findViewById(R.id.my_topidx_trace_none_refresh_ll).performClick();
		PopupWindow loading = popup();
		assertTrue(loading.isShowing());
		waitUntil(() -> !loading.isShowing());
		assertEquals(View.GONE, none.getVisibility());
		assertEquals(1, rows((PullToRefreshListView) act.findViewById(R.id.my_topidx_trace_list_lv)).getCount());

		// 清空 while offline: the loading popup closes with a notice
		goOffline();
		act.findViewById(R.id.my_topidx_trace_clear_iv).performClick();
		popup().getContentView().findViewById(R.id.my_topidx_trace_pw_isdo_determine_bt).performClick();
		// Taken after confirming, so this is the loading popup of the clear request, not the
		// confirmation.
		PopupWindow clearing = popup();
		waitUntil(() -> "网络未连接".equals(lastToast()));
		assertFalse(clearing.isShowing());

		// 去逛逛 goes home (result 1)
		act.findViewById(R.id.my_topidx_trace_none_jump_bt).performClick();
		assertEquals(1, shadowOf(act).getResultCode());
		assertTrue(act.isFinishing());
	}

	@Test
	public void favouritesListOpenEditAndDelete() throws Exception {
		registerAndLogin("shoucang", "13800000043", "pw123456");
		SclassData sc = new SclassData(RuntimeEnvironment.getApplication());
		for (String pkid : new String[] { "101", "102", "103" }) {
			// AddCollect returns true once the favourite is stored, and all three must be stored
			// before the grid loads.
			assertTrue(sc.AddCollect(pkid));
		}

		ActivityController<MyFavouriteActivity> ctl = Robolectric.buildActivity(MyFavouriteActivity.class).setup();
		MyFavouriteActivity act = ctl.get();
		PullToRefreshGridView gv = act.findViewById(R.id.my_favourite_gv);
		waitUntil(() -> rows(gv).getCount() == 3);
		assertEquals("西兰花", rowText(gv, 0, R.id.my_favourites_name_tv));
		// The grid lists newest first (103, 102, 101) and has no header, so position 1 is product
		// 102, whose price is checked here and which the tap below opens.
		assertEquals("¥3.80", rowText(gv, 1, R.id.my_favourites_price_tv));
		gv.getRefreshableView().performItemClick(null, 1, 1);
		assertEquals("102", opened(act));

		act.findViewById(R.id.my_favourite_edit_tv).performClick();
		MyFavouriteEditActivity edit = next(act, MyFavouriteEditActivity.class);
		GridView eg = edit.findViewById(R.id.my_favourite_edit_gv);
		assertEquals(3, eg.getAdapter().getCount());

		// Checking rows 0 and 2 selects 103 and 101, so only 102 should remain after the delete.
		eg.getChildAt(0).findViewById(R.id.my_favourite_edit_select_cb).performClick();
		eg.getChildAt(2).findViewById(R.id.my_favourite_edit_select_cb).performClick();
		edit.findViewById(R.id.my_favouriter_edit_delect_btn).performClick();
		waitUntil(() -> backend.shop().user("shoucang").favourites.size() == 1 && eg.getAdapter().getCount() == 1);
		assertEquals("102", backend.shop().user("shoucang").favourites.get(0).pid);
		// rows added to the edit grid later start unselected
		MyCollectionEditAdapter ea = (MyCollectionEditAdapter) eg.getAdapter();
		// Appends three copies of the first row, so positions 3 to 5 are new; position 3 must not
		// inherit a checked state from earlier selections.
		ea.addSubList(new ArrayList<>(Collections.nCopies(3, ea.getList().get(0))));
		assertFalse(((CheckBox) ea.getView(3, null, eg).findViewById(R.id.my_favourite_edit_select_cb)).isChecked());

		// back on the list, it reloads from the server
		edit.findViewById(R.id.my_favourite_edit_save_tv).performClick();
		assertTrue(edit.isFinishing());
		// a pull while that load runs is closed at once and starts no second load
		ctl.pause().stop().start();
		gv.setRefreshing(false);
		pullUp(gv);
		assertFalse(gv.isRefreshing());
		ctl.resume();
		// After resume the reload finishes and only 102, 精品生菜, remains.
		waitUntil(() -> rows(gv).getCount() == 1);
		assertEquals("精品生菜", rowText(gv, 0, R.id.my_favourites_name_tv));
	}
}
