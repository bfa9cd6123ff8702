/*
 * Drives the app-scan tab from start to finish on a Robolectric device. Three apps are installed
 * with chosen permissions and sizes, and the scan runs on its own thread. Each screen it leads to
 * is built from the intent the previous screen started. The AppTest helpers install the packages,
 * tap buttons by their text and run the main looper until the scan thread has opened its report.
 * The apps must be installed before Scan is tapped, because the scan reads the package manager
 * when it runs.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsavo.sd3prj.privacyadvisor.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AppScanTest extends AppTest {

	/**
	 * Page 2 of the home pager holds the scan tab.
	 */
	private paasmain scanTab() {
		return (paasmain) tab(launchHome(), 2);
	}

	/**
	 * Maps asks for three permissions and Dialer for one. Plain asks only for INTERNET, which no
	 * category counts, so Plain adds to the scan total but appears in no category.
	 */
	private void installScannedApps() throws Exception {
		installApp("com.example.maps", "Maps", null,
				"android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_SMS", "android.permission.INTERNET");
		PackageStats stats = new PackageStats("com.example.dialer");
		// Dialer alone gets stats so its detail screen can show a size: 3 MB of code plus 1 MB of
		// data reads as "4 MB".
		stats.codeSize = 3 * 1024 * 1024;
		stats.dataSize = 1024 * 1024;
		installApp("com.example.dialer", "Dialer", stats, "android.permission.READ_CALL_LOG");
		installApp("com.example.plain", "Plain", null, "android.permission.INTERNET");
	}

	@Test
	public void scanClassesAppsAndReportsDownToOneApp() throws Exception {
		installScannedApps();
		paasmain scan = scanTab();
		scanApps(scan);
		// Maps, Dialer, Plain and this app itself, which asks for phone state, contacts and call log.
		assertEquals("4/4", scan.progressText.getText().toString());

		paasreportmain report = startNext(paasreportmain.class);
		// Location: Maps; identity: this app; messages: Maps; contacts: Dialer and this app.
		// 5 entries of 4 x 4 give 31.
		assertEquals("31", ((TextView) report.findViewById(R.id.score)).getText().toString());
		// The red bar's height follows the score: with 31 it is 1200 - (int) (170 + 820 * 0.69) =
		// 1200 - 735 = 465 pixels, while its width stays 900.
		BitmapDrawable bar = (BitmapDrawable) ((ImageView) report.findViewById(R.id.score_red)).getDrawable();
		assertEquals(900, bar.getBitmap().getWidth());
		assertEquals(1200 - (int) (170 + 820 * (1 - 31 / 100.0)), bar.getBitmap().getHeight());
		ListView categories = (ListView) report.findViewById(R.id.list);
		assertEquals(4, categories.getAdapter().getCount());
		String[] counts = { "1", "1", "1", "2" };
		for (int i = 0; i < 4; i++) {
			View row = categories.getAdapter().getView(i, null, categories);
			assertEquals(counts[i], ((TextView) row.findViewById(R.id.num)).getText().toString());
		}
		// Row index 3 is contacts, the only category with two apps; tapping it opens that
		// category's app list.
		View contactsRow = categories.getAdapter().getView(3, null, categories);
		assertEquals(report.getString(R.string.class4), ((TextView) contactsRow.findViewById(R.id.Label)).getText().toString());

		categories.performItemClick(contactsRow, 3, 3);
		paasreport category = startNext(paasreport.class);
		assertEquals(report.getString(R.string.class4), ((TextView) category.findViewById(R.id.Label)).getText().toString());
		ListView apps = (ListView) category.findViewById(R.id.list);
		// Dialer and this app are both listed, with Dialer first.
		assertEquals(2, apps.getAdapter().getCount());
		View dialerRow = apps.getAdapter().getView(0, null, apps);
		assertEquals("Dialer", ((TextView) dialerRow.findViewById(R.id.textView1)).getText().toString());

		apps.performItemClick(dialerRow, 0, 0);
		paasreportap detail = startNext(paasreportap.class);
		// Pending main-looper work runs here, before the detail fields are read.
		idle();
		assertEquals("Dialer", ((TextView) detail.findViewById(R.id.App_name)).getText().toString());
		// installApp gives every test app version "2.1".
		assertEquals("2.1", ((TextView) detail.findViewById(R.id.version)).getText().toString());
		assertEquals("4 MB", ((TextView) detail.findViewById(R.id.size)).getText().toString());
		// The install date is expected to be the day the test runs, written as yyyy-MM-dd.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
				((TextView) detail.findViewById(R.id.installdate)).getText().toString());
		// Only item 4 shows an image, told apart by its centre colour; items 1 and 3 show none.
		assertNull(((ImageView) detail.findViewById(R.id.item1_checkbox)).getDrawable());
		assertNull(((ImageView) detail.findViewById(R.id.item3_checkbox)).getDrawable());
		assertEquals(Color.parseColor("#283593"), colourOf(((ImageView) detail.findViewById(R.id.item4_checkbox)).getDrawable()));

		// The app-details button starts the system settings page for Dialer's package URI.
		tap(detail, R.string.app_details);
		Intent settings = shadowOf(app).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals(Uri.parse("package:com.example.dialer"), settings.getData());

		// Back on the report starts home with AppScan set to true.
		report.onBackPressed();
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(pahome.class.getName(), home.getComponent().getClassName());
		assertTrue(home.getBooleanExtra("AppScan", false));
	}

	@Test
	public void cancelStopsTheScanAndShowsTheScanButtonAgain() throws Exception {
		installScannedApps();
		paasmain scan = scanTab();
		// Holding the package manager's lock keeps the scan thread blocked at its first query, so
		// Cancel is tapped before the scan has read any app.
		synchronized (packageManagerLock()) {
			tap(scan, R.string.scan);
			tap(scan, R.string.cancel);
		}
		// Once the lock is released, the looper clock moves on, the thread gets real time to reach
		// the cancel, and posted work runs. By then no report may have been started.
		later(1000);
		Thread.sleep(500);
		idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		// A second scan after a cancel still reaches the report.
		scanApps(scan);
		assertEquals(paasreportmain.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRemovedAppSendsTheUserHome() throws Exception {
		installScannedApps();
		scanApps(scanTab());
		// Drops the report intent that the scan started, so later checks see only new starts.
		shadowOf(app).getNextStartedActivity();

		Intent open = new Intent(app, paasreportap.class).putExtra("App_PackageName", "com.example.maps")
				.putExtra("App_Name", "Maps");
		ActivityController<paasreportap> detail = Robolectric.buildActivity(paasreportap.class, open).setup();
		// While Maps is still installed, opening its detail screen starts nothing.
		assertNull(shadowOf(app).getNextStartedActivity());

		shadowOf(app.getPackageManager()).removePackage("com.example.maps");
		// The screen notices the removal only when it comes back after a stop. It then shows a
		// toast and sends the user home, without finishing itself.
		detail.pause().stop().restart();
		assertEquals(app.getString(R.string.applist_changed), ShadowToast.getTextOfLatestToast());
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(pahome.class.getName(), home.getComponent().getClassName());
		assertTrue(home.getBooleanExtra("AppScan", false));
		assertFalse(detail.get().isFinishing());
	}
}
