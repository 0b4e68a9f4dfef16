package com.quanolin.android.qxmall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Shop;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanolin.android.qxmall.AppTestCase;
import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.http.SclassData;
import com.quanolin.android.qxmall.http.ShoppingData;
import com.quanolin.android.qxmall.model.ShopcartInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import payment.PaymentService;

/** Orders made through the app's own classes, and moved on as the shop moves them. */
public abstract class OrderTestCase extends AppTestCase {

	/**
	 * Resets the payment switch so a paid state never carries into the next test.
	 */
	@After
	public void unpaid() {
		PaymentService.setPaid(false);
	}

	/** Logs a buyer in and orders one of each product from the cart; returns the order number. */
	protected String placeOrder(String... products) {
		MyData md = new MyData(RuntimeEnvironment.getApplication());
		// Only the first order in a test registers the buyer and adds an address. Later orders
		// reuse both, with address 0 as the delivery address.
		if (GlobalParams.TOKEN == null) {
			registerAndLogin("buyer", "13900000009", "pw1234");
			assertTrue(md.AddAddress("山东省", "济南市", "历下区", "经十路1号", "张三", "", "13900000009", "Y"));
		}
		// Adds each product with quantity 1. The whole cart is then ordered, including any lines
		// already in it.
		for (String p : products) {
			new SclassData(RuntimeEnvironment.getApplication()).AddShoppingcart(p, 1);
		}
		ShoppingData sd = new ShoppingData(RuntimeEnvironment.getApplication());
		String ids = "";
		for (ShopcartInfo c : sd.getShopcartList()) {
			// Joins the cart line ids with commas, e.g. "5,6"; there is no comma before the first
			// id.
			ids += (ids.isEmpty() ? "" : ",") + c.getPkid();
		}
		String no = sd.AddOrder(ids, products.length, "0", md.AddressList().get(0).getPkid(), "支付宝", "送货上门",
				"纸质发票", "", "明细", "", "0", "1").getMsg();
		// Every new order must start unpaid (待付款).
		assertEquals("待付款", order(no).nstatus_id);
		return no;
	}

	/** Moves an order on: 1 paid (待发货), 2 shipped (待收货), 3 received (待评价). */
	protected void advance(String no, int steps) {
		if (steps >= 1) {
			PaymentService.setPaid(true);
			PaymentService.pay("alipay", no, "1", "http://test.shop.example/qappx/Alipay_shop.aspx");
			// Paid is switched on only around this call, so a later payment in the test fails
			// unless the test sets it again.
			PaymentService.setPaid(false);
		}
		if (steps >= 2) {
			assertTrue(backend.shop().ship(no));
		}
		if (steps >= 3) {
			assertTrue(new MyData(RuntimeEnvironment.getApplication()).ReceivingOrder(order(no).pkid));
		}
	}

	/** The rows the list shows (without the pull-to-refresh header and footer). */
	protected static ListAdapter rows(PullToRefreshListView lv) {
		// Assumes the list wraps its adapter because of the pull-to-refresh header and footer.
		return ((HeaderViewListAdapter) lv.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	/** Row i as the list draws it. */
	protected static View row(PullToRefreshListView lv, int i) {
		// A null convertView builds a fresh view, which is not the one on the screen.
		return rows(lv).getView(i, null, lv.getRefreshableView());
	}

	/** Row i as it is on the screen (laid out in the list). */
	protected static View shownRow(PullToRefreshListView lv, int i) {
		ListView l = lv.getRefreshableView();
		for (int c = 0; c < l.getChildCount(); c++) {
			// Child positions count the header as 0, so row i is position i + 1.
			if (l.getPositionForView(l.getChildAt(c)) == i + 1) {
				return l.getChildAt(c);
			}
		}
		throw new AssertionError("row " + i + " is not on the screen");
	}

	/** The popup shown last; it must be showing. */
	protected static PopupWindow popup() {
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pw.isShowing());
		return pw;
	}

	/** Taps row i (position i + 1: the header is position 0). */
	protected static void tapRow(PullToRefreshListView lv, int i) {
		// Item position is i + 1 because of the header; the id passed is i.
		lv.getRefreshableView().performItemClick(row(lv, i), i + 1, i);
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** A pull from the list's end: asks the screen for its next page. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected static void pullUp(PullToRefreshListView lv, PullToRefreshBase.OnRefreshListener screen) throws Exception {
		// Sets the private mode field so onRefresh treats the call as a pull from the end (the
		// next page) rather than a refresh.
		Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
		mode.setAccessible(true);
		mode.set(lv, PullToRefreshBase.Mode.PULL_FROM_END);
		screen.onRefresh(lv);
	}

	/** Hands what the child screen set as its result back to the screen that started it. */
	protected static void finishTo(Activity child, Activity parent) {
		assertTrue(child.isFinishing());
		// Results are not delivered on their own here, so the child must already be finishing when
		// its result is handed back.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	protected Shop.Order order(String no) {
		return backend.shop().order(no);
	}

	/** A picture in the phone's camera folder, as the picker finds it. */
	protected File photo(String name) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		File f = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			// An 8×8 PNG is enough for the picker to list it.
			Bitmap bm = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
			bm.eraseColor(Color.rgb(76, 175, 80));
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}
}
