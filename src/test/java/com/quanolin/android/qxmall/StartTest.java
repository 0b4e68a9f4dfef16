/*
 * Launches the app through the package's launch intent into HomeActivity, which starts
 * MainTabActivity. It checks the home tab's banner count, that its products are in section 6, and
 * the screens the banner and hot categories open. It then checks tab switching by fragment
 * visibility, where the cart and my tabs open login until a user logs in. It also checks
 * HomeActivity's entry views and the screens they start, and a package screen that lists only
 * section-2 products. Last come the message badge and vibration alert, which follow reading, token
 * loss and re-login each time the tab activity comes back to the front.
 */
package com.quanolin.android.qxmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import backend.Shop;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanolin.android.qxmall.activity.CiSearchsActivity;
import com.quanolin.android.qxmall.activity.HomeActivity;
import com.quanolin.android.qxmall.activity.MainTabActivity;
import com.quanolin.android.qxmall.activity.MyLoginActivity;
import com.quanolin.android.qxmall.activity.MyMessagesActivity;
import com.quanolin.android.qxmall.activity.MyMsgsnewActivity;
import com.quanolin.android.qxmall.activity.MyRechargeActivity;
import com.quanolin.android.qxmall.activity.MySettingsDscappActivity;
import com.quanolin.android.qxmall.activity.MySettingsDsccarActivity;
import com.quanolin.android.qxmall.activity.MySettingsDscqxActivity;
import com.quanolin.android.qxmall.activity.MyTopidxCoinsActivity;
import com.quanolin.android.qxmall.activity.MyTopidxPointsActivity;
import com.quanolin.android.qxmall.activity.PackageActivity;
import com.quanolin.android.qxmall.activity.ProdetailActivity;
import com.quanolin.android.qxmall.activity.ProlistActivity;
import com.quanolin.android.qxmall.adapter.FreshAndSellingAdapter;
import com.quanolin.android.qxmall.adapter.HotprodAdapter;
import com.quanolin.android.qxmall.fragment.MyFragment;
import com.quanolin.android.qxmall.fragment.ProsortFragment;
import com.quanolin.android.qxmall.fragment.RcmendFragment;
import com.quanolin.android.qxmall.fragment.ShopcartFragment;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.yhlibs.utils.MD5;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start: HomeActivity, MainTabActivity with its five tabs, the home tab and its package screens. */
public class StartTest extends AppTestCase {

	/**
	 * Builds HomeActivity with the intent a launcher would send, and returns the MainTabActivity
	 * it starts, so these tests begin from the app's real entry point.
	 */
	private MainTabActivity start() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
		return next(home, MainTabActivity.class);
	}

	@Test
	public void startsOnTheHomeTabWithTheServersBannerCategoriesAndProducts() {
		MainTabActivity tab = start();
		final LinearLayout banner = (LinearLayout) tab.findViewById(R.id.home_banner_ll);
		final GridView hot = (GridView) tab.findViewById(R.id.home_hotsort_gv);
		final GridView fresh = (GridView) tab.findViewById(R.id.home_fresh_gv);
		// All three fill separately, so the test waits until each has content before it counts
		// anything.
		waitUntil(() -> banner.getChildCount() > 0 && hot.getCount() > 0 && fresh.getCount() > 0);
		assertEquals(3, banner.getChildCount());
		Shop shop = backend.shop();
		FreshAndSellingAdapter products = (FreshAndSellingAdapter) fresh.getAdapter();
		for (int i = 0; i < products.getCount(); i++) {
			// Each product in the fresh grid must be in section 6 on the backend.
			assertTrue(shop.product(products.list.get(i).getPkid()).sections.contains(6));
		}

		// The first banner opens the detail of product 107.
		banner.getChildAt(0).performClick();
		Intent detail = shadowOf(tab).getNextStartedActivity();
		assertEquals(ProdetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("107", detail.getStringExtra("pkid"));
		// Passing the child at position 0 taps the first hot category, which must open a product
		// list.
		hot.performItemClick(hot.getChildAt(0), 0, 0);
		assertEquals(ProlistActivity.class.getName(),
				shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachTabOpensItsFragmentAndTheCartAndMyTabsAskForLogin() {
		MainTabActivity tab = start();
		tab.findViewById(R.id.main_tab_sort_ll).performClick();
		// Fragments are looked up by tab index: 2 is sort, 3 recommend, 4 cart and 5 my, and tab 1
		// is hidden once tab 2 shows.
		waitUntil(() -> tab.getCurrentFragment(2).isVisible());
		assertTrue(tab.getCurrentFragment(2) instanceof ProsortFragment);
		assertTrue(tab.getCurrentFragment(1).isHidden());
		tab.findViewById(R.id.main_tab_rcmend_ll).performClick();
		waitUntil(() -> tab.getCurrentFragment(3).isVisible());
		assertTrue(tab.getCurrentFragment(3) instanceof RcmendFragment);

		tab.findViewById(R.id.main_tab_cart_ll).performClick();
		// With no login, the cart and my tabs start MyLoginActivity instead of switching, so the
		// recommend fragment stays visible as asserted below.
		next(tab, MyLoginActivity.class);
		tab.findViewById(R.id.main_tab_my_ll).performClick();
		next(tab, MyLoginActivity.class);
		assertTrue(tab.getCurrentFragment(3).isVisible());

		// After login, the same two taps switch tabs instead of asking to log in.
		registerAndLogin("buyer001", "13900000001", "123456");
		tab.findViewById(R.id.main_tab_cart_ll).performClick();
		waitUntil(() -> tab.getCurrentFragment(4).isVisible());
		assertTrue(tab.getCurrentFragment(4) instanceof ShopcartFragment);
		tab.findViewById(R.id.main_tab_my_ll).performClick();
		waitUntil(() -> tab.getCurrentFragment(5).isVisible());
		assertTrue(tab.getCurrentFragment(5) instanceof MyFragment);
	}

	@Test
	public void homeActivityEntriesOpenTheirScreens() {
		Context context = RuntimeEnvironment.getApplication();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
				context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();
		// The forwarded MainTabActivity start is taken off the queue first, so that
		// getNextStartedActivity in the loop sees only the intents started by the entry clicks.
		next(home, MainTabActivity.class);
		// Each pair is an entry view id and the activity class its click must start.
		Object[][] entries = { { R.id.home_srch_ll, CiSearchsActivity.class },
				{ R.id.my_messages_tv, MyMessagesActivity.class }, { R.id.my_coins_iv, MyTopidxCoinsActivity.class },
				{ R.id.my_recharge_tv, MyRechargeActivity.class }, { R.id.my_msgsnew_iv, MyMsgsnewActivity.class },
				{ R.id.my_points_tv, MyTopidxPointsActivity.class }, { R.id.home_dscqx_ll, MySettingsDscqxActivity.class },
				{ R.id.home_dsccar_tv, MySettingsDsccarActivity.class }, { R.id.home_dscapp_iv, MySettingsDscappActivity.class } };
		for (Object[] e : entries) {
			// Each click is checked right away, so every started intent is matched to the entry
			// that caused it.
			home.findViewById((Integer) e[0]).performClick();
			assertEquals(((Class<?>) e[1]).getName(),
					shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void aPackageTypeShowsItsProductGrid() {
		MainTabActivity tab = start();
		tab.findViewById(R.id.home_package_2_tv).performClick();
		PackageActivity pack = next(tab, PackageActivity.class);
		// The second package type is titled 逛早市.
		assertEquals("逛早市", ((TextView) pack.findViewById(R.id.package_title_tv)).getText().toString());
		final PullToRefreshGridView grid = (PullToRefreshGridView) pack.findViewById(R.id.package_list_lv);
		// The grid is filled asynchronously, so the test waits for both an adapter and data.
		waitUntil(() -> grid.getRefreshableView().getAdapter() != null && grid.getRefreshableView().getCount() > 0);
		HotprodAdapter adapter = (HotprodAdapter) grid.getRefreshableView().getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			assertTrue(backend.shop().product(adapter.list.get(i).getPkid()).sections.contains(2));
		}
	}

	@Test
	public void aNewMessageAlertsAndTheHomeBadgeFollowsTheUser() {
		Context context = RuntimeEnvironment.getApplication();
		// Reminders are on and sound is off, and the alert is then checked through the vibrator.
		context.getSharedPreferences("remind_config", Context.MODE_PRIVATE).edit().putBoolean("Remind_Status", true).commit();
		context.getSharedPreferences("sound_config", Context.MODE_PRIVATE).edit().putBoolean("Sound_Status", false).commit();
		registerAndLogin("buyer002", "13900000002", "123456");
		ActivityController<MainTabActivity> app = Robolectric.buildActivity(MainTabActivity.class).setup();
		final TextView count = (TextView) app.get().findViewById(R.id.home_index_msgcount_tv);
		waitUntil(() -> count.isShown());
		// The badge starts at 2 for this user's unread messages.
		assertEquals("2", count.getText().toString());
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		waitUntil(() -> shadowOf(vibrator).isVibrating());
		// The alert must not finish the tab activity.
		assertFalse(app.get().isFinishing());

		// the badge follows reading (the detail screen's call), logging out and logging in again,
		// each time the app comes back to the front
		MyData data = new MyData(context);
		// Reading the first message through the detail call marks it read on the server, so the
		// badge should drop to 1 after the next return to the front.
		data.getMessageDetail(backend.shop().user("buyer002").messages.get(0).pkid);
		// The full pause-stop-restart-start-resume cycle acts as the app returning to the front,
		// and the badge is refreshed on that path.
		app.pause().stop().restart().start().resume();
		waitUntil(() -> "1".equals(count.getText().toString()));
		// With the token cleared the user counts as logged out, and the badge must hide after the
		// next return.
		GlobalParams.TOKEN = null;
		app.pause().stop().restart().start().resume();
		waitUntil(() -> !count.isShown());
		// A "Y" result means the login succeeded; the badge then comes back, still at 1, because
		// the read state is kept on the server.
		assertEquals("Y", data.login("buyer002", MD5.createPassword("123456")));
		app.pause().stop().restart().start().resume();
		waitUntil(() -> count.isShown() && "1".equals(count.getText().toString()));
	}
}
