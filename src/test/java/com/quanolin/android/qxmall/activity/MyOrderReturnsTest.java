/*
 * Drives the returns flow end to end. An order placed and advanced to received becomes returnable.
 * A line is found by search and a return is applied for it with one picked photo. The return then
 * shows in the returns list and its detail screen. Server state is read through backend.shop(),
 * and the Shop.Return record it holds is changed in place to reach the second-picture case. A
 * second test checks that after a pull from the list's end adds page two, tapping a row opens that
 * row's item. goOffline runs last because it cuts the network for every later call in the test.
 */
package com.quanolin.android.qxmall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import backend.Shop;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.photoview.ImagePagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyOrderReturnsTest extends OrderTestCase {

	@Test
	public void searchApplyWithPictureThenSeeTheReturn() throws Exception {
		// Step 3 of advance is received. Both lines of this order become returnable, which is why
		// the apply list waits for exactly 2 rows.
		String no = placeOrder("101", "103");
		advance(no, 3);
		// The picture must be on disk before the picker opens, so the picker grid later counts
		// exactly one picture.
		photo("p1.png");
		MyOrderReturnsActivity returns = Robolectric.buildActivity(MyOrderReturnsActivity.class).setup().get();
		// Waiting for the loading view to hide makes the count below reflect the server's answer.
		// Before any application the returns list is empty.
		waitUntil(() -> returns.findViewById(R.id.my_order_returns_loading_ll).getVisibility() == View.GONE);
		assertEquals(0, rows((PullToRefreshListView) returns.findViewById(R.id.my_order_returns_list_lv)).getCount());

		// 可退货商品（ID-0810）与搜索
		returns.findViewById(R.id.my_order_returns_applys_tv).performClick();
		MyOrderReturnsApplyActivity apply = next(returns, MyOrderReturnsApplyActivity.class);
		PullToRefreshListView applyLv = apply.findViewById(R.id.my_order_returns_apply_list_lv);
		waitUntil(() -> rows(applyLv).getCount() == 2);
		EditText search = apply.findViewById(R.id.my_order_returns_apply_search_et);
		// Gives the activity a current focus on the search field, as a real tap into it would,
		// before the search button is pressed.
		shadowOf(apply).setCurrentFocus(search);
		search.setText("菠菜");
		apply.findViewById(R.id.my_order_returns_apply_search_bt).performClick();
		// The search narrows the two returnable lines to the single matching one.
		waitUntil(() -> rows(applyLv).getCount() == 1);
		assertEquals("新鲜菠菜", text(row(applyLv, 0), R.id.my_order_returns_applys_block_sproduct_name_tv));
		// Each row carries the order number that placeOrder returned.
		assertEquals(no, text(row(applyLv, 0), R.id.my_order_returns_applys_block_sorder_number_tv));

		// 申请退货，带一张图片（ID-0812, ID-081201）
		tapRow(applyLv, 0);
		MyOrderReturnsApplyDetailActivity form = next(apply, MyOrderReturnsApplyDetailActivity.class);
		assertEquals("新鲜菠菜", text(form.getWindow().getDecorView(), R.id.my_order_returns_apply_detail_sproduct_name_tv));
		GridView pics = form.findViewById(R.id.my_order_returns_apply_detail_image_gv);
		// Item 0 of the form's picture grid opens the picture picker.
		pics.performItemClick(null, 0, 0);
		MyOrderAssessUploadsActivity picker = next(form, MyOrderAssessUploadsActivity.class);
		GridView grid = picker.findViewById(R.id.my_order_assess_uploads_gv);
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.id_item_image).performClick();
		// The done label counts the chosen pictures against a limit of 3, so one tap gives 1/3.
		waitUntil(() -> "完成(1/3)".equals(text(picker.getWindow().getDecorView(), R.id.my_order_assess_uploads_done_tv)));
		picker.findViewById(R.id.my_order_assess_uploads_done_tv).performClick();
		// Hands the picker's result back to the form. Without it the form never receives the
		// chosen picture.
		finishTo(picker, form);
		// One chosen picture makes the grid count 2, so the grid shows one cell beyond the
		// pictures.
		assertEquals(2, pics.getAdapter().getCount());
		form.findViewById(R.id.my_order_returns_apply_detail_submit_bt).performClick();
		// Submitting without a reason is refused with a toast, and nothing is sent.
		assertEquals("请填写退货原因", lastToast());
		((EditText) form.findViewById(R.id.my_order_returns_apply_detail_sreason_et)).setText("叶子发黄");
		((EditText) form.findViewById(R.id.my_order_returns_apply_detail_remark_et)).setText("请尽快处理");
		form.findViewById(R.id.my_order_returns_apply_detail_submit_bt).performClick();
		// The form finishes only after the server accepts the application.
		waitUntil(form::isFinishing);
		assertEquals("申请退货成功", lastToast());
		Shop.Return r = backend.shop().returns.get(0);
		assertEquals("退货退款", r.stype);
		assertEquals("叶子发黄", r.sreason);
		// One unit of the returned product: placeOrder orders quantity 1 at 4.50.
		assertEquals("4.50", r.sprice);
		assertFalse(r.pic1.isEmpty());
		finishTo(form, apply);
		// After the form's result comes back, the apply screen reloads and the test expects no
		// returnable rows left.
		waitUntil(() -> apply.findViewById(R.id.my_order_returns_apply_none_ll).getVisibility() == View.VISIBLE);

		// 退货列表（ID-0809）与退货详情（ID-0813）
		MyOrderReturnsActivity returns2 = Robolectric.buildActivity(MyOrderReturnsActivity.class).setup().get();
		PullToRefreshListView lv = returns2.findViewById(R.id.my_order_returns_list_lv);
		waitUntil(() -> rows(lv).getCount() == 1);
		// A new return starts in the under-review status.
		assertEquals("审核中", text(row(lv, 0), R.id.my_order_returns_block_cstatus_tv));
		tapRow(lv, 0);
		// peek leaves the intent queued, so next can still consume it below. It is also kept here
		// so a second detail screen can be built from the same extras.
		Intent toDetail = shadowOf(returns2).peekNextStartedActivity();
		MyOrderReturnsDetailActivity detail = next(returns2, MyOrderReturnsDetailActivity.class);
		waitUntil(() -> detail.findViewById(R.id.my_order_returns_detail_loading_ll).getVisibility() == View.GONE);
		View d = detail.getWindow().getDecorView();
		assertEquals("叶子发黄", text(d, R.id.my_order_returns_detail_sreason_tv));
		// The detail prefixes the price with "¥ " and a space.
		assertEquals("¥ 4.50", text(d, R.id.my_order_returns_detail_sprice_tv));
		assertEquals("请尽快处理", text(d, R.id.my_order_returns_detail_remark_tv));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.my_order_returns_detail_pic1_iv).getVisibility());
		detail.findViewById(R.id.my_order_returns_detail_pic1_iv).performClick();
		Intent pager = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		// With both pictures present, the first picture opens the pager at index 0.
		assertEquals(0, pager.getIntExtra("image_index", -1));

		// 只有第二张图片时，点它打开的是列表中的那一张
		r.pic2 = r.pic1;
		// r is the object the backend's list holds, so the detail built next loads the return with
		// only pic2 set.
		r.pic1 = "";
		MyOrderReturnsDetailActivity detail2 = Robolectric.buildActivity(MyOrderReturnsDetailActivity.class, toDetail).setup().get();
		waitUntil(() -> detail2.findViewById(R.id.my_order_returns_detail_loading_ll).getVisibility() == View.GONE);
		detail2.findViewById(R.id.my_order_returns_detail_pic2_iv).performClick();
		pager = shadowOf(detail2).getNextStartedActivity();
		assertEquals(0, pager.getIntExtra("image_index", -1));
		// Only non-empty pictures go into the pager's list. The lone pic2 is therefore index 0 of
		// a one-item list, not index 1.
		assertEquals(1, pager.getStringArrayListExtra("image_urls").size());

		// 断网时两个列表都收起加载并提示
		goOffline();
		MyOrderReturnsActivity offline = Robolectric.buildActivity(MyOrderReturnsActivity.class).setup().get();
		waitUntil(() -> offline.findViewById(R.id.my_order_returns_loading_ll).getVisibility() == View.GONE);
		assertEquals("网络未连接", lastToast());
		MyOrderReturnsApplyActivity offlineApply = Robolectric.buildActivity(MyOrderReturnsApplyActivity.class).setup().get();
		// The apply list also hides its loading view when offline. Only the returns list's toast
		// is asserted.
		waitUntil(() -> offlineApply.findViewById(R.id.my_order_returns_apply_loading_ll).getVisibility() == View.GONE);
	}

	@Test
	public void returnableRowAfterLoadMoreOpensThatItem() throws Exception {
		// Eleven products give eleven returnable lines, one more than the first page of 10 awaited
		// below.
		String no = placeOrder("101", "102", "103", "104", "105", "107", "109", "110", "112", "113", "114");
		advance(no, 3);
		MyOrderReturnsApplyActivity apply = Robolectric.buildActivity(MyOrderReturnsApplyActivity.class).setup().get();
		PullToRefreshListView lv = apply.findViewById(R.id.my_order_returns_apply_list_lv);
		waitUntil(() -> rows(lv).getCount() == 10);
		// pullUp sets the list's mode to pull-from-end by reflection and calls the activity's
		// onRefresh. This loads the second page and appends its one row.
		pullUp(lv, apply);
		waitUntil(() -> rows(lv).getCount() == 11);
		String first = text(row(lv, 0), R.id.my_order_returns_applys_block_sproduct_name_tv);
		tapRow(lv, 0);
		MyOrderReturnsApplyDetailActivity form = next(apply, MyOrderReturnsApplyDetailActivity.class);
		// After the append, row 0 still opens the item it shows, not an item from the newest page.
		assertEquals(first, text(form.getWindow().getDecorView(), R.id.my_order_returns_apply_detail_sproduct_name_tv));
	}
}
