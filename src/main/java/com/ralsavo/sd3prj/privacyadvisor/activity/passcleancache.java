/*
 * Lists every installed application and asks for each one's size through the hidden PackageManager
 * method getPackageSizeInfo. On request it asks the system to free cache through the hidden method
 * freeStorageAndNotify. Both hidden methods are reached by reflection, and their results come back
 * through the observer callbacks rather than as return values. loadInstalledPackages resets
 * totalSize and packageSizes before each round of queries. The clear button runs freeStorage and
 * then reloads the list. packageManager is fetched lazily by whichever method needs it first.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ralsavo.sd3prj.privacyadvisor.R;
import com.ralsavo.sd3prj.privacyadvisor.util.PrivacyUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class passcleancache extends FragmentActivity {

	// Widgets
	Button clearCacheButton;
	ListView listView;
	PackageManager packageManager;
	List applications;
	NumberFormat numberFormat;
	private ActionBar actionBar;

	// Flags
	int initialFlag = 1, answeredCount = 0,
			sdkVersion = android.os.Build.VERSION.SDK_INT;

	// App data values
	List packageSizes = new ArrayList();
	/**
	 * totalSize is set back to 0 by every loadInstalledPackages call.
	 */
	long cacheBytes = 0, totalSize = 0;

	// Callback
	private IPackageStatsObserver.Stub statsObserver = new PackageStatsObserver(
			this);

	@SuppressLint("HandlerLeak")
	Handler handler = new CacheListHandler(this);

	// On activity create

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.cleancache);
		numberFormat = NumberFormat.getInstance();
		numberFormat.setMaximumFractionDigits(2);

		// setup actionbar
		actionBar = getActionBar();
		actionBar.setIcon(getResources().getDrawable(
				R.drawable.ic_actionbar));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		listView = (ListView) findViewById(R.id.list);
		loadInstalledPackages();
		clearCacheButton = (Button) findViewById(R.id.clearcachebutton);
	}

	@Override
	protected void onStop() {
		super.onStop();
		PrivacyUtils.bringHomeIfForeign(this);
	}

	// On clicking the clean cache button

	public void onClickClearCache(View clearCacheButtonView) {
		
		// A click that PrivacyUtils.isCalledTooSoon reports as too soon is ignored, so neither
		// freeing nor reloading happens.
		if (PrivacyUtils.isCalledTooSoon() == true) return;
		
		freeStorage();
		// The list is reloaded right after the request is issued; failures inside freeStorage are
		// only printed, so the reload runs either way.
		loadInstalledPackages();
	}

	// override option menu execution

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}

	private void freeStorage() {

		PackageDataObserver observer = new PackageDataObserver(this);

		if (packageManager == null) {
			packageManager = getPackageManager();
		}

		// freeStorage is a hidden API, and can be accessed using reflection

		Class[] argumentTypes = new Class[] { Long.TYPE,
				IPackageDataObserver.class };

		// The amount of space requested is the whole size of the data partition, as measured by
		// getTotalDataSize.
		Long requestedSize = getTotalDataSize();
		// All reflection failures, including a method missing on this platform, are printed and
		// swallowed, so the caller cannot tell whether the request was sent.
		try {
			// get the freeStorage method

			Method freeStorageMethod = packageManager.getClass().getMethod(
					"freeStorageAndNotify", argumentTypes);

			// invoke the method

			try {
				freeStorageMethod.invoke(packageManager, requestedSize, observer);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	private long getTotalDataSize() {
		File dataDirectory = Environment.getDataDirectory();
		if (dataDirectory == null) {
			// A missing data directory makes the requested size 0.
			return 0l;
		} else {
			StatFs statFs = new StatFs(dataDirectory.getPath());
			// size is already a long before the multiply, so the product is computed in 64 bits:
			// 4096-byte blocks times 1,000,000 blocks gives 4,096,000,000 bytes, which is beyond
			// the int range.
			long size = statFs.getBlockSize();
			size *= statFs.getBlockCount();
			return size;
		}
	}

	private int loadInstalledPackages() {

		String packageName;

		PrivacyUtils.showProgress(this, getString(R.string.loading));

		// Both accumulators are reset before the new round of queries, so values from an earlier
		// load are not mixed into this one.
		totalSize = 0;

		packageSizes = new ArrayList();

		if (packageManager == null) {
			packageManager = getPackageManager();
		}

		// GET_UNINSTALLED_PACKAGES also returns packages that were uninstalled but kept their
		// data, so those are queried too.
		applications = packageManager
				.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES | PackageManager.GET_ACTIVITIES);

		for (ApplicationInfo info : (List<ApplicationInfo>) applications) {
			packageName = info.packageName;

			// A failure for one package is printed and the loop moves on, so one bad entry does
			// not stop the rest from being queried.
			try {
				queryPackageSize(packageName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 1;
	}

	private void queryPackageSize(String packageName)
			throws IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {

		// Null or empty package names are skipped without any query.
		if (!TextUtils.isEmpty(packageName)) {

			if (packageManager == null) {
				packageManager = getPackageManager();
			}

			// Get the getPackageSizeInfo method
			Method getPackageSizeInfoMethod;

			try {

				// The method is looked up again on every call, which means once per package.
				getPackageSizeInfoMethod = packageManager
						.getClass()
						.getMethod(
								"getPackageSizeInfo",
								new Class[] {
										String.class,
										IPackageStatsObserver.class });

				// Invoke the getSizeInfoMethod
				getPackageSizeInfoMethod.invoke(packageManager, new Object[] {
						packageName, statsObserver }); // The second argument is
														// the callback above

			} catch (Exception e) {
				e.printStackTrace();
				// The exception is rethrown after printing, so the catch in loadInstalledPackages
				// decides that the loop continues.
				throw e;
			}

		}

	}
}
