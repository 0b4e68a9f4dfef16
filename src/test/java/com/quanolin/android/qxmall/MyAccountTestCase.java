package com.quanolin.android.qxmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.yhlibs.utils.MD5;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/** Helpers of the coins, points, footprints, favourites and referrals tests. */
public abstract class MyAccountTestCase extends AppTestCase {

	/** Registers n users who give {@code phone} as their referrer (tjphone), through the app's MyData. */
	protected void registerReferrals(String phone, int n) {
		MyData data = new MyData(RuntimeEnvironment.getApplication());
		for (int i = 0; i < n; i++) {
			String p = "1390000" + String.format("%04d", i);
			data.getShortMessage(p);
			assertEquals("Y", data.Registered(p, backend.smsCode(p), "tj" + i, MD5.createPassword("pw" + i), phone));
		}
	}

	/** The rows of a (pull-to-refresh) list or grid, without its loading header and footer. */
	protected static Adapter rows(PullToRefreshAdapterViewBase<?> v) {
		return rows((AdapterView<?>) v.getRefreshableView());
	}

	protected static Adapter rows(AdapterView<?> v) {
		Adapter a = v.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The text that row {@code i} shows in its view {@code id}. */
	protected static String rowText(PullToRefreshAdapterViewBase<?> v, int i, int id) {
		return ((TextView) rows(v).getView(i, null, v.getRefreshableView()).findViewById(id)).getText().toString();
	}

	/** A pull of the list from its end (load more), as the library reports it to the listener on release. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected static void pullUp(PullToRefreshBase v) throws Exception {
		assertTrue("pulling up is off", v.getMode() == PullToRefreshBase.Mode.BOTH || v.getMode() == PullToRefreshBase.Mode.PULL_FROM_END);
		Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
		mode.setAccessible(true);
		mode.set(v, PullToRefreshBase.Mode.PULL_FROM_END);
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener) listener.get(v)).onRefresh(v);
	}

	/** The popup window shown last. */
	protected static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
