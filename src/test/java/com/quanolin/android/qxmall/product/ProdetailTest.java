/*
 * Drives the product detail screens through Robolectric against AppTestCase's backend. Each test
 * opens an activity with a pkid extra and waits for its loading view to go away. It then clicks
 * views and checks both the on-screen text and the backend's Shop state. open, text and popup are
 * shared helpers; popup reads the application's latest PopupWindow, so it must be called after the
 * click that shows the popup. Tests that need a user call registerAndLogin before the step the
 * server checks, and goOffline is used only in a test's final section.
 */
package com.quanolin.android.qxmall.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanolin.android.qxmall.AppTestCase;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.activity.MyLoginActivity;
import com.quanolin.android.qxmall.activity.ProdetailActivity;
import com.quanolin.android.qxmall.activity.ProdetailAssessActivity;
import com.quanolin.android.qxmall.activity.ProdetailInfoActivity;
import com.quanolin.android.qxmall.adapter.ProdetailAssessListAdapter;
import com.quanolin.android.qxmall.photoview.ImagePagerActivity;

import backend.Shop;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 商品详情：价格、库存、图片、图文、评价、猜你喜欢；商品信息与分享；加入购物车；收藏 */
public class ProdetailTest extends AppTestCase {

	/**
	 * Builds ProdetailActivity with setup(), which runs create, start, postCreate, resume and
	 * visible, and returns only once prodetail_loading_ll is GONE, so every caller starts from a
	 * loaded product.
	 */
	private ProdetailActivity open(String pkid) {
		Intent i = new Intent().putExtra("pkid", pkid);
		ProdetailActivity act = Robolectric.buildActivity(ProdetailActivity.class, i).setup().get();
		waitUntil(() -> act.findViewById(R.id.prodetail_loading_ll).getVisibility() == View.GONE);
		return act;
	}

	private static String text(View root, int id) {
		// A wrong id fails the test here: ClassCastException if the view is not a TextView,
		// NullPointerException if root has no such view.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static View popup() {
		// This is the latest popup of the whole application, so after a click that also opens a
		// loading popup, the loading one is returned. The isShowing assertion makes an already
		// dismissed popup fail at this point.
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pw.isShowing());
		return pw.getContentView();
	}

	@Test
	public void detailShowsProductReviewsMaylikePicturesAndInfo() {
		// Catalogue product 101 has 4 reviews in total, of which the page lists 2, plus 6 'may
		// like' items and 2 big pictures.
		ProdetailActivity act = open("101");
		assertEquals("新鲜菠菜", text(act.getWindow().getDecorView(), R.id.prodetail_sproduct_name_tv));
		assertEquals("¥ 4.50", text(act.getWindow().getDecorView(), R.id.product_detail_nactivity_price_tv));
		assertEquals("50件", text(act.getWindow().getDecorView(), R.id.prodetail_nstorage_num_tv));
		assertEquals("已售120笔", text(act.getWindow().getDecorView(), R.id.prodetail_nbuy_num_tv));
		assertEquals("(4人评论)", text(act.getWindow().getDecorView(), R.id.prodetail_assesstotal_tv));
		assertTrue(text(act.getWindow().getDecorView(), R.id.prodetail_notice_info_tv).startsWith("生鲜商品签收前"));
		assertEquals(2, ((ListView) act.findViewById(R.id.prodetail_assess_lv)).getAdapter().getCount());
		GridView maylike = (GridView) act.findViewById(R.id.prodetail_maylike_gv);
		assertEquals(6, maylike.getAdapter().getCount());
		ViewPager pager = (ViewPager) act.findViewById(R.id.prodetail_bigimg_vp);
		assertEquals(2, pager.getAdapter().getCount());

		// 图文详情的三个选项卡
		WebView web = (WebView) act.findViewById(R.id.prodetail_picture_web);
		// The picture-and-text web view starts on type=1; clicking the explanation tab reloads it
		// for the same pkid with type=3.
		assertEquals("http://shop.example/qappx/remark.aspx?pkid=101&type=1", shadowOf(web).getLastLoadedUrl());
		act.findViewById(R.id.prodetail_explanation_ll).performClick();
		assertEquals("http://shop.example/qappx/remark.aspx?pkid=101&type=3", shadowOf(web).getLastLoadedUrl());

		// 点击顶部图片：全屏浏览
		pager.getChildAt(0).performClick();
		// Clicking the first pager page starts ImagePagerActivity with every big picture, 2 here,
		// matching the pager's page count.
		Intent pics = shadowOf(act).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pics.getComponent().getClassName());
		assertEquals(2, pics.getStringArrayListExtra("image_urls").size());

		// 猜你喜欢：打开另一个商品详情
		maylike.performItemClick(null, 1, 1);
		// The second 'may like' item (position 1) opens another ProdetailActivity; only a
		// non-empty pkid is checked, not which product it is.
		Intent other = shadowOf(act).getNextStartedActivity();
		assertEquals(ProdetailActivity.class.getName(), other.getComponent().getClassName());
		assertFalse(other.getStringExtra("pkid").isEmpty());

		// 商品信息：图文、购买须知、配送说明，分享
		act.findViewById(R.id.prodetail_ex_info_iv).performClick();
		// The info activity loads the page without a type parameter. Its delivery text is only
		// checked after waiting for it to appear.
		ProdetailInfoActivity info = next(act, ProdetailInfoActivity.class);
		WebView infoWeb = (WebView) info.findViewById(R.id.prodetail_picture_web);
		assertEquals("http://test.shop.example/qappx/remark.aspx?pkid=101", shadowOf(infoWeb).getLastLoadedUrl());
		TextView explanation = (TextView) info.findViewById(R.id.prodetail_explanation_info_tv);
		waitUntil(() -> explanation.getText().toString().startsWith("每天 8:00-20:00 配送"));
		// Choosing the delivery tab swaps the two views: the text becomes VISIBLE and the web view
		// GONE.
		info.findViewById(R.id.prodetail_explanation_ll).performClick();
		assertEquals(View.VISIBLE, explanation.getVisibility());
		assertEquals(View.GONE, infoWeb.getVisibility());
		// Sharing goes through an ACTION_CHOOSER Intent whose EXTRA_INTENT is the ACTION_SEND
		// carrying the link in EXTRA_TEXT.
		info.findViewById(R.id.prodetail_share_iv).performClick();
		Intent chooser = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://m.shop.example/client.aspx"));
	}

	@Test
	public void addToCartNeedsLoginStopsAtStockAndReachesTheServer() {
		// Product 116's stock is cut to 2 in the backend before the page loads, so the quantity
		// popup reaches its limit fast. The first increase gives 2, and the second only shows
		// '已达到库存上限' and leaves 2.
		backend.shop().product("116").nstorage_num = 2;
		ProdetailActivity act = open("116");
		// Before login, both the cart button and the favourite button only start MyLoginActivity.
		act.findViewById(R.id.prodetail_addshoppingcart_ll).performClick();
		next(act, MyLoginActivity.class);
		act.findViewById(R.id.prodetail_collect_ll).performClick();
		next(act, MyLoginActivity.class);

		// After registerAndLogin, the same click shows the quantity popup instead, priced at
		// 128.00.
		registerAndLogin("buyer01", "13900000001", "pass1234");
		act.findViewById(R.id.prodetail_addshoppingcart_ll).performClick();
		View pw = popup();
		assertEquals("¥ 128.00", text(pw, R.id.prodetail_pw_numsedit_nactivity_price_tv));
		pw.findViewById(R.id.prodetail_pw_numsedit_increase_iv).performClick();
		assertEquals("2", text(pw, R.id.prodetail_pw_numsedit_quantity_tv));
		pw.findViewById(R.id.prodetail_pw_numsedit_increase_iv).performClick();
		assertEquals("已达到库存上限", lastToast());
		assertEquals("2", text(pw, R.id.prodetail_pw_numsedit_quantity_tv));
		// Confirming sends the order: buyer01's cart then holds a single line for 116 with 2
		// units.
		pw.findViewById(R.id.prodetail_pw_numsedit_addshoppingcart_ll).performClick();
		waitUntil(() -> "加入购物车成功".equals(lastToast()));
		Shop.User u = backend.shop().user("buyer01");
		assertEquals(1, u.cart.size());
		assertEquals("116", u.cart.get(0).sproduct_id);
		assertEquals(2, u.cart.get(0).nnumber);

		// 再加 1 件超过库存：服务器拒绝
		act.findViewById(R.id.prodetail_addshoppingcart_ll).performClick();
		// The cart line already holds the whole stock of 2, so any further units are refused by
		// the server: the failure toast shows and nnumber stays 2.
		popup().findViewById(R.id.prodetail_pw_numsedit_less_iv).performClick();
		popup().findViewById(R.id.prodetail_pw_numsedit_addshoppingcart_ll).performClick();
		waitUntil(() -> "加入购物车失败".equals(lastToast()));
		assertEquals(2, u.cart.get(0).nnumber);
	}

	@Test
	public void outOfStockSendsNothing() {
		registerAndLogin("buyer02", "13900000002", "pass1234");
		// Product 106 has no stock, so the cart row is not clickable. performClick still calls its
		// listener, which lets the test open the popup. It shows quantity 0, and confirming only
		// gives '该商品库存为0' while buyer02's cart stays empty.
		ProdetailActivity act = open("106");
		assertEquals("0件", text(act.getWindow().getDecorView(), R.id.prodetail_nstorage_num_tv));
		assertFalse(act.findViewById(R.id.prodetail_addshoppingcart_ll).isClickable());
		act.findViewById(R.id.prodetail_addshoppingcart_ll).performClick();
		assertEquals("0", text(popup(), R.id.prodetail_pw_numsedit_quantity_tv));
		popup().findViewById(R.id.prodetail_pw_numsedit_addshoppingcart_ll).performClick();
		assertEquals("该商品库存为0", lastToast());
		assertTrue(backend.shop().user("buyer02").cart.isEmpty());
	}

	@Test
	public void favouriteToggles() {
		registerAndLogin("buyer03", "13900000003", "pass1234");
		// Each click toggles the favourite both on the server and on the label. 收藏 becomes 已收藏 as
		// 107 enters buyer03's favourites, and becomes 收藏 again as the list empties.
		ProdetailActivity act = open("107");
		TextView collect = (TextView) act.findViewById(R.id.prodetail_collect_tv);
		assertEquals("收藏", collect.getText().toString());
		act.findViewById(R.id.prodetail_collect_ll).performClick();
		waitUntil(() -> "收藏商品成功".equals(lastToast()));
		assertEquals("已收藏", collect.getText().toString());
		Shop.User u = backend.shop().user("buyer03");
		assertEquals("107", u.favourites.get(0).pid);
		act.findViewById(R.id.prodetail_collect_ll).performClick();
		waitUntil(() -> "取消收藏商品成功".equals(lastToast()));
		assertEquals("收藏", collect.getText().toString());
		assertTrue(u.favourites.isEmpty());

		// 没有网络：加载弹窗关闭并提示
		goOffline();
		// The loading popup is captured right after the click; once the '网络未连接' toast shows, it
		// must be dismissed.
		act.findViewById(R.id.prodetail_collect_ll).performClick();
		PopupWindow load = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		waitUntil(() -> "网络未连接".equals(lastToast()));
		assertFalse(load.isShowing());
	}

	@Test
	public void reviewsTabsCountsPagesAndPictures() {
		// Eight five-star reviews are added to product 101's 4, so the whole tab counts 12. If the
		// eight all count as okay, the catalogue's 4 are 2 okay, 1 average and 1 negative, giving
		// 10, 1, 1 and 2 with pictures.
		for (int i = 0; i < 8; i++) {
			Shop.Review r = new Shop.Review();
			r.pkid = "60" + i;
			r.nproduct_id = "101";
			r.suser_name = r.snick_name = "user" + i;
			r.shead_img = "/upload/u1.png";
			r.cevaluation = "5";
			r.scontent = "好评 " + i;
			r.dcreate_date = "2026-10-0" + (i + 1) + " 10:00:00";
			backend.shop().reviews.add(r);
		}
		ProdetailActivity detail = open("101");
		detail.findViewById(R.id.prodetail_deassess_bt).performClick();
		ProdetailAssessActivity act = next(detail, ProdetailAssessActivity.class);
		waitUntil(() -> act.findViewById(R.id.prodetail_assess_loading_ll).getVisibility() == View.GONE);
		View root = act.getWindow().getDecorView();
		assertEquals("(12)", text(root, R.id.prodetail_assess_index_whole_tv));
		assertEquals("(10)", text(root, R.id.prodetail_assess_index_okay_tv));
		assertEquals("(1)", text(root, R.id.prodetail_assess_index_average_tv));
		assertEquals("(1)", text(root, R.id.prodetail_assess_index_difference_tv));
		assertEquals("(2)", text(root, R.id.prodetail_assess_index_drawing_tv));
		PullToRefreshListView lv = (PullToRefreshListView) act.findViewById(R.id.prodetail_assess_body_lv);
		// The list's adapter is a HeaderViewListAdapter around the header and footer rows;
		// unwrapping it gives the count of data rows only.
		ProdetailAssessListAdapter adapter = (ProdetailAssessListAdapter) ((HeaderViewListAdapter) lv.getRefreshableView().getAdapter()).getWrappedAdapter();
		// The first page holds 10 of the 12. Pulling from the end loads the other 2, after which
		// the list only allows pulling from the start.
		assertEquals(10, adapter.getCount());
		Pull.pull(lv, PullToRefreshBase.Mode.PULL_FROM_END);
		waitUntil(() -> adapter.getCount() == 12);
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, lv.getMode());

		// 有图评价：点图片全屏浏览
		act.findViewById(R.id.prodetail_assess_index_drawing_ll).performClick();
		// The picture tab narrows the list to the 2 reviews with pictures. Clicking the first
		// row's second picture (spic2) starts ImagePagerActivity at image_index 1 with both of
		// that review's 2 pictures.
		waitUntil(() -> adapter.getCount() == 2);
		View row = adapter.getView(0, null, lv.getRefreshableView());
		assertEquals("这次不太新鲜。", text(row, R.id.prodetail_assess_block_scontent_tv));
		row.findViewById(R.id.prodetail_assess_block_spic2_iv).performClick();
		Intent pics = shadowOf(act).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pics.getComponent().getClassName());
		assertEquals(1, pics.getIntExtra("image_index", -1));
		assertEquals(2, pics.getStringArrayListExtra("image_urls").size());
	}

	@Test
	public void reviewTabWithoutRowsEmptiesTheList() {
		// Opens the review activity straight from a pkid extra, without the detail page. Product
		// 107 has reviews but none in the negative tab, so picking that tab gives the not-found
		// toast and an empty list.
		ProdetailAssessActivity act = Robolectric.buildActivity(ProdetailAssessActivity.class,
				new Intent().putExtra("pkid", "107")).setup().get();
		waitUntil(() -> act.findViewById(R.id.prodetail_assess_loading_ll).getVisibility() == View.GONE);
		PullToRefreshListView lv = (PullToRefreshListView) act.findViewById(R.id.prodetail_assess_body_lv);
		// Product 107 has 2 reviews: the adapter count minus the header and footer rows.
		assertEquals(2, lv.getRefreshableView().getAdapter().getCount() - 2);
		act.findViewById(R.id.prodetail_assess_index_difference_ll).performClick();
		waitUntil(() -> "找不到对应商品评价信息".equals(lastToast()));
		assertEquals(0, lv.getRefreshableView().getAdapter().getCount() - 2);

		// 没有网络：换选项卡后加载弹窗关闭，下拉也收起
		goOffline();
		// Offline, changing tab still dismisses the loading popup after the toast. A pull from the
		// start also ends its refreshing state.
		act.findViewById(R.id.prodetail_assess_index_okay_ll).performClick();
		PopupWindow load = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		waitUntil(() -> "网络未连接".equals(lastToast()));
		assertFalse(load.isShowing());
		Pull.pull(lv, PullToRefreshBase.Mode.PULL_FROM_START);
		waitUntil(() -> !lv.isRefreshing());
	}
}
