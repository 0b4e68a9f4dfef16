/*
 * Checks the category tab of MainTabActivity and its quick-nav popup. sortTab() opens tab 2, waits
 * until the fragment's view exists and its loading view is gone, and returns that view. right()
 * reads the right column as one list per block. The tests walk from a top category to a
 * sub-category's product list and check the offline toast. They also check that each quick-nav
 * entry, in the popup and in CmmnIndexActivity, leads to home, search or messages.
 */
package com.quanolin.android.qxmall.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quanolin.android.qxmall.AppTestCase;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.activity.CiSearchsActivity;
import com.quanolin.android.qxmall.activity.CmmnIndexActivity;
import com.quanolin.android.qxmall.activity.HomeActivity;
import com.quanolin.android.qxmall.activity.MainTabActivity;
import com.quanolin.android.qxmall.activity.MyMessagesActivity;
import com.quanolin.android.qxmall.activity.ProlistActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Tab 2 (categories) and the quick-nav popup. */
public class ProsortTest extends AppTestCase {

	/**
	 * Set by sortTab() so tests can inspect the tab's fragments and the activities it starts.
	 */
	private MainTabActivity tab;

	private View sortTab() {
		tab = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		tab.findViewById(R.id.main_tab_sort_ll).performClick();
		// The fragment's view can be null until the fragment is created, so the wait checks for it
		// before reading the loading view.
		waitUntil(() -> tab.getCurrentFragment(2).getView() != null && tab.getCurrentFragment(2).getView()
				.findViewById(R.id.prosort_loading_ll).getVisibility() == View.GONE);
		return tab.getCurrentFragment(2).getView();
	}

	/** The sub-categories shown in the right column, one list per block, headed by the block's name. */
	private static List<List<String>> right(View v) {
		ListView lv = (ListView) v.findViewById(R.id.product_sort_right_lv);
		List<List<String>> out = new java.util.ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View block = lv.getAdapter().getView(i, null, lv);
			// Each block's grid lists the sub-category names, and the block's own name is put
			// first. So ["叶菜花菜", "绿叶菜", "花菜"] is one block with two sub-categories.
			List<String> names = new java.util.ArrayList<>(ProlistTest.rows(
					(GridView) block.findViewById(R.id.prosort_right_block_tit_gv), R.id.prosort_right_tit_sclassname_tv));
			names.add(0, ((android.widget.TextView) block.findViewById(R.id.prosort_right_block_sclassname_tv)).getText().toString());
			out.add(names);
		}
		return out;
	}

	@Test
	public void categoriesLeadToTheProductListOfASubCategory() {
		View v = sortTab();
		ListView left = (ListView) v.findViewById(R.id.product_sort_left_lv);
		assertEquals(Arrays.asList("蔬菜", "水果", "肉禽蛋"), ProlistTest.rows(left, R.id.single_choice_tv));
		assertEquals(Arrays.asList(Arrays.asList("叶菜花菜", "绿叶菜", "花菜"), Arrays.asList("根茎薯类", "薯类", "萝卜")), right(v));

		// 蔬菜 is shown by default. Clicking position 1 switches the right column to the blocks of
		// 水果.
		left.performItemClick(left.getAdapter().getView(1, null, left), 1, 1);
		assertEquals(Arrays.asList(Arrays.asList("时令水果", "苹果梨", "柑橘"), Arrays.asList("热带水果", "香蕉", "芒果菠萝")), right(v));

		ListView lv = (ListView) v.findViewById(R.id.product_sort_right_lv);
		GridView gv = (GridView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.prosort_right_block_tit_gv);
		// Clicking the first sub-category of the first fruit block, 苹果梨, starts the product list
		// with classid 211.
		gv.getAdapter().getView(0, null, gv).findViewById(R.id.prosort_right_tit_sclassname_tv).performClick();
		// peekNextStartedActivity leaves the intent queued, so next() can still take it
		// afterwards.
		waitUntil(() -> shadowOf(tab).peekNextStartedActivity() != null);
		Intent i = shadowOf(tab).peekNextStartedActivity();
		assertEquals("211", i.getStringExtra("classid"));
		ProlistActivity list = next(tab, ProlistActivity.class);
		waitUntil(() -> list.findViewById(R.id.prolist_loading_ll).getVisibility() == View.GONE);
		assertEquals(Arrays.asList("红富士苹果"), ProlistTest.grid(list));
	}

	@Test
	public void withoutNetworkTheLoadingViewGoes() {
		goOffline();
		sortTab();
		assertEquals("网络未连接", lastToast());
	}

	@Test
	public void quickNavGoesHomeToSearchAndToMessages() {
		View v = sortTab();
		v.findViewById(R.id.prosort_index_iv).performClick();
		PopupWindow pw = ProlistTest.latestPopup();
		assertTrue(pw.isShowing());
		pw.getContentView().findViewById(R.id.cmmn_index_srch_ll).performClick();
		next(tab, CiSearchsActivity.class);
		pw.getContentView().findViewById(R.id.cmmn_index_msgs_ll).performClick();
		next(tab, MyMessagesActivity.class);
		pw.getContentView().findViewById(R.id.cmmn_index_home_ll).performClick();
		// Runs pending main-looper work so the switch to home is applied before the checks: tab 2
		// hidden, tab 1 shown, home label colored.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(tab.getCurrentFragment(2).isHidden());
		assertTrue(!tab.getCurrentFragment(1).isHidden() && tab.getCurrentFragment(1).isAdded());
		assertEquals(tab.getResources().getColor(R.color.common_tone),
				((android.widget.TextView) tab.findViewById(R.id.main_tab_home_tv)).getCurrentTextColor());

		// the same entries as a screen of their own
		CmmnIndexActivity index = Robolectric.buildActivity(CmmnIndexActivity.class).setup().get();
		int[] ids = { R.id.cmmn_index_home_iv, R.id.cmmn_index_home_tv, R.id.cmmn_index_srch_iv, R.id.cmmn_index_srch_tv,
				R.id.cmmn_index_msgs_iv, R.id.cmmn_index_msgs_tv };
		Class<?>[] targets = { HomeActivity.class, HomeActivity.class, CiSearchsActivity.class, CiSearchsActivity.class,
				MyMessagesActivity.class, MyMessagesActivity.class };
		// The icon and the text of each entry start the same target. getNextStartedActivity
		// removes each intent, so every click is checked against its own start.
		for (int k = 0; k < ids.length; k++) {
			index.findViewById(ids[k]).performClick();
			assertEquals(targets[k].getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
