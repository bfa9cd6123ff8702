/*
 * Checks the home activity pahome: its paged tabs and the radio buttons and indicator tied to
 * them. It also covers launch extras, the first-launch tutorial, exiting with a double back press
 * and every options menu item. Home is built through AppTest's launchHome and homeController, and
 * tab(home, n) returns the activity behind page n. The pager holds six pages but only pages 1 to 4
 * carry tabs; pages 0 and 5 send the pager back to the nearest tab. Started activities, toasts and
 * dialogs are read back through Robolectric's shadows.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsavo.sd3prj.privacyadvisor.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

	/** The README's start command runs this: the launcher starts home and it shows its tabs. */
	@Test
	public void launcherStartsHomeWithItsFourTabs() {
		pahome home = launchHome();

		// Six page views but four tabs: pages 0 and 5 are the bounce-back ends tested below, and
		// home opens on page 1, the system scan.
		assertEquals(6, home.pageViews.size());
		assertTrue(tab(home, 1) instanceof passmain);
		assertTrue(tab(home, 2) instanceof paasmain);
		assertTrue(tab(home, 3) instanceof CallBlockerActivity);
		assertTrue(tab(home, 4) instanceof FileEncryptionActivity);
		assertEquals(1, home.viewPager.getCurrentItem());
		assertTrue(home.btnSystemScan.isChecked());

		// Prints the visible texts of home and each tab to the test output; nothing is asserted on
		// them.
		System.out.println("Home screen: " + shownTexts(home.getWindow().getDecorView()));
		for (int page = 1; page <= 4; page++) {
			System.out.println("  tab " + page + " (" + tab(home, page).getClass().getSimpleName() + "): "
					+ shownTexts(tab(home, page).getWindow().getDecorView()));
		}
	}

	@Test
	public void homePausesResumesAndDestroysItsTabs() {
		// Pausing, resuming and destroying home reaches the tab activity too, so the tab follows
		// the controller's lifecycle.
		ActivityController<pahome> controller = homeController(launchIntent());
		Activity scan = tab(controller.get(), 1);
		assertTrue(scan.isResumed());
		controller.pause();
		assertFalse(scan.isResumed());
		controller.resume();
		assertTrue(scan.isResumed());
		controller.pause().stop().destroy();
		assertTrue(scan.isDestroyed());
	}

	@Test
	public void firstLaunchShowsTheTutorialUntilItsLastPageIsDragged() {
		// While the first-launch flag is unset, home finishes at once and the welcome pager is
		// started instead.
		pahome first = Robolectric.buildActivity(pahome.class, launchIntent()).setup().get();
		assertTrue(first.isFinishing());
		pawelcome welcome = startNext(pawelcome.class);
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.pager);
		assertEquals(8, pager.getAdapter().getCount());
		Set<Integer> pageColours = new HashSet<>();
		for (int page = 0; page < 8; page++) {
			pager.setCurrentItem(page, false);
			idle();
			// FragmentPagerAdapter tags each page fragment with the pager id and position, so this
			// fetches the fragment for page.
			Fragment shown = welcome.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
			// The support library wraps each page's own view in a frame.
			pageColours.add(colourOf(((ViewGroup) shown.getView()).getChildAt(0).getBackground()));
		}
		// Eight distinct background colours: every tutorial page has its own.
		assertEquals(8, pageColours.size());
		pager.setCurrentItem(0, false);
		idle();

		// A drag on a page before the last one only turns the page.
		drag(pager);
		// No activity is started, so a drag before the last page has not ended the tutorial.
		assertNull(shadowOf(app).getNextStartedActivity());

		pager.setCurrentItem(7, false);
		idle();
		// Dragging the last page stores isFirstIn false under PrivacyAdvisor, finishes the
		// tutorial and opens home on page 1.
		drag(pager);
		assertFalse(app.getSharedPreferences("PrivacyAdvisor", 0).getBoolean("isFirstIn", true));
		assertTrue(welcome.isFinishing());
		pahome home = startNext(pahome.class);
		assertFalse(home.isFinishing());
		assertEquals(1, home.viewPager.getCurrentItem());
	}

	/**
	 * Swipes leftwards from 10 px inside the right edge: ten moves of 30 px each 10 ms apart, then
	 * a lift 310 px from the edge at 120 ms, 300 px in all. It then runs idle() and later(1000)
	 * before returning, so the caller's checks see the outcome.
	 */
	private static void drag(ViewPager pager) {
		long t = SystemClock.uptimeMillis();
		float y = pager.getHeight() / 2f;
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pager.getWidth() - 10, y, 0));
		for (int i = 1; i <= 10; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					pager.getWidth() - 10 - i * 30, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, pager.getWidth() - 310, y, 0));
		idle();
		later(1000);
	}

	@Test
	public void radioButtonsAndSwipesSwitchTabsAndTheEndPagesBounceBack() {
		pahome home = launchHome();

		// The protection button selects page 3, turns itself light blue, greys the system scan
		// button and moves indicatorOffset to the rdo_pro dimension.
		home.btnProtection.performClick();
		assertEquals(3, home.viewPager.getCurrentItem());
		assertEquals(Color.parseColor("#90CAF9"), colourOf(home.btnProtection.getBackground()));
		assertEquals(Color.parseColor("#E0E0E0"), colourOf(home.btnSystemScan.getBackground()));
		assertEquals(home.getResources().getDimension(R.dimen.rdo_pro), home.indicatorOffset, 0);

		// The link also works the other way: turning the pager checks the matching button and
		// moves the indicator.
		home.viewPager.setCurrentItem(2);
		assertTrue(home.btnAppScan.isChecked());
		assertEquals(home.getResources().getDimension(R.dimen.rdo_appscan), home.indicatorOffset, 0);

		// Page 0 bounces to page 1, and page 5 to page 4.
		home.viewPager.setCurrentItem(0);
		assertEquals(1, home.viewPager.getCurrentItem());
		assertTrue(home.btnSystemScan.isChecked());

		home.viewPager.setCurrentItem(5);
		assertEquals(4, home.viewPager.getCurrentItem());
		assertTrue(home.btnEncryption.isChecked());
	}

	@Test
	public void extrasOpenTheirTabs() {
		// The AppScan extra opens page 2 and the CallBlocker extra opens page 3.
		assertEquals(2, launchHome(launchIntent().putExtra("AppScan", true)).viewPager.getCurrentItem());
		assertEquals(3, launchHome(launchIntent().putExtra("CallBlocker", true)).viewPager.getCurrentItem());
	}

	@Test
	public void backExitsOnlyWhenPressedTwiceWithinTwoSeconds() {
		pahome home = launchHome();

		// The first press only shows the exit toast.
		home.onBackPressed();
		assertFalse(home.isFinishing());
		assertEquals(home.getString(R.string.exit_program), ShadowToast.getTextOfLatestToast());

		// After 2100 ms the earlier press no longer counts, so this press is a new first one and
		// only the next press finishes home.
		later(2100);
		home.onBackPressed();
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void menuItemsDoTheirJobs() {
		pahome home = launchHome();
		RoboMenu menu = new RoboMenu(home);
		home.onCreateOptionsMenu(menu);
		// The menu is inflated into a RoboMenu so that items can be picked by id and handed to
		// onOptionsItemSelected.
		assertEquals(9, menu.size());

		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		// Three share targets. The chooser leaves out the Bluetooth one, makes the mail target its
		// main intent and offers the chat target as its only other choice.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(send,
				Arrays.asList(resolve("com.android.bluetooth", "BluetoothShare"), resolve("com.mail", "Compose"),
						resolve("com.chat", "Share")));
		home.onOptionsItemSelected(menu.findItem(R.id.action_share));
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("com.mail", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
		Object[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
		assertEquals(1, others.length);
		assertEquals("com.chat", ((Intent) others[0]).getPackage());

		home.onOptionsItemSelected(menu.findItem(R.id.action_moreapps));
		// More apps opens a market search URI while a market handler is not checked for.
		assertEquals(Uri.parse("market://search?q=pub:SampleDeveloper"), shadowOf(app).getNextStartedActivity().getData());

		home.onOptionsItemSelected(menu.findItem(R.id.action_help));
		// Help goes through a chooser that wraps a mailto SENDTO intent.
		Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());

		home.onOptionsItemSelected(menu.findItem(R.id.action_about));
		AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(((TextView) about.findViewById(R.id.about_txt1)).getText().toString().startsWith("Version 1.0"));

		// The message item shows a dialog of its own, not the about dialog again.
		home.onOptionsItemSelected(menu.findItem(R.id.action_message));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(ShadowDialog.getLatestDialog() != about);

		home.onOptionsItemSelected(menu.findItem(R.id.action_upgrade));
		assertEquals(home.getString(R.string.upgrade), ShadowToast.getTextOfLatestToast());
		home.onOptionsItemSelected(menu.findItem(R.id.action_description));
		assertEquals(home.getString(R.string.description), ShadowToast.getTextOfLatestToast());

		// How to use reopens the welcome tutorial.
		home.onOptionsItemSelected(menu.findItem(R.id.action_howtouse));
		assertNotNull(startNext(pawelcome.class));
	}

	@Test
	public void moreAppsFallsBackToTheWebWithoutAMarketApp() {
		pahome home = launchHome();
		RoboMenu menu = new RoboMenu(home);
		home.onCreateOptionsMenu(menu);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(home.getString(R.string.googleplay_website) + "SampleDeveloper"));
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, resolve("com.browser", "Browser"));
		// With activity checking on, starting an intent that nothing resolves throws. Only the web
		// URL has a resolver, the browser, so the market attempt fails and the web intent is the
		// one started.
		shadowOf(app).checkActivities(true);

		home.onOptionsItemSelected(menu.findItem(R.id.action_moreapps));
		assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());
	}

	@Test
	public void proMainOpensCleanCacheAndKillApps() {
		papromain pro = Robolectric.buildActivity(papromain.class).setup().get();
		// Clear cache starts passcleancache and kill app starts passkillall, checked by the
		// started component's class name.
		pro.OnClickClearCache(null);
		assertEquals(passcleancache.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		pro.OnClickKillApp(null);
		assertEquals(passkillall.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Builds a resolver entry whose activity name is the package joined to name by a dot, e.g.
	 * com.mail.Compose.
	 */
	private static ResolveInfo resolve(String packageName, String name) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + "." + name;
		return info;
	}
}
