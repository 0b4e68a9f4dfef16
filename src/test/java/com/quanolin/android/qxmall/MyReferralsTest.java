/*
 * Logs in a fresh user and registers eleven referrals against that user's phone number. It then
 * checks that the referral list loads ten rows, fetches the eleventh on a pull-up and then offers
 * no further pull-up, and that each referral's name and date from the backend appear. It opens the
 * rebate list from that screen and checks the same ten-then-one paging, with the newest referral
 * first. Finally it checks that an offline load ends with the network notice.
 */
package com.quanolin.android.qxmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanolin.android.qxmall.activity.MyExtensionActivity;
import com.quanolin.android.qxmall.activity.MyRebateActivity;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 我的推广 and 我的返利 (tab 5 → MyExtensionActivity → MyRebateActivity): the server's rows, page by page. */
public class MyReferralsTest extends MyAccountTestCase {

	@Test
	public void referralsAndRebatesByPage() throws Exception {
		registerAndLogin("tuiguang", "13800000021", "pw123456");
		// Eleven is one more than the first page of ten, so a pull-up should add exactly one row.
		registerReferrals("13800000021", 11);

		MyExtensionActivity act = Robolectric.buildActivity(MyExtensionActivity.class).setup().get();
		PullToRefreshListView lv = act.findViewById(R.id.my_extension_lv);
		waitUntil(() -> rows(lv).getCount() == 10);
		pullUp(lv);
		waitUntil(() -> rows(lv).getCount() == 11);
		// Once the last page is in, the list goes back to pulling from the start only, so no
		// further page load can be started.
		waitUntil(() -> lv.getMode() == PullToRefreshBase.Mode.PULL_FROM_START);
		// The rows go into a set so the check below does not depend on the order the server
		// returns them.
		Set<String> rows = new HashSet<>();
		for (int i = 0; i < 11; i++) {
			rows.add(rowText(lv, i, R.id.my_extension_body_block_name) + " " + rowText(lv, i, R.id.my_extension_body_block_date));
		}
		for (int i = 0; i < 11; i++) {
			assertTrue(rows.contains("tj" + i + " " + backend.shop().user("tj" + i).dreg_date));
		}

		act.findViewById(R.id.my_extension_rebate_btn).performClick();
		MyRebateActivity rebate = next(act, MyRebateActivity.class);
		PullToRefreshListView rv = rebate.findViewById(R.id.my_rebate_lv);
		waitUntil(() -> rows(rv).getCount() == 10);
		// Rebates come newest first: tj10 is row 0 on the first page, and tj0 is row 10 once the
		// second page arrives.
		assertEquals("推荐新用户 tj10 注册赠送", rowText(rv, 0, R.id.my_rebate_content_tv));
		pullUp(rv);
		waitUntil(() -> rows(rv).getCount() == 11);
		assertEquals("推荐新用户 tj0 注册赠送", rowText(rv, 10, R.id.my_rebate_content_tv));

		// offline, the list's load ends with a notice
		goOffline();
		Robolectric.buildActivity(MyRebateActivity.class).setup();
		waitUntil(() -> "网络未连接".equals(lastToast()));
	}
}
