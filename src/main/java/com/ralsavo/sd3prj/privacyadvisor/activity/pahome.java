/*
 * Hosts the main screen. Four child activities, started through a LocalActivityManager, supply the
 * pages of a ViewPager that has a blank page at each end. A RadioGroup of four tabs drives the
 * pager while a sliding indicator marks the chosen tab. onCreate binds views, attaches listeners
 * and builds the pages in that order, then picks a start tab from intent extras such as AppScan
 * and CallBlocker. The lifecycle callbacks forward to the child activities, refresh static views
 * of passmain and CallBlockerActivity on restart, and close the database helper on destroy.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsavo.sd3prj.privacyadvisor.R;
import com.ralsavo.sd3prj.privacyadvisor.util.AppDatabaseHelper;
import com.ralsavo.sd3prj.privacyadvisor.util.DeviceInfo;
import com.ralsavo.sd3prj.privacyadvisor.util.PermissionSeeder;

import java.util.ArrayList;
import java.util.List;

public class pahome extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

	private ActionBar actionBar;
	ViewPager viewPager;
	HorizontalScrollView tabScroller;
	private RadioGroup radioGroup;
	private ImageView indicatorImage;
	/**
	 * Horizontal position where the indicator currently rests; each tab change slides it from here
	 * and then updates it.
	 */
	float indicatorOffset;
	/**
	 * Pages in pager order: 0 and 5 blank, 1 system scan, 2 app scan, 3 call blocker, 4
	 * encryption, matching the item indexes the tab handlers use.
	 */
	ArrayList pageViews;
	RadioButton btnSystemScan;
	RadioButton btnAppScan;
	RadioButton btnProtection;
	RadioButton btnEncryption;
	/**
	 * Runs the embedded child activities and receives create, resume, pause and destroy from this
	 * activity's own callbacks.
	 */
	private LocalActivityManager localActivityManager = null;
	private AppDatabaseHelper scanHelper;
	/**
	 * True between the first back press and the delayed reset; a second press during that window
	 * exits.
	 */
	boolean exitPending = false;
	private SharedPreferences preferences;
	/**
	 * Last created instance, returned by getInstance.
	 */
	static pahome instance;
	private Runnable delayedSetup = new ScrollRunnable(this);

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Boolean isFirstIn = false;
		instance = this;
		preferences = getSharedPreferences("PrivacyAdvisor", MODE_PRIVATE);
		isFirstIn = preferences.getBoolean("isFirstIn", true);
		// First launch goes to the welcome screen; finish() does not return, so the rest of
		// onCreate still runs.
		if (isFirstIn) {
			Intent intent = new Intent();
			intent.setClass(this, pawelcome.class);
			startActivity(intent);
			finish();
		}
		setContentView(R.layout.activity_home);
		// Lifts all StrictMode thread checks, so disk and network work on the main thread is not
		// flagged.
		if (Build.VERSION.SDK_INT > 9) {
			android.os.StrictMode.ThreadPolicy policy = new android.os.StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Opened here and closed in onDestroy.
		this.scanHelper = new AppDatabaseHelper(this);
		this.scanHelper.openDatabase();

		// The true argument keeps at most one child activity resumed at a time; dispatchCreate has
		// to come before setupPages starts any child.
		this.localActivityManager = new LocalActivityManager(this, true);
		localActivityManager.dispatchCreate(savedInstanceState);

		actionBar = getActionBar();
		actionBar.setIcon(getResources().getDrawable(R.drawable.ic_actionbar));
		actionBar.setDisplayHomeAsUpEnabled(true);

		Intent intent = getIntent();

		// Views must be bound before the listeners and pages use radioGroup and viewPager, so
		// these three calls keep this order.
		bindViews();

		setupListeners();

		this.setupPages();

		// setChecked fires onCheckedChanged through the listener already attached, and that
		// handler also moves the pager. At this point indicatorOffset is still 0, so the indicator
		// slides from the left edge. Tab items are 1 to 4; 0 and 5 are the blank end pages.
		if (intent.getBooleanExtra("AppScan", false)) {
			btnAppScan.setChecked(true);
			viewPager.setCurrentItem(2);
		} else if (intent.getBooleanExtra("init", false)) {
			finish();
		} else if (intent.getBooleanExtra("CallBlocker", false)) {
			btnProtection.setChecked(true);
			viewPager.setCurrentItem(3);
		} else {
			// Only the default start, with none of the handled extras, seeds the permission
			// classes.
			new PermissionSeeder().seedPermissionClasses(this);
			btnSystemScan.setChecked(true);
			viewPager.setCurrentItem(1);
		}

		// Records where the indicator now sits so the next tab change starts from there.
		this.indicatorOffset = this.getCheckedOffset();

		// Runs 100 ms later on the main thread.
		new Handler().postDelayed(delayedSetup, 100);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
        int risk;
		// passmain's static views are refreshed only after passmain reports a finished scan.
		if (passmain.scanFinished) {
			// Risk level is 2 when both antivirus and screen lock are present, 1 when one is
			// missing and 0 when both are; 0 shows the red image and high text, 1 the yellow image
			// and mid text, 2 the green image and low text.
			risk = 2;
			boolean antivirusOn = DeviceInfo.hasAntivirusInstalled(getApplicationContext());
			boolean keyguardOn = DeviceInfo.isScreenLockEnabled(getApplicationContext());

			if (!antivirusOn || !keyguardOn) {
				if (!antivirusOn && !keyguardOn) {
					risk = 0;
				} else {
					risk = 1;
				}
			}

			// Set risk message
			if (risk == 0) {
				passmain.phoneImage.setImageResource(R.drawable.scan_main_red_710_1200);
				passmain.scoreText.setText(R.string.high);
				passmain.riskText.setTextColor(getResources().getColor(R.color.radiobg_normal));
				passmain.scoreText.setTextColor(getResources().getColor(R.color.radiobg_normal));
			} else if (risk == 1) {
				passmain.phoneImage.setImageResource(R.drawable.scan_main_yellow_710_1200);
				passmain.scoreText.setText(R.string.mid);
				passmain.riskText.setTextColor(getResources().getColor(R.color.ProgressWheel_midnightblue));
				passmain.scoreText.setTextColor(getResources().getColor(R.color.ProgressWheel_midnightblue));
			} else {
				passmain.phoneImage.setImageResource(R.drawable.scan_main_green_710_1200);
				passmain.scoreText.setText(R.string.low);
				passmain.riskText.setTextColor(getResources().getColor(R.color.ProgressWheel_midnightblue));
				passmain.scoreText.setTextColor(getResources().getColor(R.color.ProgressWheel_midnightblue));
			}

			// The status text is the same in both branches; only the color, the icon and the
			// visibility of the download button change.
			if (antivirusOn == true) {
				passmain.antivirusStatusText.setText(getText(R.string.antivrus_status_desc));
				passmain.antivirusStatusText.setTextColor(getResources().getColor(R.color.desc_string));
				passmain.antivirusIcon.setImageResource(R.drawable.ic_checkbox_yes);
				passmain.downloadButton.setVisibility(View.INVISIBLE);
			} else {
				passmain.antivirusStatusText.setText(getText(R.string.antivrus_status_desc));
				passmain.antivirusStatusText.setTextColor(getResources().getColor(R.color.warning_red));
				passmain.antivirusIcon.setImageResource(R.drawable.ic_checkbox_no);
				passmain.downloadButton.setVisibility(View.VISIBLE);
			}

			// Same pattern for the screen lock, with the setting button shown only when the lock
			// is off.
			if (keyguardOn == true) {
				passmain.keyguardStatusText.setText(getText(R.string.keyguard_status_desc));
				passmain.keyguardStatusText.setTextColor(getResources().getColor(R.color.desc_string));
				passmain.keyguardIcon.setImageResource(R.drawable.ic_checkbox_yes);
				passmain.settingButton.setVisibility(View.INVISIBLE);
			} else {
				passmain.keyguardStatusText.setText(getText(R.string.keyguard_status_desc));
				passmain.keyguardStatusText.setTextColor(getResources().getColor(R.color.warning_red));
				passmain.keyguardIcon.setImageResource(R.drawable.ic_checkbox_no);
				passmain.settingButton.setVisibility(View.VISIBLE);
			}

			String storagemsg = DeviceInfo.getStorageInfo(getApplicationContext());
			passmain.storageText.setText(" " + storagemsg);

			String memmsg = DeviceInfo.getMemoryInfo(getApplicationContext());
			passmain.memoryText.setText(" " + memmsg);

			int appcount, rncount;
			appcount = DeviceInfo.countLauncherApps(getApplicationContext());
			rncount = DeviceInfo.countRunningLauncherApps(getApplicationContext());
			
			String runmsg;
			// Shown as running apps over total launcher apps, for example " 3 / 40".
			runmsg = " " + String.valueOf(rncount) + " / " + String.valueOf(appcount);

			passmain.runningAppsText.setText(runmsg);
		}

		// On each restart, while its panel is visible, the call-blocker log count is refreshed
		// from preferences whether or not a scan finished; it shows "0" when nothing is stored.
		if (CallBlockerActivity.logCountPanel.getVisibility() == View.VISIBLE) {
			CallBlockerActivity.logCountText.setText(preferences.getString("callblocker_log_count", "0"));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Each open dialog is marked, dismissed and cleared, so a later stop finds null and skips
		// it.
		if (FileEncryptionActivity.verifyDialog != null) {
			FileEncryptionActivity.markDialogShown(FileEncryptionActivity.verifyDialog);
			FileEncryptionActivity.verifyDialog.dismiss();
			FileEncryptionActivity.verifyDialog = null;
		}

		if (FileEncryptionActivity.setKeyDialog != null) {
			FileEncryptionActivity.markDialogShown(FileEncryptionActivity.setKeyDialog);
			FileEncryptionActivity.setKeyDialog.dismiss();
			FileEncryptionActivity.setKeyDialog = null;
		}

		ActivityManager am = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
		// Reads the package of the top activity in the most recent task; this activity finishes
		// unless that package is this app, com.android.vending or com.android.settings.
		List<ActivityManager.RunningTaskInfo> runningTask = am.getRunningTasks(1);
		ActivityManager.RunningTaskInfo currentTask = runningTask.get(0);
		String currentPackageName = currentTask.topActivity.getPackageName();
		if (!currentPackageName.equals("com.ralsavo.sd3prj.privacyadvisor")) {
			if (!currentPackageName.equals("com.android.vending")) {
				if (!currentPackageName.equals("com.android.settings"))
					finish();
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwards each lifecycle step to the child activities so they follow the host.
		localActivityManager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		localActivityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Children are destroyed before the helper opened in onCreate is closed.
		localActivityManager.dispatchDestroy(isFinishing());
		scanHelper.close();
	}

	/**
	 * Returns null until the first onCreate has run.
	 */
	public static pahome getInstance() {
		return instance;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// Share, more apps, help, about and how-to-use also pass the item to super and return its
		// result; upgrade, message and description return true directly.
		switch (item.getItemId()) {
		case R.id.action_share:
			shareApp();
			result = super.onOptionsItemSelected(item);
			break;
		case R.id.action_moreapps:
			openMarketSearch();
			result = super.onOptionsItemSelected(item);
			break;
		case R.id.action_help:
			sendFeedback();
			result = super.onOptionsItemSelected(item);
			break;
		case R.id.action_upgrade:
			Toast.makeText(this, item.getTitle(), Toast.LENGTH_LONG).show();
			break;
		case R.id.action_about:
			showDialog(1);
			result = super.onOptionsItemSelected(item);
			break;
		case R.id.action_message:
			showDialog(2);
			break;
		case R.id.action_howtouse:
			openTutorial();
			result = super.onOptionsItemSelected(item);
			break;
		case R.id.action_description:
			Toast.makeText(this, item.getTitle(), Toast.LENGTH_LONG).show();
			break;
		case R.id.action_crashreport:
			// Throws an unchecked exception on the main thread, which ends the app with a crash.
			throw new NullPointerException();
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	private void shareApp() {

		String url = "https://play.google.com/store/apps/details?id=com.ralsavo.sd3prj.privacyadvisor&"
				+ getString(R.string.app_url_language);
		String text = getString(R.string.share_app) + "!\n" + url;

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, text);

		// Builds one send intent per handler, each fixed to that handler's package, and skips any
		// handler whose package or activity name contains the lowercase text bluetooth.
		final PackageManager pm = getPackageManager();
		final List<ResolveInfo> actList = pm.queryIntentActivities(share, 0);
		if (!actList.isEmpty()) {
			final List<Intent> intentList = new ArrayList<Intent>();
			for (final ResolveInfo resolveInfo : actList) {
				final Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				final ActivityInfo activityInfo = resolveInfo.activityInfo;

				if (activityInfo.packageName.contains("bluetooth")
						|| activityInfo.name.contains("bluetooth")) {
					continue;
				}

				intent.putExtra(Intent.EXTRA_TEXT, text);
				intent.setPackage(activityInfo.packageName);
				intentList.add(intent);

			}

			// Every handler may be a bluetooth one, which leaves nothing to choose from.
			if (intentList.isEmpty())
				return;
			// The first intent becomes the chooser's target and the rest are added as extra
			// entries; with handlers A, a bluetooth one and C, the chooser wraps A and lists C.
			final Intent chooserIntent = Intent.createChooser(intentList.remove(0),
					getString(R.string.share));
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
					intentList.toArray(new Parcelable[] {}));
			startActivity(chooserIntent);

		}
	}

	private void openMarketSearch() {
		try {
			// Searches the market for the developer name; if no activity can open that link, the
			// catch opens the matching web search instead.
			String marketUrl = getResources().getString(R.string.market_search) + "SampleDeveloper";

			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
		} catch (ActivityNotFoundException ae) {

			String webUrl = getResources().getString(R.string.googleplay_website) + "SampleDeveloper";

			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));

		}
	}

	private void sendFeedback() {
		Intent mailto = new Intent(Intent.ACTION_SENDTO);
		// Opens a mail chooser with subject and body taken from resources; ACTION_SENDTO with a
		// mailto URI offers only apps that handle mailto.
		mailto.setData(Uri.parse("mailto:" + Uri.encode("support@privacyadvisor.example")));
		mailto.putExtra(
				Intent.EXTRA_SUBJECT,
				getResources().getString(R.string.feedback));
		mailto.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.body_text));
		startActivity(Intent.createChooser(mailto, getResources().getString(R.string.feedback)));
	}

	private void openTutorial() {
		Intent intent = new Intent();
		intent.setClass(this, pawelcome.class);
		// Starts the welcome screen without finishing this one, so back returns here.
		startActivity(intent);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		LayoutInflater factory = LayoutInflater.from(this);
		// Inflated for every id, though only the about dialog uses it; ids other than 1 and 2
		// return null.
		final View aboutView = factory.inflate(R.layout.dialog_about, null);

		switch (id) {
		// Reached through showDialog(1); Activity calls onCreateDialog only once per managed
		// dialog id, so the version text is read only on the first show.
		case 1:
			TextView aboutVersionTv = (TextView) aboutView.findViewById(R.id.about_txt1);
			try {
				aboutVersionTv.setText(getText(R.string.about_version) + " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName + " build 30230");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.ic_actionbar)
					.setTitle(R.string.about)
					.setView(aboutView)
					.setPositiveButton(R.string.ok, new HomeDialogNoOpListener(this)).create();

			break;
		case 2:

			dialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.ic_actionbar).setTitle(R.string.message)
					.setMessage("<<message content>>")
					.setPositiveButton(R.string.ok, new HomeDialogNoOpListener(this)).create();

			break;
		default:
		}
		return dialog;
	}

	private View startTabActivity(String tag, Intent intent) {
		// Starts the child activity under the given tag and returns the root view of its window to
		// serve as a page.
		Window window = this.localActivityManager.startActivity(tag, intent);
		return window.getDecorView();
	}

	private void setupPages() {

		Intent systemScanIntent = new Intent(this, passmain.class);
		Intent appScanIntent = new Intent(this, paasmain.class);
		Intent callBlockerIntent = new Intent(this, CallBlockerActivity.class);
		Intent encryptionIntent = new Intent(this, FileEncryptionActivity.class);

		pageViews = new ArrayList();
		// The same blank layout is inflated twice, once for each end.
		pageViews.add(getLayoutInflater().inflate(R.layout.layout_defule, null));
		pageViews.add(startTabActivity("A", systemScanIntent));
		pageViews.add(startTabActivity("B", appScanIntent));
		pageViews.add(startTabActivity("C", callBlockerIntent));
		pageViews.add(startTabActivity("D", encryptionIntent));
		pageViews.add(getLayoutInflater().inflate(R.layout.layout_defule, null));

		HomePagerAdapter pagerAdapter = new HomePagerAdapter(this);

		viewPager.setAdapter(pagerAdapter);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each branch slides the indicator from indicatorOffset to its tab's dimension over 200 ms
		// and keeps it there with fillAfter. It then moves the pager to the matching item, 1 to 4,
		// and gives only the chosen tab the selected background.
		AnimationSet indicatorAnimation = new AnimationSet(true);
		if (checkedId == R.id.btn1) {
			TranslateAnimation slide = new TranslateAnimation(this.indicatorOffset, getResources().getDimension(R.dimen.rdo_systemscan), 0f, 0f);

			indicatorAnimation.addAnimation(slide);
			indicatorAnimation.setFillBefore(false);
			indicatorAnimation.setFillAfter(true);
			indicatorAnimation.setDuration(200);
			indicatorImage.startAnimation(indicatorAnimation);
			viewPager.setCurrentItem(1);

			btnSystemScan.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_selected_500_200));
			btnAppScan.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_500_200));
			btnProtection.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_500_200));
			btnEncryption.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_500_200));

		} else if (checkedId == R.id.btn2) {

			TranslateAnimation slide = new TranslateAnimation(this.indicatorOffset, getResources().getDimension(R.dimen.rdo_appscan), 0f, 0f);

			indicatorAnimation.addAnimation(slide);
			indicatorAnimation.setFillBefore(false);
			indicatorAnimation.setFillAfter(true);
			indicatorAnimation.setDuration(200);
			indicatorImage.startAnimation(indicatorAnimation);
			viewPager.setCurrentItem(2);

			btnSystemScan.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_500_200));
			btnAppScan.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_selected_500_200));
			btnProtection.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_500_200));
			btnEncryption.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_500_200));

		} else if (checkedId == R.id.btn3) {

			TranslateAnimation slide = new TranslateAnimation(this.indicatorOffset, getResources().getDimension(R.dimen.rdo_pro), 0f, 0f);

			indicatorAnimation.addAnimation(slide);
			indicatorAnimation.setFillBefore(false);
			indicatorAnimation.setFillAfter(true);
			indicatorAnimation.setDuration(200);
			indicatorImage.startAnimation(indicatorAnimation);
			viewPager.setCurrentItem(3);

			btnSystemScan.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_500_200));
			btnAppScan.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_500_200));
			btnProtection.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_selected_500_200));
			btnEncryption.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_500_200));

		} else if (checkedId == R.id.btn4) {

			TranslateAnimation slide = new TranslateAnimation(this.indicatorOffset, getResources().getDimension(R.dimen.rdo_encryption), 0f, 0f);

			indicatorAnimation.addAnimation(slide);
			indicatorAnimation.setFillBefore(false);
			indicatorAnimation.setFillAfter(true);
			indicatorAnimation.setDuration(200);
			indicatorImage.startAnimation(indicatorAnimation);
			viewPager.setCurrentItem(4);

			btnSystemScan.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_500_200));
			btnAppScan.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_500_200));
			btnProtection.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_500_200));
			btnEncryption.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_selected_500_200));

		}

		// After the offset update, the scroller moves to the new offset minus the app-scan
		// dimension; choosing tab 3, for example, scrolls to rdo_pro minus rdo_appscan.
		this.indicatorOffset = getCheckedOffset();
		tabScroller.smoothScrollTo((int) this.indicatorOffset
				- (int) (getResources().getDimension(R.dimen.rdo_appscan)), 0);

	}

	private float getCheckedOffset() {
		// Stays 0 when no button is checked.
		float offset = 0f;
		if (btnSystemScan.isChecked()) {
			offset = getResources().getDimension(R.dimen.rdo_systemscan);
		} else if (btnAppScan.isChecked()) {
			offset = getResources().getDimension(R.dimen.rdo_appscan);
		} else if (btnProtection.isChecked()) {
			offset = getResources().getDimension(R.dimen.rdo_pro);
		} else if (btnEncryption.isChecked()) {
			offset = getResources().getDimension(R.dimen.rdo_encryption);
		}

		return offset;
	}

	private void setupListeners() {
		radioGroup.setOnCheckedChangeListener(this);

		viewPager.setOnPageChangeListener(new HomePageChangeListener(this));

	}

	private void bindViews() {
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		btnSystemScan = (RadioButton) findViewById(R.id.btn1);
		btnAppScan = (RadioButton) findViewById(R.id.btn2);
		btnProtection = (RadioButton) findViewById(R.id.btn3);
		btnEncryption = (RadioButton) findViewById(R.id.btn4);
		indicatorImage = (ImageView) findViewById(R.id.img1);
		tabScroller = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		viewPager = (ViewPager) findViewById(R.id.pager);

	}

	@Override
	public void onBackPressed() {
		// A second back press exits only while exitPending is still true. The first press just
		// sets the flag, shows a toast and posts HomeFlagResetTask for 2000 ms later.
		if (exitPending) {
			super.onBackPressed();
		} else {
			exitPending = true;
			Toast.makeText(this, getString(R.string.exit_program), Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new HomeFlagResetTask(this), 2000);
		}
	}
}
