package com.quanolin.android.qxmall.my;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quanolin.android.qxmall.AppTestCase;
import com.quanolin.android.qxmall.R;
import com.quanolin.android.qxmall.activity.MainTabActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Helpers for the account jobs: the app's tab host, typing, tapping, handing a result back. */
abstract class MyTabTestCase extends AppTestCase {

	/**
	 * The controller is kept so tests can drive the tab host's lifecycle.
	 */
	protected ActivityController<MainTabActivity> app;
	protected MainTabActivity tab;

	protected MainTabActivity startApp() {
		app = Robolectric.buildActivity(MainTabActivity.class).setup();
		tab = app.get();
		return tab;
	}

	/** A new user, logged in, on tab 5. */
	protected View myTab(String name, String phone, String password) {
		// Login comes before startApp, so the tab host starts already logged in.
		registerAndLogin(name, phone, password);
		startApp();
		return showMyTab();
	}

	/** Taps tab 5 of the app (logged in). */
	protected View showMyTab() {
		click(tab, R.id.main_tab_my_ll);
		// Idling the main looper lets the fragment attach before its view is read.
		shadowOf(Looper.getMainLooper()).idle();
		return tab.getCurrentFragment(5).getView();
	}

	protected static void type(Activity a, int id, String text) {
		TextView v = (TextView) a.findViewById(id);
		v.requestFocus();
		// Robolectric's Activity.getCurrentFocus() only knows the focus a test sets.
		shadowOf(a).setCurrentFocus(v);
		v.setText(text);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The child finished: its result goes back to the parent that started it. */
	protected static void back(Activity parent, Activity child) {
		// Robolectric does not deliver a finished child's result by itself. The child's starting
		// intent matches it to the request, and idling runs what the parent does next.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
