package com.quanolin.android.qxmall.cart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanolin.android.qxmall.AppTestCase;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.http.SclassData;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

/** Cart, checkout and pay: a logged-in buyer whose cart and addresses are filled through the app's own classes. */
public abstract class CartTestCase extends AppTestCase {

	/**
	 * Takes product ids and counts in pairs, so an odd number of arguments fails at the missing
	 * count. Every add must return a non-empty answer.
	 */
	protected void buyer(String... cart) {
		registerAndLogin("buyer01", "13811112222", "secret1");
		SclassData data = new SclassData(RuntimeEnvironment.getApplication());
		for (int i = 0; i < cart.length; i += 2) {
			assertTrue(!data.AddShoppingcart(cart[i], Integer.parseInt(cart[i + 1])).isEmpty());
		}
	}

	protected void address(String name, String isdefault) {
		assertTrue(new MyData(RuntimeEnvironment.getApplication()).AddAddress("浙江省", "杭州市", "西湖区",
				"文三路 1 号", name, "", "13900000000", isdefault));
	}

	/** Lets the main looper lay out and draw (list rows are made on layout). */
	protected void frames() {
		// The main looper's clock is paused, so this runs the tasks posted up to 100 ms ahead,
		// including delayed posts that build list rows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	protected String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected void click(Activity a, int id) {
		assertTrue(a.findViewById(id).performClick());
		frames();
	}

	/** The content of the popup window shown last, or null. */
	protected View popup() {
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Null when no popup has been shown yet in this test.
		return pw == null ? null : pw.getContentView();
	}

	/** Hands the result that {@code child} finished with back to {@code parent}. */
	protected void returnTo(Activity parent, Activity child) {
		// The child must have called finish. Its start intent is passed back as the request, with
		// its result code and data.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		frames();
	}
}
