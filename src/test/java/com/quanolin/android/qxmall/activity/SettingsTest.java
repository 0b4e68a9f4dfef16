/*
 * Tests the settings screens. Each settings row must start its screen. Feedback is checked for its
 * type, trimmed content, and the empty and offline cases. The message-alert switches must be kept
 * in SharedPreferences. Cache clearing goes through a confirm popup. The update check must
 * download a newer version under a progress notification, and the info pages must load into their
 * WebViews. Server effects are read through backend.shop(). check also fetches each info page over
 * HTTP and looks for text in it.
 */
package com.quanolin.android.qxmall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.quanolin.android.qxmall.AppTestCase;
import com.quanolin.android.qxmall.GlobalParams;
import com.quanolin.android.qxmall.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Feedback (ID-0821) and the settings screens: alerts, cache, update check (ID-0303) and the Z0412.aspx pages. */
public class SettingsTest extends AppTestCase {

	@Test
	public void settingsRowsOpenTheirScreens() {
		MySettingsActivity act = Robolectric.buildActivity(MySettingsActivity.class).setup().get();
		// ids and screens pair up by index, so both arrays must keep the same order and length.
		int[] ids = { R.id.msgalerts_tv, R.id.commonset_iv, R.id.my_settings_muster_chkupdate_ll, R.id.dscqx_l_iv,
				R.id.contactus_tv, R.id.dsccar_iv, R.id.dscapp_tv };
		Class<?>[] screens = { MySettingsMsgalertsActivity.class, MySettingsCommonsetActivity.class,
				MySettingsChkupdateActivity.class, MySettingsDscqxActivity.class, MySettingsContactusActivity.class,
				MySettingsDsccarActivity.class, MySettingsDscappActivity.class };
		for (int i = 0; i < ids.length; i++) {
			act.findViewById(ids[i]).performClick();
			// getNextStartedActivity removes each intent, so every click is checked on its own.
			assertEquals(screens[i].getName(),
					shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void feedbackReachesServer() {
		MyFeedbackActivity act = Robolectric.buildActivity(MyFeedbackActivity.class).setup().get();
		((Spinner) act.findViewById(R.id.mdlmy_feedback_stype_spi)).setSelection(2);
		((EditText) act.findViewById(R.id.my_feedback_content_et)).setText("  希望早上也能配送  ");
		act.findViewById(R.id.my_feedback_submit_bt).performClick();
		waitUntil(act::isFinishing);
		assertEquals("意见反馈提交成功", lastToast());
		assertEquals(1, backend.shop().feedback.size());
		Map<String, String> f = backend.shop().feedback.get(0);
		// Spinner position 2 is sent as this type.
		assertEquals("配送问题", f.get("stype"));
		// The content is sent without its surrounding spaces.
		assertEquals("希望早上也能配送", f.get("content"));
	}

	@Test
	public void emptyFeedbackShowsHint() {
		MyFeedbackActivity act = Robolectric.buildActivity(MyFeedbackActivity.class).setup().get();
		EditText et = (EditText) act.findViewById(R.id.my_feedback_content_et);
		// Whitespace-only content is refused like empty content.
		for (String text : new String[] { "", "   " }) {
			et.setText(text);
			act.findViewById(R.id.my_feedback_submit_bt).performClick();
			assertEquals("请输入您的意见或建议", lastToast());
		}
		// offline: the loading popup closes and says so
		goOffline();
		et.setText("希望早上也能配送");
		act.findViewById(R.id.my_feedback_submit_bt).performClick();
		// Taken right after the click, while the loading popup shows.
		PopupWindow load = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		waitUntil(() -> "网络未连接".equals(lastToast()));
		assertFalse(load.isShowing());
		assertFalse(act.isFinishing());
		// A failed submit leaves the screen open and stores nothing.
		assertTrue(backend.shop().feedback.isEmpty());
	}

	@Test
	public void messageAlertSwitchesAreKept() {
		MySettingsMsgalertsActivity act = Robolectric.buildActivity(MySettingsMsgalertsActivity.class).setup().get();
		CheckBox remind = (CheckBox) act.findViewById(R.id.my_settings_msgalerts_remind_cb);
		CheckBox sound = (CheckBox) act.findViewById(R.id.my_settings_msgalerts_sound_cb);
		CheckBox shake = (CheckBox) act.findViewById(R.id.my_settings_msgalerts_vibration_cb);
		// 默认：提醒关，声音、振动开
		assertFalse(remind.isChecked());
		assertTrue(sound.isChecked() && shake.isChecked());
		// Turns reminders on and vibration off; sound is left as it is.
		remind.performClick();
		shake.performClick();

		// A new instance must read the switches back from storage.
		MySettingsMsgalertsActivity again = Robolectric.buildActivity(MySettingsMsgalertsActivity.class).setup().get();
		assertTrue(((CheckBox) again.findViewById(R.id.my_settings_msgalerts_remind_cb)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.my_settings_msgalerts_sound_cb)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.my_settings_msgalerts_vibration_cb)).isChecked());
		// Each default is the opposite of the expected value, so these pass only if a value was
		// stored.
		assertTrue(again.getSharedPreferences("remind_config", 0).getBoolean("Remind_Status", false));
		assertFalse(again.getSharedPreferences("shake_config", 0).getBoolean("Shake_Status", true));
	}

	@Test
	public void clearCacheEmptiesPictureFolder() throws Exception {
		File dir = new File(GlobalParams.LOCAL_SAVE_PATH, "upload");
		dir.mkdirs();
		File pic = new File(dir, "p1.png");
		// An empty file is enough for the cache folder to be non-empty.
		new FileOutputStream(pic).close();
		MySettingsCommonsetActivity act = Robolectric.buildActivity(MySettingsCommonsetActivity.class).setup().get();

		act.findViewById(R.id.my_settings_commonset_cache_tv).performClick();
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pw.getContentView().findViewById(R.id.my_convert_pw_cancel).performClick();
		// Cancel keeps the files.
		assertTrue(pic.exists());

		// The cache text is a second way to open the same confirm popup.
		act.findViewById(R.id.my_settings_commonset_cache_text_tv).performClick();
		pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pw.getContentView().findViewById(R.id.my_convert_pw_ok).performClick();
		assertFalse(pw.isShowing());
		// The whole save folder goes, not just its upload subfolder.
		assertFalse(new File(GlobalParams.LOCAL_SAVE_PATH).exists());
	}

	@Test
	public void updateDownloadsNewerVersion() {
		// The download writes to external storage, which must be mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MySettingsChkupdateActivity act = Robolectric.buildActivity(MySettingsChkupdateActivity.class).setup().get();
		TextView newest = (TextView) act.findViewById(R.id.my_settings_chkupdate_newversion_tv);
		waitUntil(() -> newest.getText().length() > 0);
		assertEquals("v 1", ((TextView) act.findViewById(R.id.my_settings_chkupdate_version_tv)).getText().toString());
		// Installed version 1 against the server's 2, each shown with a "v " prefix.
		assertEquals("v 2", newest.getText().toString());

		act.findViewById(R.id.my_settings_chkupdate_update_bt).performClick();
		assertEquals("开始下载新版本\t可在通知栏查看下载进度", lastToast());
		NotificationManager nm = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
		// Progress is shown as notification 1 with a custom layout.
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals(R.layout.content_view, n.contentView.getLayoutId());
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pw.isShowing());

		// The file name carries the new version number, 2.
		File apk = new File(Environment.getExternalStorageDirectory(), "qixin_v2.apk");
		// The popup closes when the download ends.
		waitUntil(() -> !pw.isShowing());
		assertTrue(apk.length() > 0);
		assertTrue(new String(readAll(apk), StandardCharsets.UTF_8).startsWith("qxmall stand-in update package, version 2"));
		// 下载结束后进度通知撤下
		assertNull(shadowOf(nm).getNotification(1));
	}

	@Test
	public void updateNotNeededWhenServerIsNotNewer() throws Exception {
		// 已装的版本与服务器相同
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
		MySettingsChkupdateActivity act = Robolectric.buildActivity(MySettingsChkupdateActivity.class).setup().get();
		TextView newest = (TextView) act.findViewById(R.id.my_settings_chkupdate_newversion_tv);
		waitUntil(() -> newest.getText().length() > 0);
		act.findViewById(R.id.my_settings_chkupdate_update_bt).performClick();
		assertEquals("已是最新版本", lastToast());
		NotificationManager nm = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
		// No download starts, so no notification is posted.
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}

	@Test
	public void infoPagesLoadTheirZ0412Page() throws Exception {
		// The contact page comes from another host than the other three.
		check(Robolectric.buildActivity(MySettingsContactusActivity.class).setup().get(), R.id.my_settings_contactus_wv,
				"http://test.shop-host.example/qappx/Z0412.aspx?&type=联系我们", "客服电话");
		check(Robolectric.buildActivity(MySettingsDsccarActivity.class).setup().get(), R.id.my_settings_dsccar_content_wv,
				"http://test.shop.example/qappx/Z0412.aspx?&type=配送说明", "次日达");
		check(Robolectric.buildActivity(MySettingsDscappActivity.class).setup().get(), R.id.my_settings_dscapp_content_wv,
				"http://test.shop.example/qappx/Z0412.aspx?&type=app说明", "在线选购");
		check(Robolectric.buildActivity(MySettingsDscqxActivity.class).setup().get(), R.id.my_settings_dscqx_content_wv,
				"http://test.shop.example/qappx/Z0412.aspx?&type=关于", "生鲜商城客户端");
	}

	/** The WebView loaded the URL, and that page (fetched as a WebView does, UTF-8 percent-encoded) holds the text. */
	private static void check(CommonActivity act, int wvId, String url, String text) throws Exception {
		// The WebView gets the URL with its non-ASCII text unencoded.
		assertEquals(url, shadowOf((WebView) act.findViewById(wvId)).getLastLoadedUrl());
		// toASCIIString percent-encodes the non-ASCII query as UTF-8 before the URL is opened.
		HttpURLConnection c = (HttpURLConnection) URI.create(URI.create(url).toASCIIString()).toURL().openConnection();
		// The URL is the failure message, so a failing page names itself.
		assertEquals(url, 200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(page, page.contains(text));
		}
	}

	/**
	 * Wraps IOException so callers need not declare it.
	 */
	private static byte[] readAll(File f) {
		try (InputStream in = new java.io.FileInputStream(f)) {
			return in.readAllBytes();
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}
}
