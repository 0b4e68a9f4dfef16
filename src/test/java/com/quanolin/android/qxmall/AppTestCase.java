package com.quanolin.android.qxmall;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import backend.BackendServer;

import com.quanolin.android.qxmall.http.MyData;
import com.quanolin.android.yhlibs.utils.MD5;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: each test runs against a fresh backend replacement (stubs/backend) that the
 * app reaches through the JVM's http proxy setting, with nobody logged in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected BackendServer backend;

	@Before
	public void startBackend() throws Exception {
		backend = BackendServer.start();
		for (Field f : GlobalParams.class.getFields()) {
			if (!Modifier.isFinal(f.getModifiers()) && f.getType() == String.class
					&& !f.getName().startsWith("DB_") && !f.getName().equals("LOCAL_SAVE_PATH")
					&& !f.getName().equals("VER_UPDATEURL")) {
				f.set(null, null);
			}
		}
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Runs the main looper while background work goes on, until the condition holds (10 s at most). */
	protected void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Registers a new user through the app's own MyData (SMS code, ID-0823) and logs in (ID-0304). */
	protected void registerAndLogin(String name, String phone, String password) {
		MyData data = new MyData(RuntimeEnvironment.getApplication());
		data.getShortMessage(phone);
		String pwd = MD5.createPassword(password);
		data.Registered(phone, backend.smsCode(phone), name, pwd, "");
		assertTrue("login failed", "Y".equals(data.login(name, pwd)));
	}

	/** Takes the device's network away: Android then reports no active network. */
	protected void goOffline() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** The text of the latest toast, or null. */
	protected String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Builds and shows the activity that {@code from} started last, with its intent. */
	protected <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no " + cls.getSimpleName() + " started",
				intent != null && cls.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
