/*
 * Runs the system scan tab of home (passmain) and the two screens it opens, the process killer and
 * the cache cleaner, on a faked device. Storage, installed packages, running processes, package
 * stats and the lock settings service are set through Robolectric shadows and AppTest helpers.
 * passmain keeps its views and scanFinished in static fields. The tests click phoneImage to start
 * a scan, wait for scanFinished, then read those fields directly.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsavo.sd3prj.privacyadvisor.R;

import com.android.internal.widget.ILockSettings;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowStatFs;

public class SystemScanTest extends AppTest {

	private passmain scanTab() {
		return (passmain) tab(launchHome(), 1);
	}

	private void scan(passmain scan) throws InterruptedException {
		passmain.phoneImage.performClick();
		// The scan runs on its own thread, so waitFor polls until that thread flags the end.
		waitFor(() -> passmain.scanFinished);
	}

	@Test
	public void scanReportsHighRiskWithoutAntivirusOrLock() throws Exception {
		// 1000 blocks with 400 free. The storage line shows used over total: 600 and 1000 blocks
		// of 4096 bytes, counted in millions of bytes, give 2.46 MB / 4.10 MB.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400);
		installApp("com.example.maps", "Maps", null);
		passmain scan = scanTab();
		assertEquals(View.VISIBLE, passmain.phoneImage.getVisibility());

		scan(scan);

		assertEquals(360, scan.progress);
		// With no antivirus package and no screen lock the score is high, the phone and antivirus
		// icons take red tones, and both the download and setting buttons are offered.
		assertEquals(scan.getString(R.string.high), passmain.scoreText.getText().toString());
		assertEquals(Color.parseColor("#FFE0E3"), colourOf(passmain.phoneImage.getDrawable()));
		assertEquals(Color.parseColor("#C62828"), colourOf(passmain.antivirusIcon.getDrawable()));
		assertEquals(View.VISIBLE, passmain.downloadButton.getVisibility());
		assertEquals(View.VISIBLE, passmain.settingButton.getVisibility());
		assertEquals(" 2.46 MB / 4.10 MB", passmain.storageText.getText().toString());
		assertTrue(passmain.memoryText.getText().toString().contains(" / "));
		assertFalse(passmain.memoryText.getText().toString().contains("-"));
		// Two launcher apps (Maps and this one), this one running.
		assertEquals(" 1 / 2", passmain.runningAppsText.getText().toString());

		// The download button opens the market search and the setting button opens the screen that
		// sets a new password.
		passmain.downloadButton.performClick();
		assertEquals(Uri.parse("market://search?q=pub:SampleDeveloper"), shadowOf(app).getNextStartedActivity().getData());
		later(1100);
		passmain.settingButton.performClick();
		assertEquals("android.app.action.SET_NEW_PASSWORD", shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void antivirusAndScreenLockLowerTheRisk() throws Exception {
		// The scan counts this package as antivirus, which lowers the score to mid and hides the
		// download button.
		installApp("com.avast.android.mobilesecurity", "Avast", null);
		passmain scan = scanTab();
		scan(scan);
		assertEquals(scan.getString(R.string.mid), passmain.scoreText.getText().toString());
		assertEquals(Color.parseColor("#FFF59D"), colourOf(passmain.phoneImage.getDrawable()));
		assertEquals(View.INVISIBLE, passmain.downloadButton.getVisibility());
		assertEquals(View.VISIBLE, passmain.settingButton.getVisibility());

		// Setting lock_pattern_autolock to 1 counts as a screen lock, giving low risk, a green
		// lock icon and a hidden setting button.
		Settings.Secure.putInt(app.getContentResolver(), "lock_pattern_autolock", 1);
		scan(scan);
		assertEquals(scan.getString(R.string.low), passmain.scoreText.getText().toString());
		assertEquals(Color.parseColor("#C8E6C9"), colourOf(passmain.phoneImage.getDrawable()));
		assertEquals(Color.parseColor("#2E7D32"), colourOf(passmain.keyguardIcon.getDrawable()));
		assertEquals(View.INVISIBLE, passmain.settingButton.getVisibility());

		// A complex numeric PIN, as the lock settings service reports its password type.
		Settings.Secure.putInt(app.getContentResolver(), "lock_pattern_autolock", 0);
		// With autolock off again, only the password type reported by the lock settings service
		// keeps the score low.
		lockSettingsReport(196608L);
		try {
			scan(scan);
			assertEquals(scan.getString(R.string.low), passmain.scoreText.getText().toString());
		} finally {
			// Reset in finally so that later tests get the default answer back even if an assert
			// fails.
			lockSettingsReport(null);
		}
	}

	/** A lock_settings service answering every password type query with type, or the default. */
	private static void lockSettingsReport(Long type) {
		ShadowServiceManager.addBinderService("lock_settings", ILockSettings.class,
				(ILockSettings) Proxy.newProxyInstance(ILockSettings.class.getClassLoader(),
						new Class<?>[] { ILockSettings.class }, (proxy, method, args) -> type != null ? type : args[1]));
	}

	@Test
	public void homeRestartRefreshesTheReport() throws Exception {
		ActivityController<pahome> controller = homeController(launchIntent());
		pahome home = controller.get();
		passmain.phoneImage.performClick();
		waitFor(() -> passmain.scanFinished);
		assertEquals(home.getString(R.string.high), passmain.scoreText.getText().toString());

		installApp("com.avast.android.mobilesecurity", "Avast", null);
		// A full stop and restart of home reruns the report without another click and picks up the
		// newly installed package.
		controller.pause().stop().restart().start().resume();
		assertEquals(home.getString(R.string.mid), passmain.scoreText.getText().toString());
		assertEquals(View.INVISIBLE, passmain.downloadButton.getVisibility());
	}

	@Test
	public void cancelStopsAScanAndReturnsToTheStartView() throws Exception {
		passmain scan = scanTab();
		View cancel = scan.findViewById(R.id.btn_cancel);
		// The scan thread waits on the package manager until cancel has been pressed.
		synchronized (packageManagerLock()) {
			passmain.phoneImage.performClick();
			// Spins until the scan thread is blocked on the held lock, so cancel lands while a
			// scan is under way, not before it starts or after it ends.
			while (scan.scanThread.getState() != Thread.State.BLOCKED) {
				Thread.sleep(1);
			}
			assertTrue(scan.scanning);
			assertEquals(View.VISIBLE, cancel.getVisibility());
			assertEquals(View.VISIBLE, scan.layout1.getVisibility());
			cancel.performClick();
		}
		// Leaving the synchronized block lets the thread go on. join waits at most 10 s, and
		// idle() runs before the views are checked.
		scan.scanThread.join(10000);
		idle();

		// A cancelled scan never sets scanFinished, and the start view is shown again in place of
		// the progress layout.
		assertFalse(scan.scanning);
		assertFalse(passmain.scanFinished);
		assertEquals(View.VISIBLE, scan.scanLayout.getVisibility());
		assertEquals(View.INVISIBLE, scan.layout1.getVisibility());
		assertEquals(View.INVISIBLE, cancel.getVisibility());
	}

	@Test
	public void killAppsKillsTheCheckedRunningApps() throws Exception {
		installApp("com.example.maps", "Maps", null);
		installApp("com.example.chat", "Chat", null);
		installApp("com.example.idle", "Idle", null);
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// This app runs too, listed last; it is never killed.
		shadowOf(am).setProcesses(Arrays.asList(process("com.example.maps"), process("com.example.chat"),
				process(app.getPackageName())));

		scanTab().onClickKillApp(null);
		passkillall kill = startNext(passkillall.class);
		ListView list = (ListView) kill.findViewById(R.id.list);
		assertEquals(3, list.getAdapter().getCount());
		// All three rows start checked, so the button counts 3.
		assertEquals("Kill process (3)", kill.killButton.getText().toString());

		View chatRow = list.getAdapter().getView(1, null, list);
		assertEquals("Chat", ((TextView) chatRow.findViewById(R.id.textView1)).getText().toString());
		assertTrue(((CheckBox) chatRow.findViewById(R.id.cb)).isChecked());
		// Clicking a row toggles its box. One click unchecks Chat, and two more clicks leave it
		// unchecked again.
		list.performItemClick(chatRow, 1, 1);
		assertEquals("Kill process (2)", kill.killButton.getText().toString());
		list.performItemClick(chatRow, 1, 1);
		list.performItemClick(chatRow, 1, 1);
		assertEquals("Kill process (2)", kill.killButton.getText().toString());

		later(1100);
		kill.findViewById(R.id.killprocessbutton).performClick();
		// getBackgroundPackage holds the last package passed to killBackgroundProcesses. That is
		// Maps, since Chat is unchecked and this app, listed last, is skipped.
		assertEquals("com.example.maps", shadowOf(am).getBackgroundPackage());
		// The list is reloaded with every box checked again.
		assertEquals("Kill process (3)", kill.killButton.getText().toString());
	}

	private static ActivityManager.RunningAppProcessInfo process(String name) {
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
		info.processName = name;
		return info;
	}

	@Test
	public void cleanCacheListsCachesLargestFirstWithTheirTotal() throws Exception {
		// The package with a zero cache is left out of the list, so only two rows remain.
		installApp("com.example.small", "Small", stats("com.example.small", 2048));
		installApp("com.example.big", "Big", stats("com.example.big", 3L * 1024 * 1024));
		installApp("com.example.none", "None", stats("com.example.none", 0));

		scanTab().onClickFreeMem(null);
		passcleancache clean = startNext(passcleancache.class);
		idle();
		ListView list = (ListView) clean.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		// Sizes count in units of 1024, largest first: 3 * 1024 * 1024 bytes shows as 3 MB and
		// 2048 bytes as 2 KB.
		assertEquals("Cache: 3 MB", rowText(list, 0, R.id.textView2));
		assertEquals("Big", rowText(list, 0, R.id.textView1));
		assertEquals("Cache: 2 KB", rowText(list, 1, R.id.textView2));
		// The button shows the total, 3 MB plus 2 KB, as 3 MB.
		assertEquals("Clear cache\n(3 MB)", clean.clearCacheButton.getText().toString());

		later(1100);
		clean.findViewById(R.id.clearcachebutton).performClick();
		idle();
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void gigabyteCachesSortFirstAndShowInGigabytes() throws Exception {
		installApp("com.example.small", "Small", stats("com.example.small", 2048));
		// 7 * 1024^3 / 2 bytes is 3.5 units of 1024^3, shown as 3.5 GB and sorted above the 2 KB
		// cache.
		installApp("com.example.huge", "Huge", stats("com.example.huge", 7L * 1024 * 1024 * 1024 / 2));
		// Built directly rather than opened from the scan tab.
		passcleancache clean = org.robolectric.Robolectric.buildActivity(passcleancache.class).setup().get();
		idle();
		ListView list = (ListView) clean.findViewById(R.id.list);
		assertEquals("Huge", rowText(list, 0, R.id.textView1));
		assertEquals("Cache: 3.5 GB", rowText(list, 0, R.id.textView2));
		assertEquals("Clear cache\n(3.5 GB)", clean.clearCacheButton.getText().toString());
	}

	/**
	 * Only cacheSize varies between packages; codeSize is fixed at 1000 for all of them.
	 */
	private static PackageStats stats(String packageName, long cache) {
		PackageStats stats = new PackageStats(packageName);
		stats.cacheSize = cache;
		stats.codeSize = 1000;
		return stats;
	}

	/**
	 * Builds a fresh row view for position and reads the text of the view with the given id.
	 */
	private static String rowText(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}
}
