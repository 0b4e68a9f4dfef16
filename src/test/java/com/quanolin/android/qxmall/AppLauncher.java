package com.quanolin.android.qxmall;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanolin.android.qxmall.activity.HomeActivity;
import com.quanolin.android.qxmall.activity.MainTabActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, against the backend replacement: launches HomeActivity as
 * Android does, follows it to MainTabActivity, and writes what a person sees to target/launch/
 * (screen.png and screen.txt, the visible text). Not part of the test suite; run it with
 * {@code mvn -B test -Dtest=AppLauncher}.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppLauncher extends AppTestCase {

	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
		Intent tabIntent = shadowOf(home).getNextStartedActivity();
		MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class, tabIntent).setup().get();
		final LinearLayout banner = (LinearLayout) tab.findViewById(R.id.home_banner_ll);
		waitUntil(() -> banner.getChildCount() > 0);

		View root = tab.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/launch");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"));
				PrintWriter text = new PrintWriter(new File(dir, "screen.txt"), "UTF-8")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			writeText(root, text);
		}
		System.out.println("What a person sees: " + dir.getAbsolutePath() + "/screen.png, screen.txt");
	}

	private static void writeText(View v, PrintWriter out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				writeText(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
