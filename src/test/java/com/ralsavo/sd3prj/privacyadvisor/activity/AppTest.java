/*
 * Base class for the screen tests: it runs each test under Robolectric and fakes what the app
 * reads from the device. That covers the top task, the app's own icon and the double-tap guard's
 * static time. Helpers launch home, pick a pager tab, install fake apps, tap views by their text
 * and run the main looper until work from other threads shows up. Screens are built one at a time:
 * a test taps, then startNext turns the intent the app asked for into the next activity. waitFor
 * needs a condition that the main looper can make true, or it fails after 20 seconds.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsavo.sd3prj.privacyadvisor.R;
import com.ralsavo.sd3prj.privacyadvisor.util.PrivacyUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as the launcher does and reads what its screens show. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * The Robolectric application, set again for each test by setUpDevice.
	 */
	protected Application app;

	@Before
	public void setUpDevice() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The screens' onStop reads the top task; this app stays on top.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// The only running task reports pahome as its top activity.
		task.topActivity = new ComponentName(app, pahome.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		// Robolectric knows no icon of this app, which the app-scan report lists too.
		shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new ColorDrawable());
		// The double-tap guard keeps its time in a static field across tests.
		Field last = PrivacyUtils.class.getDeclaredField("lastCallTime");
		last.setAccessible(true);
		last.setLong(null, 0);
	}

	/**
	 * The launcher intent for this app, resolved through the package manager.
	 */
	protected Intent launchIntent() {
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	/** pahome from the launcher intent, after the tutorial has been seen. */
	protected pahome launchHome() {
		return launchHome(launchIntent());
	}

	protected pahome launchHome(Intent intent) {
		return homeController(intent).get();
	}

	protected ActivityController<pahome> homeController(Intent intent) {
		// Marks the tutorial as seen before building, so home skips it. setup runs create, start
		// and resume.
		app.getSharedPreferences("PrivacyAdvisor", 0).edit().putBoolean("isFirstIn", false).commit();
		return Robolectric.buildActivity(pahome.class, intent).setup();
	}

	/** The tab activity that home shows as pager page 1 to 4. */
	protected static Activity tab(pahome home, int page) {
		// The page view holds a content frame whose first child carries the tab activity as its
		// context, which is how the activity is recovered.
		ViewGroup content = ((View) home.pageViews.get(page)).findViewById(android.R.id.content);
		return (Activity) content.getChildAt(0).getContext();
	}

	/** Taps Scan on the app-scan tab and waits until the scan opens its report. */
	protected void scanApps(paasmain scanTab) throws InterruptedException {
		tap(scanTab, R.string.scan);
		// peek leaves the intent queued, so startNext can still take it afterwards.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
	}

	/** The detail screen of a scanned app, opened as the category list opens it. */
	protected paasreportap openDetail(String packageName, String label) {
		Intent open = new Intent(app, paasreportap.class).putExtra("App_PackageName", packageName)
				.putExtra("App_Name", label);
		return Robolectric.buildActivity(paasreportap.class, open).setup().get();
	}

	/** Builds the screen that the app last asked to start, as Android would. */
	protected <T extends Activity> T startNext(Class<T> expected) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		// A null intent or another class fails the test with the intent in the message. Otherwise
		// the same intent, extras included, builds the screen.
		if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
		}
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void later(long millis) {
		// Moves the main looper's clock on by millis and runs what falls due, with no real
		// waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the condition holds, for work on other threads. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Deadline of 20 seconds. Each round sleeps 10 ms of real time for the other thread, then
		// runs the main looper so that thread's posts are delivered, then checks again.
		long end = System.nanoTime() + 20_000_000_000L;
		while (!condition.getAsBoolean()) {
			if (System.nanoTime() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
			idle();
		}
	}

	/**
	 * Installs a launcher app with its label, permissions and APK file; stats may be null.
	 */
	protected PackageInfo installApp(String packageName, String label, PackageStats stats, String... permissions)
			throws IOException {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// Every installed app reports version "2.1".
		info.versionName = "2.1";
		info.requestedPermissions = permissions;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		// A real file under the cache dir, named after the package, so sourceDir points at
		// something that exists.
		File apk = new File(app.getCacheDir(), packageName + ".apk");
		try (FileOutputStream out = new FileOutputStream(apk)) {
			out.write(("apk of " + packageName).getBytes());
		}
		info.applicationInfo.sourceDir = apk.getPath();
		shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable());
		ActivityInfo main = new ActivityInfo();
		main.packageName = packageName;
		main.name = packageName + ".Main";
		main.applicationInfo = info.applicationInfo;
		info.activities = new ActivityInfo[] { main };
		// With stats, Robolectric's addPackage also records the sizes; without them the package is
		// installed plainly.
		if (stats == null) {
			shadowOf(app.getPackageManager()).installPackage(info);
		} else {
			shadowOf(app.getPackageManager()).addPackage(info, stats);
		}
		// Registering a resolve entry for ACTION_MAIN with CATEGORY_LAUNCHER makes launcher
		// queries return the app. Each call adds one more entry for the same intent.
		ResolveInfo launcherEntry = new ResolveInfo();
		launcherEntry.activityInfo = main;
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcherEntry);
		return info;
	}

	/** The colour in the middle of an image, which tells the placeholder images apart. */
	protected static int colourOf(Drawable drawable) {
		// A drawable that is not a BitmapDrawable throws ClassCastException here.
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** Clicks the shown view with this text, as a user taps a button wired through android:onClick. */
	protected static void tap(Activity activity, int textId) {
		// Only the first match found depth-first from the decor view is clicked.
		View view = find(activity.getWindow().getDecorView(), activity.getString(textId));
		if (view == null) {
			throw new AssertionError("no shown view with text " + activity.getString(textId));
		}
		view.performClick();
	}

	private static View find(View view, String text) {
		// A hidden view hides its whole subtree, so only what a user could see can match; GONE and
		// INVISIBLE both count as hidden.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The text must match exactly. Buttons are TextViews, so they match too.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The lock that Robolectric's package manager takes; holding it keeps a scan thread waiting at
	 * its first package query.
	 */
	protected static Object packageManagerLock() throws ReflectiveOperationException {
		// The field is static, hence get(null). The name must match Robolectric's shadow, or this
		// throws.
		Field lock = Class.forName("org.robolectric.shadows.ShadowPackageManager").getDeclaredField("lock");
		lock.setAccessible(true);
		return lock.get(null);
	}

	/** The texts a view tree shows, in order. */
	protected static List<String> shownTexts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Views with empty text add nothing. The order is depth-first, parent before children.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
