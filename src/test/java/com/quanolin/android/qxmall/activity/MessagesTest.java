/*
 * Tests the platform message screens and the news and events screens, using small helpers that
 * find rows by title in the pull-to-refresh lists and tap them. A message expands on tap and opens
 * a detail that marks it read on the backend, and the detail for a missing message must not crash
 * its worker. Clearing goes through a confirmation popup: cancel keeps both messages, and confirm
 * empties the backend and the list. The news screen ignores a tab tap while its first load is
 * pending and switches tabs afterwards. A news row opens a web view with the item's HTML body, and
 * offline loads end with the network toast.
 */
package com.quanolin.android.qxmall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Shop;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanolin.android.qxmall.AppTestCase;
import com.quanolin.android.qxmall.R;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Platform messages (ID-0413/0414/041401) and news and events (ID-0407, Z0408.aspx). */
public class MessagesTest extends AppTestCase {

	/**
	 * Unwraps the inner ListView, whose positions and adapter count include the pull-to-refresh
	 * header and footer.
	 */
	private static ListView list(CommonActivity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** The list row showing this title (the adapter's own view, so its tag is the row's ViewHolder), or null. */
	private static View row(ListView lv, int titleId, String title) {
		// Scans only the children currently laid out, so a row scrolled off screen is not found
		// and null is returned.
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView tv = (TextView) lv.getChildAt(i).findViewById(titleId);
			if (tv != null && title.contentEquals(tv.getText())) {
				return lv.getChildAt(i);
			}
		}
		return null;
	}

	/** Rows of data in the list, without the pull-to-refresh header and footer. */
	private static int rows(ListView lv) {
		// For example, two messages plus one header and one footer give an adapter count of 4, so
		// 2 rows are reported.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static void click(ListView lv, View row) {
		// Children are indexed from the top of the screen, so the adapter position is the first
		// visible position plus the child's index.
		lv.performItemClick(row, lv.getFirstVisiblePosition() + lv.indexOfChild(row), 0);
	}

	@Test
	public void messagesListExpandAndDetail() {
		registerAndLogin("msguser", "13900000011", "secret1");
		Shop.User user = backend.shop().user("msguser");
		MyMessagesActivity act = Robolectric.buildActivity(MyMessagesActivity.class).setup().get();
		ListView lv = list(act, R.id.message_lv);
		// The test waits for a title as well as the count, so the rows are laid out as views and
		// not only present in the adapter.
		waitUntil(() -> rows(lv) == 2 && row(lv, R.id.message_title_tv, "配送说明") != null);

		// 点一行展开：内容和“查看详情”出现
		View r = row(lv, R.id.message_title_tv, "欢迎加入");
		View content = r.findViewById(R.id.message_content_tv);
		assertEquals(View.GONE, content.getVisibility());
		click(lv, r);
		assertEquals(View.VISIBLE, content.getVisibility());
		// 欢迎加入 is the first of the user's messages on the backend, so its content must match.
		assertEquals(user.messages.get(0).scontent, ((TextView) content).getText().toString());
		View detail = r.findViewById(R.id.message_detail_ll);
		assertEquals(View.VISIBLE, detail.getVisibility());

		// 查看详情 → 消息详情 (ID-0414)，服务器记为已读
		detail.performClick();
		MyMessagesDetailActivity d = next(act, MyMessagesDetailActivity.class);
		TextView body = (TextView) d.findViewById(R.id.messages_detail_content_tv);
		waitUntil(() -> body.getText().length() > 0);
		assertEquals(user.messages.get(0).scontent, body.getText().toString());
		assertTrue(user.messages.get(0).read);
		// Only the message that was opened is marked read.
		assertFalse(user.messages.get(1).read);

		// a message gone from the server: its detail loads nothing, and its worker does not crash
		AtomicReference<Throwable> crash = new AtomicReference<>();
		Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
		// The detail for pkid 999 loads off the main thread, where an exception would not fail the
		// test directly, so a default handler records it instead.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash.set(e));
		try {
			Robolectric.buildActivity(MyMessagesDetailActivity.class, new Intent().putExtra("pkid", "999")).setup();
			long end = System.currentTimeMillis() + 1000;
			// Waits up to one second for a crash, and passes if none has been recorded by then.
			waitUntil(() -> crash.get() != null || System.currentTimeMillis() > end);
			assertNull(crash.get());
		} finally {
			// Restored in finally so that later tests run with the previous handler.
			Thread.setDefaultUncaughtExceptionHandler(was);
		}
	}

	@Test
	public void clearMessagesAfterConfirmation() {
		registerAndLogin("clruser", "13900000012", "secret2");
		Shop.User user = backend.shop().user("clruser");
		MyMessagesActivity act = Robolectric.buildActivity(MyMessagesActivity.class).setup().get();
		ListView lv = list(act, R.id.message_lv);
		waitUntil(() -> rows(lv) == 2);

		// 取消：什么都不删
		act.findViewById(R.id.messages_clear_iv).performClick();
		// The latest popup is the confirmation opened by the clear tap.
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pw.isShowing());
		pw.getContentView().findViewById(R.id.my_convert_pw_cancel).performClick();
		assertFalse(pw.isShowing());
		assertEquals(2, user.messages.size());

		// 确定：清空全部 (ID-041401)，列表刷新为空
		act.findViewById(R.id.messages_clear_iv).performClick();
		// Taken again after the second tap, in case that tap shows a new popup.
		pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pw.getContentView().findViewById(R.id.my_convert_pw_ok).performClick();
		assertFalse(pw.isShowing());
		waitUntil(() -> user.messages.isEmpty() && rows(lv) == 0);

		// 离线：提示网络未连接
		goOffline();
		Robolectric.buildActivity(MyMessagesActivity.class).setup();
		waitUntil(() -> "网络未连接".equals(lastToast()));
	}

	@Test
	public void newsTabsAndDetail() {
		// Only create has run, so the first load is still pending when the other tab is tapped;
		// the tab staying clickable is read as no switch having happened.
		ActivityController<MyMsgsnewActivity> ctl = Robolectric.buildActivity(MyMsgsnewActivity.class).create();
		MyMsgsnewActivity act = ctl.get();
		// 首页加载中点另一个标签：不切换
		act.findViewById(R.id.my_msgsnew_latestact_tv).performClick();
		assertTrue(act.findViewById(R.id.my_msgsnew_latestact_tv).isClickable());
		// The rest of the lifecycle lets the first tab's load finish.
		ctl.start().resume().visible();
		ListView lv = list(act, R.id.msgsnew_lv);
		waitUntil(() -> rows(lv) == 2 && row(lv, R.id.msgsnew_block_title_tv, "冬季蔬菜陆续上市") != null
				&& row(lv, R.id.msgsnew_block_title_tv, "配送范围扩大") != null);

		// 另一个标签 (ID-0407 最新活动)
		act.findViewById(R.id.my_msgsnew_latestact_tv).performClick();
		waitUntil(() -> rows(lv) == 2 && row(lv, R.id.msgsnew_block_title_tv, "水果限时特卖") != null
				&& row(lv, R.id.msgsnew_block_title_tv, "新用户注册送金币") != null);

		// 点一条 → 详情页，显示 Z0408.aspx 的正文
		click(lv, row(lv, R.id.msgsnew_block_title_tv, "新用户注册送金币"));
		MyMsgsnewDetailActivity d = next(act, MyMsgsnewDetailActivity.class);
		WebView wv = (WebView) d.findViewById(R.id.msgsnew_detail_content_wv);
		// The detail loads its body through loadDataWithBaseURL, and the shadow keeps the last
		// call.
		waitUntil(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(wv).getLastLoadDataWithBaseURL().data;
		// The HTML is passed as the failure message, so a mismatch shows what was loaded.
		assertTrue(html, html.contains("<h3>新用户注册送金币</h3>") && html.contains("新用户注册即送 10 金币，下单可直接抵扣。"));

		// 离线：提示网络未连接
		goOffline();
		Robolectric.buildActivity(MyMsgsnewActivity.class).setup();
		waitUntil(() -> "网络未连接".equals(lastToast()));
	}
}
