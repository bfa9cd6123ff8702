/*
 * Shows the details page for one package, named by the App_PackageName extra: its icon, name,
 * version, install date, size and four privacy flags from AppUtils.queryAppPrivacyFlags. For the
 * size, loadPackageSize asks PackageManager's hidden getPackageSizeInfo, found by reflection, to
 * report to a shared static observer, and it keeps an AppSizeHandler with a two-digit number
 * format in the static sizeHandler. If the package turns out to be gone during create, restart or
 * feedback loading, returnToHome sends the user to pahome with AppScan set. onClickMyFeedback
 * builds the feedback dialog, reporter and handler together, and onDestroy dismisses the static
 * dialogs.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsavo.sd3prj.privacyadvisor.R;
import com.ralsavo.sd3prj.privacyadvisor.util.AppUtils;
import com.ralsavo.sd3prj.privacyadvisor.util.CloudScanReporter;
import com.ralsavo.sd3prj.privacyadvisor.util.PrivacyUtils;

import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.HashMap;

@SuppressLint("NewApi")
public class paasreportap extends FragmentActivity {

	private PackageManager packageManager;
	String packageName;

	private ActionBar actionBar;
	private Drawable appIcon;
	private String versionName;
	/**
	 * Static, so every new page's onCreate and loadPackageSize replace the previous page's view
	 * and handler.
	 */
	static TextView sizeView;
	static Handler sizeHandler;

	private final int sdkVersion = Build.VERSION.SDK_INT;

	// server url
	public static String testServerUrl = "https://test.advisor-server.example/";
	public static String serverUrl = "https://main.advisor-server.example/";
	public static String backupServerUrl = "https://backup.advisor-server.example/";

	static Dialog feedbackDialog = null;

	public static Handler feedbackHandler;

	TextView reliableView, lagView, powerConsumptionView, problemsView;
	RadioButton btnReliable, btnProblems, btnLag, btnPowerConsumption;
	/**
	 * Feedback index last passed to loadFeedback; it is -1 when the dialog first opens.
	 */
	int selection;
	HashMap feedbackCounts;
	CloudScanReporter reporter;
	int state = 0;

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paasreportap);
		actionBar = this.getActionBar();
		actionBar.setIcon(this.getResources()
				.getDrawable(R.drawable.ic_actionbar));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		TextView appNameView = (TextView) findViewById(R.id.App_name);
		TextView versionView = (TextView) findViewById(R.id.version);

		TextView installdate = (TextView) findViewById(R.id.installdate);
		sizeView = (TextView) findViewById(R.id.size);

		ImageView appIconView = (ImageView) findViewById(R.id.app_icon);
		ImageView checkBoxView = (ImageView) findViewById(R.id.item1_checkbox);// 获取
		ImageView checkBoxView2 = (ImageView) findViewById(R.id.item2_checkbox);
		ImageView checkBoxView3 = (ImageView) findViewById(R.id.item3_checkbox);
		ImageView checkBoxView4 = (ImageView) findViewById(R.id.item4_checkbox);

		packageManager = getPackageManager();
		Intent data = getIntent(); // 获取activity的信息包
		packageName = data.getStringExtra("App_PackageName");

		String appName = data.getStringExtra("App_Name");

		Cursor cursor = AppUtils.queryAppPrivacyFlags(this, packageName);
		// The first row must exist: it holds four 0/1 flags in columns 0 to 3, which map to item1
		// to item4.
		cursor.moveToFirst();
		// Only a value of 1 switches the image; any other value leaves the layout's default image.
		if (cursor.getInt(0) == 1) {
			checkBoxView.setImageResource(R.drawable.checkbox_yes_66_66);
		}
		if (cursor.getInt(1) == 1) {
			checkBoxView2.setImageResource(R.drawable.checkbox_yes_66_66);
		}
		if (cursor.getInt(2) == 1) {
			checkBoxView3.setImageResource(R.drawable.checkbox_yes_66_66);
		}
		if (cursor.getInt(3) == 1) {
			checkBoxView4.setImageResource(R.drawable.checkbox_yes_66_66);
		}
		cursor.close();
		// Closes the database behind the query, after the cursor is closed.
		AppUtils.closeDatabase();
		try {
			appIcon = getPackageManager().getApplicationIcon(packageName);
			versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			// returnToHome only starts pahome, so onCreate carries on with appIcon and versionName
			// unset.
			returnToHome();
			e1.printStackTrace();
		}

		appIconView.setImageDrawable(appIcon);
		appNameView.setText(appName);// 显示名字
		versionView.setText(versionName);

		// The size request starts here, and its answer is shown later.
		loadPackageSize(this.packageManager, packageName);

		// An empty install date is treated as the package being gone.
		if (AppUtils.getInstallDate(packageManager, packageName).equals("")) {
			returnToHome();
		} else {
			installdate.setText(AppUtils.getInstallDate(packageManager,
					packageName));
		}
	}

	protected void onRestart() {
		super.onRestart();

		// A package removed while this page was stopped, for example from the app details screen,
		// sends the user home on return.
		if (!isPackageInstalled(packageName)) {
			returnToHome();
		}
	}

	public void returnToHome() {
		Intent intent = new Intent();
		intent.putExtra("AppScan", true);
		Toast.makeText(this, getResources().getString(R.string.applist_changed), Toast.LENGTH_SHORT).show();
		intent.setClass(this, pahome.class);
		// The toast is shown first; CLEAR_TOP brings an existing pahome forward and clears the
		// activities above it, this one included, and AppScan is passed as true.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 协作switch to home page
		PrivacyUtils.bringHomeIfForeign(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both dialogs are held in static fields, so they are dismissed and cleared here so that
		// they do not outlive this activity.
		if (CloudScanReporter.progressDialog != null) {
			CloudScanReporter.progressDialog.dismiss();
			CloudScanReporter.progressDialog = null;
		}
		if (feedbackDialog != null) {
			feedbackDialog.dismiss();
			feedbackDialog = null;
		}

	}

	private boolean isPackageInstalled(String pkgName) {
		boolean installed = true;

		PackageManager packageManager = this.getPackageManager();
		try {
			// The flag only shapes the lookup; installed turns false only when
			// NameNotFoundException is thrown.
			packageManager.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}

		return installed;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * One observer is shared by every call to loadPackageSize.
	 */
	private static IPackageStatsObserver.Stub statsObserver = new PackageSizeObserver();

	public static void loadPackageSize(PackageManager packageManager, String pkgName) {
		try {
			// getPackageSizeInfo is not public SDK API, so it is found by reflection; on any
			// failure the trace is printed and no size request is made.
			Method method = packageManager.getClass().getMethod("getPackageSizeInfo",
					new Class[] { String.class, IPackageStatsObserver.class });
			method.invoke(packageManager, new Object[] { pkgName, statsObserver });
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		NumberFormat format = NumberFormat.getInstance();
		// At most two fraction digits, so 12.3456 formats as 12.35, using the default locale's
		// separators.
		format.setMaximumFractionDigits(2);
		sizeHandler = new AppSizeHandler(format);
	}

	public void onClickDetail(View view) {
		// Nothing happens when PrivacyUtils.isCalledTooSoon returns true.
		if (!PrivacyUtils.isCalledTooSoon()) {
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			// From API 9, the details screen takes a package: URI built from packageName; older
			// versions open the settings InstalledAppDetails class directly.
			if (sdkVersion >= 9) {
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.fromParts("package", packageName, null));
			} else {
				// API 8 reads the package name from the "pkg" extra, and earlier versions read it
				// from com.android.settings.ApplicationPkgName.
				String appPkgName = (sdkVersion == 8 ? "pkg"
						: "com.android.settings.ApplicationPkgName");
				intent.setAction(Intent.ACTION_VIEW);
				intent.setClassName("com.android.settings",
						"com.android.settings.InstalledAppDetails");
				intent.putExtra(appPkgName, packageName);
			}
			startActivity(intent);
		}
	}

	public void onClickMyFeedback(View view) {
		if (!PrivacyUtils.isCalledTooSoon()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			LayoutInflater inflater = LayoutInflater.from(this);
			View dialogView = inflater.inflate(R.layout.myfeedback_dialog, null);

			reliableView = (TextView) dialogView.findViewById(R.id.reliable);
			lagView = (TextView) dialogView.findViewById(R.id.lag);
			powerConsumptionView = (TextView) dialogView
					.findViewById(R.id.power_consumption);
			problemsView = (TextView) dialogView.findViewById(R.id.problems);

			btnReliable = (RadioButton) dialogView.findViewById(R.id.btn_reliable);
			btnProblems = (RadioButton) dialogView.findViewById(R.id.btn_problems);
			btnLag = (RadioButton) dialogView.findViewById(R.id.btn_lag);
			btnPowerConsumption = (RadioButton) dialogView
					.findViewById(R.id.btn_power_consumption);

			builder.setTitle(this.getString(R.string.my_feedback));
			builder.setIcon(R.drawable.ic_actionbar);
			builder.setView(dialogView);

			// Sending is handled by FeedbackSendListener, which is given this activity.
			builder.setPositiveButton(this.getString(R.string.send),
					new FeedbackSendListener(this));

			// The shown dialog is kept in the static feedbackDialog so onDestroy can dismiss it.
			feedbackDialog = builder.show();

			// Each dialog gets a new reporter and a new feedbackHandler, and loadFeedback is first
			// called with -1, before the user has picked any option.
			reporter = new CloudScanReporter();
			this.loadFeedback(-1);
			feedbackHandler = new FeedbackHandler(this);
		}
	}

	/**
	 * Stores the index in selection, then asks the reporter to scan the package against
	 * backupServerUrl. If the package is gone, the user is sent home.
	 */
	public void loadFeedback(int feedback) {
		this.selection = feedback;
		try {
			// NameNotFoundException from the reporter is the only failure handled here.
			reporter.scanInstalledApp(packageName, this.selection, paasreportap.this,
					paasreportap.backupServerUrl, paasreportap.this.getString(R.string.loading));
		} catch (PackageManager.NameNotFoundException e) {
			this.returnToHome();
			e.printStackTrace();
		}
	}
}
