/*
 * Tests account security for a newly registered user: changing the password and the mobile number,
 * and adding, editing and deleting shipping addresses, including what each action does without a
 * network. openHub registers the user, opens tab 5 and then the security screen, and keeps that
 * screen and the backend's user record in fields. The assertions compare the screens with that
 * record. The address flows are built from small helpers: fill completes the new-address form and
 * its region picker, add also saves it, editRow taps a row's edit icon, and offline taps a button
 * and expects the loading popup to close with the no-network message while the screen stays open.
 */
package com.quanolin.android.qxmall.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import backend.Shop;

import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.activity.MyAccsecurityActivity;
import com.quanolin.android.qxmall.activity.MyAccsecurityEditmobileActivity;
import com.quanolin.android.qxmall.activity.MyAccsecurityEditpswActivity;
import com.quanolin.android.qxmall.activity.MyAccsecurityShipadrsActivity;
import com.quanolin.android.qxmall.activity.MyAccsecurityShipadrsBuildnewActivity;
import com.quanolin.android.qxmall.activity.MyAccsecurityShipadrsBuildnewPopupActivity;
import com.quanolin.android.qxmall.activity.MyAccsecurityShipadrsEditinfoActivity;
import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.yhlibs.utils.MD5;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Account security from tab 5: password, mobile number, shipping addresses. */
public class AccsecurityTest extends MyTabTestCase {

	/**
	 * Set only by openHub, so every test calls openHub first.
	 */
	private MyAccsecurityActivity hub;
	/**
	 * The backend's own record for the user, read directly to see what each save stored.
	 */
	private Shop.User user;

	private void openHub() {
		View my = myTab("zhouba01", "13944440000", "oldpw123");
		user = backend.shop().user("zhouba01");
		my.findViewById(R.id.my_accsecurity_tv).performClick();
		hub = next(tab, MyAccsecurityActivity.class);
	}

	@Test
	public void changePasswordAndMobile() {
		openHub();
		click(hub, R.id.my_accsecurity_editpsw_ll);
		MyAccsecurityEditpswActivity psw = next(hub, MyAccsecurityEditpswActivity.class);
		type(psw, R.id.my_editpsw_old_et, "oldpw123");
		type(psw, R.id.my_editpsw_new_et, "newpw456");
		type(psw, R.id.my_editpsw_new2_et, "newpw456");
		click(psw, R.id.my_editpsw_finish_btn);
		waitUntil(() -> "修改成功".equals(lastToast()));
		MyData data = new MyData(RuntimeEnvironment.getApplication());
		// The old password must fail and the new one succeed, so the change reached the backend.
		assertFalse("Y".equals(data.login("zhouba01", MD5.createPassword("oldpw123"))));
		assertEquals("Y", data.login("zhouba01", MD5.createPassword("newpw456")));

		click(hub, R.id.my_accsecurity_editmobile_ll);
		MyAccsecurityEditmobileActivity mobile = next(hub, MyAccsecurityEditmobileActivity.class);
		type(mobile, R.id.my_accsecurity_editmobile_body_phone_et, "13944440000");
		type(mobile, R.id.my_accsecurity_editmobile_body_newphone_et, "13955550000");
		click(mobile, R.id.my_accsecurity_editmobile_body_submit_bt);
		waitUntil(() -> "更换号码成功".equals(lastToast()));
		assertEquals("13955550000", user.sphone);

		goOffline();
		type(mobile, R.id.my_accsecurity_editmobile_body_phone_et, "13955550000");
		type(mobile, R.id.my_accsecurity_editmobile_body_newphone_et, "13966660000");
		click(mobile, R.id.my_accsecurity_editmobile_body_submit_bt);
		// The popup is taken right after the tap, so it is the loading popup for this submit.
		PopupWindow load = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		waitUntil(() -> "网络未连接".equals(lastToast()));
		assertFalse(load.isShowing());
		// The failed offline change leaves the stored number as it was.
		assertEquals("13955550000", user.sphone);
	}

	@Test
	public void manageShippingAddresses() {
		openHub();
		click(hub, R.id.my_accsecurity_shipadrs_ll);
		MyAccsecurityShipadrsActivity list = next(hub, MyAccsecurityShipadrsActivity.class);
		// A new user has no addresses, so the first load reports that none were found.
		waitUntil(() -> "找不到收货地址信息".equals(lastToast()));

		// The first address is the default one in Qingdao; the second is not a default and is in
		// Nanjing.
		add(list, "周八", "13944440000", true, "青岛市", "崂山区");
		add(list, "周九", "13966660000", false, "南京市", "玄武区");
		ListView lv = (ListView) list.findViewById(R.id.my_accsecurity_shipadrs_lv);
		waitUntil(() -> lv.getAdapter().getCount() == 2);
		View row = lv.getAdapter().getView(1, null, lv);
		// A row shows province, city, area and street run together with no separators.
		assertEquals("江苏省南京市玄武区中山路 2 号", text(row, R.id.my_accsecurity_shipadrs_body_block_address_tv));
		// A row that is not the default hides its default label.
		assertEquals(View.GONE, row.findViewById(R.id.my_accsecurity_shipadrs_body_block_default_tv).getVisibility());

		MyAccsecurityShipadrsEditinfoActivity edit = editRow(list, lv, 1);
		type(edit, R.id.my_accsecurity_shipadrs_editinfo_contactname_et, "周久");
		// Ticking default on row 1 moves the default there: row 1 becomes "Y" and row 0 becomes
		// "N", so only one address is the default.
		click(edit, R.id.my_accsecurity_shipadrs_editinfo_default_cb);
		click(edit, R.id.my_accsecurity_shipadrs_editinfo_save_tv);
		waitUntil(edit::isFinishing);
		assertEquals("修改地址成功", lastToast());
		// Handing the edit screen's result back makes the list reload; the wait below checks that
		// the new name is shown.
		back(list, edit);
		assertEquals("周久 Y", user.addresses.get(1).scontact_name + " " + user.addresses.get(1).cisdefault);
		assertEquals("N", user.addresses.get(0).cisdefault);

		waitUntil(() -> lv.getAdapter().getCount() == 2
				&& text(lv.getAdapter().getView(1, null, lv), R.id.my_accsecurity_shipadrs_body_block_name_tv).equals("周久"));
		edit = editRow(list, lv, 0);
		click(edit, R.id.my_accsecurity_shipadrs_editinfo_delete_bt);
		waitUntil(edit::isFinishing);
		assertEquals("删除地址成功", lastToast());
		back(list, edit);
		waitUntil(() -> lv.getAdapter().getCount() == 1);
		// Deleting row 0 (周八) leaves 周久 as the only address, at index 0.
		assertEquals("周久", user.addresses.get(0).scontact_name);

		// offline: a new address, a change, a delete and the list load each end their loading and say so
		MyAccsecurityShipadrsBuildnewActivity form = fill(list, "周十", "13977770000", false, "南京市", "玄武区");
		goOffline();
		offline(form, R.id.my_accsecurity_shipadrs_buildnew_save_tv);
		edit = editRow(list, lv, 0);
		offline(edit, R.id.my_accsecurity_shipadrs_editinfo_save_tv);
		offline(edit, R.id.my_accsecurity_shipadrs_editinfo_delete_bt);
		// Clears old toasts, so the wait can only match a message from this list load and not one
		// left by the delete.
		ShadowToast.reset();
		click(hub, R.id.my_accsecurity_shipadrs_ll);
		MyAccsecurityShipadrsActivity list2 = next(hub, MyAccsecurityShipadrsActivity.class);
		waitUntil(() -> "网络未连接".equals(lastToast()));
		// A failed load still hides the loading block and shows the list.
		assertEquals(View.GONE, list2.findViewById(R.id.my_accsecurity_shipadrs_loading_ll).getVisibility());
		assertEquals(View.VISIBLE, list2.findViewById(R.id.my_accsecurity_shipadrs_lv).getVisibility());
		// None of the offline actions changed the backend, so one address is left.
		assertEquals(1, user.addresses.size());
	}

	/** Offline, the button's loading popup closes with 网络未连接 and the screen stays. */
	private void offline(Activity screen, int button) {
		// Without this reset, a no-network message from an earlier step could satisfy the wait at
		// once.
		ShadowToast.reset();
		click(screen, button);
		PopupWindow load = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		waitUntil(() -> "网络未连接".equals(lastToast()));
		assertFalse(load.isShowing());
		assertFalse(screen.isFinishing());
	}

	/** New address through the form and the region picker (ID-0831); the list reloads. */
	private void add(MyAccsecurityShipadrsActivity list, String name, String phone, boolean isDefault,
			String city, String area) {
		MyAccsecurityShipadrsBuildnewActivity form = fill(list, name, phone, isDefault, city, area);
		click(form, R.id.my_accsecurity_shipadrs_buildnew_save_tv);
		waitUntil(form::isFinishing);
		assertEquals("新增地址成功", lastToast());
		// Hands the form's result back so the address list reloads.
		back(list, form);
	}

	/** The new-address form, filled and its region picked, not yet saved. */
	private MyAccsecurityShipadrsBuildnewActivity fill(MyAccsecurityShipadrsActivity list, String name, String phone,
			boolean isDefault, String city, String area) {
		click(list, R.id.my_accs_shipadrs_bulidnew_tv);
		MyAccsecurityShipadrsBuildnewActivity form = next(list, MyAccsecurityShipadrsBuildnewActivity.class);
		type(form, R.id.my_accsecurity_shipadrs_buildnew_body_infotips_name_et, name);
		type(form, R.id.my_accsecurity_shipadrs_buildnew_body_infotips_phone_et, phone);
		type(form, R.id.my_accsecurity_shipadrs_buildnew_body_infotips_address_et, "中山路 2 号");
		click(form, R.id.my_accsecurity_shipadrs_buildnew_save_tv);
		// This message is checked right after the tap with no wait, so the missing region is
		// caught on the screen before any request is sent.
		assertEquals("信息填写不完整", lastToast());

		click(form, R.id.my_accsecurity_shipadrs_bulidnew_location_ll);
		MyAccsecurityShipadrsBuildnewPopupActivity picker = next(form, MyAccsecurityShipadrsBuildnewPopupActivity.class);
		// The province is derived from the city; only these two cities are used in the tests.
		String province = city.equals("青岛市") ? "山东省" : "江苏省";
		// The picker's path label goes from "" at the top level to the province, and then to
		// "province city", which is the path each pick waits for.
		pick(picker, province, "");
		pick(picker, city, province);
		pick(picker, area, province + " " + city);
		back(form, picker);
		// After picking, the form shows the three levels joined with "-".
		assertEquals(province + "-" + city + "-" + area,
				text(form.getWindow().getDecorView(), R.id.my_accsecurity_shipadrs_bulidnew_location_tv));
		// The default box is tapped only for addresses that are not the default, so the test
		// relies on the box starting ticked.
		if (!isDefault) {
			click(form, R.id.my_accsecurity_shipadrs_buildnew_default_cb);
		}
		return form;
	}

	/** Waits for the picker's level (shown path), then taps the row with that name twice, as a quick hand may. */
	private void pick(MyAccsecurityShipadrsBuildnewPopupActivity picker, String name, String path) {
		ListView lv = (ListView) picker.findViewById(R.id.buildnew_popup_body_lv);
		View root = picker.getWindow().getDecorView();
		// Waits for both the rows and the path label, so a tap never lands on the rows of the
		// previous level.
		waitUntil(() -> lv.getAdapter().getCount() > 0 && text(root, R.id.buildnew_popup_body_tv).equals(path));
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View item = lv.getAdapter().getView(i, null, lv);
			if (text(item, R.id.buildnew_popup_block_name_tv).equals(name)) {
				// The second tap on the same row follows at once. The next pick waits for the
				// exact path one level down, so going down two levels, or no level, fails.
				lv.performItemClick(item, i, i);
				lv.performItemClick(item, i, i);
				return;
			}
		}
		// Fails with the missing name when no row matches.
		assertTrue("no " + name, false);
	}

	private MyAccsecurityShipadrsEditinfoActivity editRow(Activity list, ListView lv, int position) {
		// The row is a fresh view built by the adapter, not a child of the list, so the tap relies
		// only on what getView sets up for that row.
		lv.getAdapter().getView(position, null, lv)
				.findViewById(R.id.my_accsecurity_shipadrs_body_block_editor_iv).performClick();
		return next(list, MyAccsecurityShipadrsEditinfoActivity.class);
	}
}
