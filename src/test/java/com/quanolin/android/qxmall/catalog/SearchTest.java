/*
 * Drives the search screen and checks that typed text, a tapped hot word or a tapped history row
 * each open a product list whose search field shows that text and whose grid holds only matching
 * products. The helpers work as a chain: open builds the screen and waits for the hot words, type
 * fills the field and taps the search button, and opened takes the list screen the search started
 * and waits for it to finish loading. The second test covers history: how many entries it keeps,
 * how repeats are handled, that an empty query goes nowhere, and that clearing is saved.
 */
package com.quanolin.android.qxmall.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanolin.android.qxmall.AppTestCase;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.activity.CiSearchsActivity;
import com.quanolin.android.qxmall.activity.ProlistActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The search screen: typed text, hot words and history each open the product list filtered by that text. */
public class SearchTest extends AppTestCase {

	private CiSearchsActivity open() {
		CiSearchsActivity s = Robolectric.buildActivity(CiSearchsActivity.class).setup().get();
		// Waits until the fourth hot-word view has text, so callers never read hot words before
		// they are filled.
		waitUntil(() -> text(s, R.id.mdl_search_top_hot_tv4).length() > 0);
		return s;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void type(CiSearchsActivity s, String query) {
		((EditText) s.findViewById(R.id.cmmn_index_search_toprolist_et)).setText(query);
		s.findViewById(R.id.cmmn_index_search_toprolist_tv).performClick();
	}

	private static List<String> history(CiSearchsActivity s) {
		// Each history entry is read as the text of its row's record view.
		return ProlistTest.rows((ListView) s.findViewById(R.id.cmmn_index_search_toprolist_lv), R.id.searchs_record_block_tv);
	}

	/** The list the search opened, once loaded; it shows the search text. */
	private ProlistActivity opened(CiSearchsActivity s, String query) {
		ProlistActivity list = next(s, ProlistActivity.class);
		// The grid is read only after the loading block is gone; before that it may not yet hold
		// the results.
		waitUntil(() -> list.findViewById(R.id.prolist_loading_ll).getVisibility() == android.view.View.GONE);
		assertEquals(query, text(list, R.id.prolist_search_et));
		return list;
	}

	@Test
	public void typedHotWordAndHistorySearchesOpenTheFilteredList() {
		CiSearchsActivity s = open();
		assertEquals(Arrays.asList("苹果", "鸡蛋", "土豆", "五花肉"), Arrays.asList(text(s, R.id.mdl_search_top_hot_tv1),
				text(s, R.id.mdl_search_top_hot_tv2), text(s, R.id.mdl_search_top_hot_tv3), text(s, R.id.mdl_search_top_hot_tv4)));

		type(s, "苹果");
		assertEquals(Arrays.asList("红富士苹果"), ProlistTest.grid(opened(s, "苹果")));
		type(s, "鸡");
		// The match is on part of a name: "鸡" finds both 三黄鸡 and 土鸡蛋.
		assertEquals(Arrays.asList("三黄鸡", "土鸡蛋"), ProlistTest.grid(opened(s, "鸡")));

		s.findViewById(R.id.mdl_search_top_hot_tv3).performClick();
		ProlistActivity list = opened(s, "土豆");
		assertEquals(Arrays.asList("黄心土豆"), ProlistTest.grid(list));
		// a new search from the list itself keeps working
		((EditText) list.findViewById(R.id.prolist_search_et)).setText("菜");
		list.findViewById(R.id.prolist_search_bt).performClick();
		// A search made from the list screen shows a popup, and the grid is read only once that
		// popup has closed.
		waitUntil(() -> !ProlistTest.latestPopup().isShowing());
		assertEquals(Arrays.asList("精品生菜", "新鲜菠菜"), ProlistTest.grid(list));

		// history: newest first
		assertEquals(Arrays.asList("鸡", "苹果"), history(s));
		ListView lv = (ListView) s.findViewById(R.id.cmmn_index_search_toprolist_lv);
		// Position 1 of the newest-first history is the older search, "苹果". Neither the hot-word
		// search for 土豆 nor the search for 菜 made from the list screen was added to the history.
		lv.performItemClick(null, 1, 1);
		assertEquals(Arrays.asList("红富士苹果"), ProlistTest.grid(opened(s, "苹果")));
	}

	@Test
	public void historyKeepsTenAndClearsAndEmptyQueryGoesNowhere() {
		CiSearchsActivity s = open();
		type(s, "");
		// An empty query starts no screen and adds nothing to the history.
		assertNull(shadowOf(s).getNextStartedActivity());
		assertEquals(0, history(s).size());

		for (int i = 1; i <= 11; i++) {
			type(s, "q" + i);
		}
		// After q1 to q11 the history is capped at ten, q11 down to q2. Searching q5 again leaves
		// q11 first and q2 last, so a repeated query is neither added a second time nor moved to
		// the top.
		type(s, "q5");
		List<String> h = history(s);
		assertEquals(10, h.size());
		assertEquals("q11", h.get(0));
		assertEquals("q2", h.get(9));

		// Clearing empties the list on this screen.
		s.findViewById(R.id.cmmn_index_search_toprolist_clear_tv).performClick();
		assertEquals(0, history(s).size());
		// a new screen reads the saved history
		assertEquals(0, history(open()).size());
	}
}
