/*
 * Walks the account flows through the real screens against the test backend: registering with an
 * SMS code, input checks on registration, logging in, recovering a password, logging out, and the
 * entries on tab 5. Most tests begin at loginGate, which starts the tab host and taps the My tab
 * while nobody is logged in, so the host opens the login screen. Each result is checked in two
 * places: on tab 5's fragment view, and on the backend, through its user records or through
 * MyData.login, which returns "Y" when the login succeeds.
 */
package com.quanolin.android.qxmall.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import backend.Shop;

import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.activity.MyAccsecurityActivity;
import com.quanolin.android.qxmall.activity.MyExtensionActivity;
import com.quanolin.android.qxmall.activity.MyFavouriteActivity;
import com.quanolin.android.qxmall.activity.MyFeedbackActivity;
import com.quanolin.android.qxmall.activity.MyFindpswActivity;
import com.quanolin.android.qxmall.activity.MyLoginActivity;
import com.quanolin.android.qxmall.activity.MyLogoutActivity;
import com.quanolin.android.qxmall.activity.MyMessagesActivity;
import com.quanolin.android.qxmall.activity.MyOrderActivity;
import com.quanolin.android.qxmall.activity.MyOrderReturnsActivity;
import com.quanolin.android.qxmall.activity.MyPerinfoActivity;
import com.quanolin.android.qxmall.activity.MyRegistnewActivity;
import com.quanolin.android.qxmall.activity.MySettingsActivity;
import com.quanolin.android.qxmall.activity.MyTopidxCoinsActivity;
import com.quanolin.android.qxmall.activity.MyTopidxPointsActivity;
import com.quanolin.android.qxmall.activity.MyTopidxTraceActivity;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.qxmall.photoview.ImagePagerActivity;
import com.quanolin.android.yhlibs.utils.MD5;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Register, log in, recover a password, log out. */
public class AccountTest extends MyTabTestCase {

	/** Tab 5 asks for login: the login screen the tab host opens. */
	private MyLoginActivity loginGate() {
		startApp();
		click(tab, R.id.main_tab_my_ll);
		// The login screen is taken from the tab host, which is the activity that started it.
		return next(tab, MyLoginActivity.class);
	}

	@Test
	public void registerAndBeLoggedIn() {
		MyLoginActivity login = loginGate();
		click(login, R.id.my_registnew_tv);
		MyRegistnewActivity reg = next(login, MyRegistnewActivity.class);
		type(reg, R.id.my_registnew_phone_et, "13912345678");
		click(reg, R.id.my_registnew_send_tv);
		// The code can only be read once the send request has reached the backend, so the test
		// polls for it before typing it in.
		waitUntil(() -> backend.smsCode("13912345678") != null);
		type(reg, R.id.my_registnew_code_et, backend.smsCode("13912345678"));
		type(reg, R.id.my_registnew_name_et, "lisi2024");
		type(reg, R.id.my_registnew_pwd_et, "pw123456");
		type(reg, R.id.my_registnewagain_pwd_et, "pw123456");
		click(reg, R.id.my_registnew_register_btn);
		// The registration screen finishing is the sign that registering worked; the backend user
		// is checked after it.
		waitUntil(reg::isFinishing);

		assertNotNull(backend.shop().user("lisi2024"));
		View my = showMyTab();
		waitUntil(() -> text(my, R.id.my_topinfo_suser_name_tv).equals("lisi2024"));
		// The phone number is shown masked: for 13912345678 the first three digits "139" are kept,
		// the next five become stars and the last three "678" are kept.
		assertEquals("139*****678", text(my, R.id.my_order_mobile_tv));
	}

	@Test
	public void registerChecksItsInput() {
		MyRegistnewActivity reg = Robolectric.buildActivity(MyRegistnewActivity.class).setup().get();
		// The input checks run in a fixed order, and each step fixes only the last reported error
		// so that the next one shows. All fields empty is reported first.
		click(reg, R.id.my_registnew_register_btn);
		assertEquals("注册内容不能为空", lastToast());
		type(reg, R.id.my_registnew_phone_et, "1391234");
		type(reg, R.id.my_registnew_code_et, "123456");
		type(reg, R.id.my_registnew_name_et, "lisi2024");
		type(reg, R.id.my_registnew_pwd_et, "pw123456");
		click(reg, R.id.my_registnew_register_btn);
		// "1391234" has only seven digits. The repeated password is still empty here, yet the
		// phone error is the one reported, so the phone is checked before the two passwords are
		// compared.
		assertEquals("手机号码必须为11位数字", lastToast());
		type(reg, R.id.my_registnew_phone_et, "13912345678");
		// "li_si" has an underscore and only five characters, so it breaks the username rule.
		type(reg, R.id.my_registnew_name_et, "li_si");
		click(reg, R.id.my_registnew_register_btn);
		assertEquals("用户名为6-18个字符(字母/数字)", lastToast());
		type(reg, R.id.my_registnew_name_et, "lisi2024");
		type(reg, R.id.my_registnewagain_pwd_et, "pw654321");
		click(reg, R.id.my_registnew_register_btn);
		assertEquals("两次密码输入不一致", lastToast());
		// None of the failed attempts created the user.
		assertNull(backend.shop().user("lisi2024"));
	}

	@Test
	public void logInShowsTheUserOnTab5() {
		// Seeds one order awaiting payment for demo, so after login tab 5 should show a count of 1
		// on the awaiting-payment entry and hide the awaiting-delivery entry.
		Shop.User demo = backend.shop().user("demo");
		Shop.Order order = new Shop.Order();
		order.nuser_id = demo.pkid;
		order.nstatus_id = "待付款";
		backend.shop().orders.add(order);

		MyLoginActivity login = loginGate();
		click(login, R.id.my_login_btn);
		// Empty fields are rejected before any check of the password.
		waitUntil(() -> "用户名密码不能为空".equals(lastToast()));
		type(login, R.id.my_username_et, "demo");
		type(login, R.id.my_password_et, "wrong");
		click(login, R.id.my_login_btn);
		waitUntil(() -> "用户名或密码错误".equals(lastToast()));
		type(login, R.id.my_password_et, "123456");
		click(login, R.id.my_login_btn);
		waitUntil(login::isFinishing);

		View my = showMyTab();
		waitUntil(() -> text(my, R.id.my_topinfo_suser_name_tv).equals("demo")
				&& my.findViewById(R.id.my_ord_bepay_fl).getVisibility() == View.VISIBLE);
		assertEquals(String.valueOf(demo.ncoin), text(my, R.id.my_coins_t_tv));
		assertEquals(String.valueOf(demo.nuser_score), text(my, R.id.my_points_t_tv));
		assertEquals("1", text(my, R.id.my_topmenu_bepay_quantity_tv));
		assertEquals(View.GONE, my.findViewById(R.id.my_ord_bedelivery_fl).getVisibility());
	}

	@Test
	public void recoverPassword() {
		MyLoginActivity login = loginGate();
		click(login, R.id.my_findpsw_tv);
		MyFindpswActivity find = next(login, MyFindpswActivity.class);
		type(find, R.id.my_findpwd_phone_et, "13800000001");
		click(find, R.id.my_findpwd_code_btn);
		waitUntil(() -> "验证码已发送".equals(lastToast()));
		type(find, R.id.my_findpwd_code_et, backend.smsCode("13800000001"));
		click(find, R.id.my_findpwd_phone_btn);
		waitUntil(() -> "找回成功".equals(lastToast()));

		// After recovery the SMS code itself works as the password: its MD5 logs demo in, and the
		// old password 123456 no longer does.
		String sent = backend.smsCode("13800000001");
		MyData data = new MyData(RuntimeEnvironment.getApplication());
		assertEquals("Y", data.login("demo", MD5.createPassword(sent)));
		assertFalse("Y".equals(data.login("demo", MD5.createPassword("123456"))));
	}

	@Test
	public void logOutFromTab5AndFromSettings() {
		View my = myTab("wangwu01", "13911110000", "pw123456");
		my.findViewById(R.id.my_login_iv).performClick();
		MyLogoutActivity logout = next(tab, MyLogoutActivity.class);
		click(logout, R.id.mdl_myset_loginout);
		// Hands the logout screen's result back to the tab host; the host must then show the home
		// tab again.
		back(tab, logout);
		assertLoggedOutOnHome();

		// another account: tab 5 shows its name and phone once the app comes back from logging in
		registerAndLogin("zhaoliu01", "13922220123", "pw123456");
		// Runs the tab host through its pause-to-resume steps, as if the app had come back to the
		// front, so tab 5 picks up the login that was made outside the running app.
		app.pause().stop().restart().start().resume();
		View my2 = showMyTab();
		waitUntil(() -> text(my2, R.id.my_topinfo_suser_name_tv).equals("zhaoliu01"));
		// 13922220123 is masked to "139*****123".
		assertEquals("139*****123", text(my2, R.id.my_order_mobile_tv));
		my2.findViewById(R.id.my_settings_iv).performClick();
		MySettingsActivity settings = next(tab, MySettingsActivity.class);
		click(settings, R.id.mdl_myset_loginout);
		back(tab, settings);
		assertLoggedOutOnHome();
	}

	@Test
	public void tab5EntriesOpenTheirScreens() {
		View my = myTab("qianyi01", "13955550001", "pw123456");
		Object[][] entries = { { R.id.my_perinfo_tv, MyPerinfoActivity.class },
				{ R.id.my_accsecurity_tv, MyAccsecurityActivity.class }, { R.id.my_feedback_tv, MyFeedbackActivity.class },
				{ R.id.my_favourite_tv, MyFavouriteActivity.class }, { R.id.my_message_tv, MyMessagesActivity.class },
				{ R.id.my_extension_tv, MyExtensionActivity.class }, { R.id.my_coins_ll, MyTopidxCoinsActivity.class },
				{ R.id.my_points_ll, MyTopidxPointsActivity.class }, { R.id.my_trace_ll, MyTopidxTraceActivity.class },
				{ R.id.my_topmenu_returns_ll, MyOrderReturnsActivity.class },
				{ R.id.my_topinfo_shead_img_iv, ImagePagerActivity.class } };
		// Each entry is tapped in turn, and the class of the next started activity must match its
		// pair in the table.
		for (Object[] e : entries) {
			my.findViewById((Integer) e[0]).performClick();
			Intent started = shadowOf(tab).getNextStartedActivity();
			assertEquals(((Class<?>) e[1]).getName(), started.getComponent().getClassName());
		}
		my.findViewById(R.id.my_topmenu_beassess_ll).performClick();
		Intent orders = shadowOf(tab).getNextStartedActivity();
		assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
		// The awaiting-review entry opens the order list with an "stype" extra of 4; the default
		// of -1 makes a missing extra fail the check.
		assertEquals(4, orders.getIntExtra("stype", -1));
	}

	/**
	 * After logging out, the token is cleared, the home fragment is visible and fragment 5 is not,
	 * and tapping the My tab asks for login again.
	 */
	private void assertLoggedOutOnHome() {
		assertNull(GlobalParams.TOKEN);
		assertTrue(tab.getCurrentFragment(1).isVisible());
		assertFalse(tab.getCurrentFragment(5).isVisible());
		click(tab, R.id.main_tab_my_ll);
		next(tab, MyLoginActivity.class);
	}
}
