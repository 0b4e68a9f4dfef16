/*
 * Tests editing personal info for a newly registered user: the nickname, real name and email edit
 * screens, the address screen with its three-level wheel, and a new avatar picked from the album.
 * openHub registers the user, opens tab 5 and then the info screen, and keeps that screen and the
 * backend user record in fields. The helper edit shows one rejected value and one saved value for
 * a screen. saveOffline checks that a save made offline closes its loading popup with the
 * no-network message and leaves the screen open. The backend record is then compared with what the
 * info screen shows.
 */
package com.quanolin.android.qxmall.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Shop;

import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.activity.MyPerinfoActivity;
import com.quanolin.android.qxmall.activity.MyPerinfoEaddressActivity;
import com.quanolin.android.qxmall.activity.MyPerinfoEemailActivity;
import com.quanolin.android.qxmall.activity.MyPerinfoErealnActivity;
import com.quanolin.android.qxmall.activity.MyPerinfoNicknameActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Personal info from tab 5: nickname, real name, email, address (wheel), avatar. */
public class PerinfoTest extends MyTabTestCase {

	/**
	 * Both fields are set by openHub, so each test calls it first.
	 */
	private MyPerinfoActivity hub;
	private Shop.User user;

	private void openHub() {
		View my = myTab("sunqi001", "13933330000", "pw123456");
		user = backend.shop().user("sunqi001");
		my.findViewById(R.id.my_perinfo_tv).performClick();
		hub = next(tab, MyPerinfoActivity.class);
	}

	/** Opens an edit screen from the hub and saves: the first text fails the screen's check, the second is saved. */
	private <T extends Activity> void edit(int row, Class<T> cls, int field, int save, String bad,
			String badToast, String good) {
		click(hub, row);
		T screen = next(hub, cls);
		type(screen, field, bad);
		click(screen, save);
		// Checked right after the tap with no wait, so the rule is applied on the screen before
		// any request.
		assertEquals(badToast, lastToast());
		type(screen, field, good);
		click(screen, save);
		waitUntil(screen::isFinishing);
		assertEquals("保存成功", lastToast());
		// Hands the result back, so the info screen shows the saved value.
		back(hub, screen);
	}

	/** Offline, saving on an edit screen closes its loading popup with 网络未连接 and the screen stays. */
	private void saveOffline(int row, Class<? extends Activity> cls, int field, int save, String text) {
		click(hub, row);
		Activity screen = next(hub, cls);
		type(screen, field, text);
		// Clears toasts only after typing, so the wait can only match a message caused by this
		// save.
		ShadowToast.reset();
		click(screen, save);
		PopupWindow load = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		waitUntil(() -> "网络未连接".equals(lastToast()));
		assertFalse(load.isShowing());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void editNameRealNameAndEmail() {
		openHub();
		// The rejected values each break one rule: "1号" starts with a digit, "Tom" has only three
		// English letters, and "sunqi.example" has no "@".
		edit(R.id.my_perinfo_nickname_ll, MyPerinfoNicknameActivity.class, R.id.my_perinfo_nickname_realname_et,
				R.id.my_perinfo_nickname_save_tv, "1号", "首字符必须是汉字或字母", "小七");
		edit(R.id.my_perinfo_realname_ll, MyPerinfoErealnActivity.class, R.id.my_perinfo_erealname_realname_et,
				R.id.my_perinfo_erealname_save_tv, "Tom", "必须是4-16个英文字符或2-4个中文", "孙七");
		edit(R.id.my_perinfo_email_ll, MyPerinfoEemailActivity.class, R.id.my_perinfo_eemail_email_et,
				R.id.my_perinfo_eemail_save_tv, "sunqi.example", "请输入正确的邮箱格式", "sunqi@mail.example");

		assertEquals("小七", user.snick_name);
		assertEquals("孙七", user.sreal_name);
		assertEquals("sunqi@mail.example", user.semail);
		View root = hub.getWindow().getDecorView();
		assertEquals("小七", text(root, R.id.my_perinfo_nickname_tv));
		assertEquals("孙七", text(root, R.id.my_perinfo_realname_tv));
		assertEquals("sunqi@mail.example", text(root, R.id.my_perinfo_email_tv));

		goOffline();
		saveOffline(R.id.my_perinfo_nickname_ll, MyPerinfoNicknameActivity.class, R.id.my_perinfo_nickname_realname_et,
				R.id.my_perinfo_nickname_save_tv, "小八");
		saveOffline(R.id.my_perinfo_realname_ll, MyPerinfoErealnActivity.class, R.id.my_perinfo_erealname_realname_et,
				R.id.my_perinfo_erealname_save_tv, "孙八");
		// The offline saves left the nickname and real name stored earlier.
		assertEquals("小七 孙七", user.snick_name + " " + user.sreal_name);
	}

	@Test
	public void editAddressWithTheWheel() {
		openHub();
		click(hub, R.id.my_perinfo_address_ll);
		MyPerinfoEaddressActivity screen = next(hub, MyPerinfoEaddressActivity.class);
		type(screen, R.id.my_perinfo_eaddress_address_et, "香港中路 8 号");
		click(screen, R.id.my_perinfo_eaddress_save_tv);
		// A street with no area picked is rejected.
		assertEquals("信息填写不完整", lastToast());

		click(screen, R.id.my_perinfo_eaddress_area_ll);
		PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		List<ListView> lists = new ArrayList<>();
		List<TextView> texts = new ArrayList<>();
		// Gathers the wheel's lists and text views in layout order; the three lists are taken as
		// province, city and area.
		collect(wheel.getContentView(), lists, texts);
		pick(lists.get(0), "山东省");
		pick(lists.get(1), "青岛市");
		pick(lists.get(2), "崂山区");
		// Confirms the wheel by tapping the text view that reads 确定.
		for (TextView t : texts) {
			if (t.getText().toString().equals("确定")) {
				t.performClick();
			}
		}
		assertEquals("山东省-青岛市-崂山区", text(screen.getWindow().getDecorView(), R.id.my_perinfo_eaddress_area_tv));
		click(screen, R.id.my_perinfo_eaddress_save_tv);
		waitUntil(screen::isFinishing);
		back(hub, screen);

		assertEquals("山东省 青岛市 崂山区 香港中路 8 号",
				user.slive_province + " " + user.slive_city + " " + user.slive_area + " " + user.saddress);
		assertEquals("山东省青岛市崂山区香港中路 8 号", text(hub.getWindow().getDecorView(), R.id.my_perinfo_address_tv));

		goOffline();
		saveOffline(R.id.my_perinfo_address_ll, MyPerinfoEaddressActivity.class, R.id.my_perinfo_eaddress_address_et,
				R.id.my_perinfo_eaddress_save_tv, "香港中路 9 号");
		// The offline save kept the street saved earlier.
		assertEquals("香港中路 8 号", user.saddress);
	}

	@Test
	public void changeTheAvatar() throws Exception {
		openHub();
		click(hub, R.id.my_perinfo_avatar_ll);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.my_perinfo_pw_avataredit_album_bt).performClick();
		// The album button asks for content through a started-for-result intent, which the test
		// answers below.
		Intent pick = shadowOf(hub).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

		// Copies a bundled PNG to a temporary file and returns its file URI as the album result.
		File photo = File.createTempFile("photo", ".png");
		byte[] bytes = getClass().getResourceAsStream("/backend/pictures/c1.png").readAllBytes();
		Files.write(photo.toPath(), bytes);
		shadowOf(hub).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// Remembers the old image name, so the wait can tell when the global avatar name has
		// changed.
		String before = user.shead_img;
		waitUntil(() -> !before.equals(GlobalParams.SHEAD_IMG) && "头像修改成功".equals(lastToast()));

		assertEquals(user.shead_img, GlobalParams.SHEAD_IMG);
		// The same bytes must be stored on the backend under the new name and written locally
		// under the save path joined with that name.
		assertArrayEquals(bytes, backend.shop().files.get(user.shead_img));
		assertArrayEquals(bytes, Files.readAllBytes(new File(GlobalParams.LOCAL_SAVE_PATH + user.shead_img).toPath()));
		hub.finish();
		back(tab, hub);
		// Once the info screen is finished, it must return RESULT_OK to the tab host.
		assertEquals(Activity.RESULT_OK, shadowOf(hub).getResultCode());
	}

	private static void collect(View v, List<ListView> lists, List<TextView> texts) {
		// ListView is checked before ViewGroup, so a list is collected as a whole and its rows are
		// not walked.
		if (v instanceof ListView) {
			lists.add((ListView) v);
		} else if (v instanceof TextView) {
			texts.add((TextView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), lists, texts);
			}
		}
	}

	private static void pick(ListView lv, String name) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Items are compared with name.equals, so each item is expected to be the name string
			// itself, and a null item simply does not match.
			if (name.equals(lv.getAdapter().getItem(i))) {
				lv.performItemClick(null, i, i);
				return;
			}
		}
		// Fails with the missing name when no item matches.
		assertTrue("no " + name, false);
	}
}
