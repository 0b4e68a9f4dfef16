/*
 * Drives the review flow for an order of products 101 and 103, advanced three steps and reached
 * from the order list opened with stype 4. Submitting without stars is refused. Each product row
 * then gets stars and text, the service rating is set, and the first product gets a gallery
 * picture while the second gets a camera shot passed through crop. After submit the backend order
 * is completed with ratings, and each product has a review with text and a picture, which later
 * shows on the product's review list. The test also checks that recycled row views keep each row's
 * text and that appended rows start empty.
 */
package com.quanolin.android.qxmall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import backend.Shop;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.adapter.MyOrderAssessAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The tall screen lets every product row be laid out, because the helpers find rows by child
 * index.
 */
@Config(qualifiers = "w360dp-h2400dp")
public class MyOrderAssessTest extends OrderTestCase {

	/** Product row i of the review screen, as it is on the screen. */
	private static View product(MyOrderAssessActivity act, int i) {
		// The child index equals the data position only while all rows are on screen, which the
		// tall screen makes true.
		return ((ListView) act.findViewById(R.id.my_order_assess_list_lv)).getChildAt(i);
	}

	private static void rate(MyOrderAssessActivity act, int i, int starId, String text) {
		product(act, i).findViewById(starId).performClick();
		EditText et = product(act, i).findViewById(R.id.my_order_assessord_block_content_et);
		// An up touch event goes to the field first, as a real tap would, before its text is set.
		et.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		et.setText(text);
	}

	/** Taps the "add picture" tile of product row i and then the popup's option. */
	private static void addPicture(MyOrderAssessActivity act, int i, int optionId) {
		GridView gv = product(act, i).findViewById(R.id.my_order_assessord_block_image_gv);
		// Position 0 of the picture grid is the add-picture tile.
		gv.performItemClick(gv, 0, 0);
		popup().getContentView().findViewById(optionId).performClick();
	}

	@Test
	public void rateWithStarsTextAndPictures() throws Exception {
		String no = placeOrder("101", "103");
		// After three steps the order shows in the stype 4 list with an evaluate button on its
		// row.
		advance(no, 3);
		photo("p1.png");
		Intent toList = new Intent().putExtra("stype", 4);
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, toList).setup().get();
		PullToRefreshListView lv = orders.findViewById(R.id.my_order_body_lv);
		waitUntil(() -> rows(lv).getCount() == 1);
		shownRow(lv, 0).findViewById(R.id.my_order_block_beassess_evaluation_tv).performClick();
		MyOrderAssessActivity act = next(orders, MyOrderAssessActivity.class);

		// 没有评星不能提交
		act.findViewById(R.id.my_order_assess_submit_bt).performClick();
		assertEquals("请为商品评星", lastToast());

		// Row 0 gets the fourth star and row 1 the fifth.
		rate(act, 0, R.id.my_order_assessord_block_description4_iv, "很新鲜");
		rate(act, 1, R.id.my_order_assessord_block_description5_iv, "一般");
		((RatingBar) act.findViewById(R.id.my_order_assess_service_rb)).setRating(3);
		// 输入框被另一行复用时显示那一行的评价，两行的评价都不变
		ListView products = act.findViewById(R.id.my_order_assess_list_lv);
		View second = product(act, 1);
		// The second row's view is rebound to position 0 and then back to 1; the text must follow
		// the position, not stay in the reused EditText.
		products.getAdapter().getView(0, second, products);
		assertEquals("很新鲜", text(second, R.id.my_order_assessord_block_content_et));
		products.getAdapter().getView(1, second, products);
		assertEquals("一般", text(second, R.id.my_order_assessord_block_content_et));

		// 第一件商品：从相册选一张
		addPicture(act, 0, R.id.my_order_assess_pw_uploadpic_gallery_ll);
		MyOrderAssessUploadsActivity picker = next(act, MyOrderAssessUploadsActivity.class);
		GridView grid = picker.findViewById(R.id.my_order_assess_uploads_gv);
		waitUntil(() -> grid.getAdapter() != null);
		// Tapping the first image selects it, and done returns to the review screen.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.id_item_image).performClick();
		picker.findViewById(R.id.my_order_assess_uploads_done_tv).performClick();
		finishTo(picker, act);

		// 第二件商品：拍照再裁剪
		addPicture(act, 1, R.id.my_order_assess_pw_uploadpic_camera_ll);
		Intent camera = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent's output URI names the file the screen will read, so an 8x8 JPEG is
		// written there, as the camera would have saved it.
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shot.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(shot)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// An OK result from the camera makes the screen start the crop intent, and the crop's own
		// OK result adds the picture.
		shadowOf(act).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(act).receiveResult(crop, Activity.RESULT_OK, null);
		// The picture popup has closed once the picture is added.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		// One picture was added, so the second row's grid count rises to 2.
		assertEquals(2, ((GridView) product(act, 1).findViewById(R.id.my_order_assessord_block_image_gv)).getAdapter().getCount());

		act.findViewById(R.id.my_order_assess_submit_bt).performClick();
		waitUntil(act::isFinishing);
		assertEquals("评价成功", lastToast());
		assertEquals("已完成", order(no).nstatus_id);
		assertEquals("5,5,3", order(no).ratings);
		List<Shop.Review> spinach = backend.shop().reviewsOf("101"), broccoli = backend.shop().reviewsOf("103");
		assertEquals("很新鲜", spinach.get(0).scontent);
		// The fourth star is stored as "4" on the review.
		assertEquals("4", spinach.get(0).cevaluation);
		assertFalse(spinach.get(0).spic1.isEmpty());
		assertEquals("一般", broccoli.get(0).scontent);
		assertFalse(broccoli.get(0).spic1.isEmpty());
		// 追加的商品行从零星、空评价开始
		MyOrderAssessAdapter adapter = (MyOrderAssessAdapter) products.getAdapter();
		// Appends a copy of row 0 as position 2, which must start with empty text and a zero in
		// the static selection map, not the copied row's rating.
		adapter.addSubList(new ArrayList<>(adapter.list.subList(0, 1)));
		View added = adapter.getView(2, null, products);
		assertEquals("", text(added, R.id.my_order_assessord_block_content_et));
		// getIsSelected is static and keyed by row position.
		assertEquals(0, (int) MyOrderAssessAdapter.getIsSelected().get(2));
		finishTo(act, orders);
		// After the review the order leaves that list, so the empty view shows.
		waitUntil(() -> orders.findViewById(R.id.my_order_none_ll).getVisibility() == View.VISIBLE);

		// 商品的评价列表中可以看到
		Intent toReviews = new Intent().putExtra("pkid", "101");
		ProdetailAssessActivity reviews = Robolectric.buildActivity(ProdetailAssessActivity.class, toReviews).setup().get();
		PullToRefreshListView rlv = reviews.findViewById(R.id.prodetail_assess_body_lv);
		waitUntil(() -> rows(rlv).getCount() > 0);
		View first = row(rlv, 0);
		assertEquals("很新鲜", text(first, R.id.prodetail_assess_block_scontent_tv));
		assertEquals(View.VISIBLE, first.findViewById(R.id.prodetail_assess_block_spic1_iv).getVisibility());
	}
}
