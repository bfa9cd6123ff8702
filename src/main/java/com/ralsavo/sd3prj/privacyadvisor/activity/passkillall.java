/*
 * Shows the running processes that belong to launcher apps, all checked by default, and restarts
 * the checked ones when the kill button is pressed. loadRunningApps builds runningProcesses and a
 * selection array of the same length, so selection[i] always refers to entry i of the list.
 * KillAllListAdapter and KillAllItemClickListener are handed this activity. killSelectedApps walks
 * the same list in the same order and keeps a parallel index. After each kill the list is reloaded
 * and the button caption shows the new count.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ralsavo.sd3prj.privacyadvisor.R;
import com.ralsavo.sd3prj.privacyadvisor.util.PrivacyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("NewApi")
public class passkillall extends FragmentActivity {

	// Other variables
	int sdkVersion = Build.VERSION.SDK_INT, selectedCount = 0;
	// List of running app processes
	List runningProcesses;
	// Package manager
	PackageManager packageManager;
	// Running app list view
	ListView listView;
	// Kill process button
	Button killButton;
	// Selection array
	boolean[] selection;
	// Toolbar
	private ActionBar actionBar;

	// On activity create

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.killall);
		// setup actionbar
		actionBar = getActionBar();
		actionBar.setIcon(getResources().getDrawable(
				R.drawable.ic_actionbar));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		// listView must be found before loadRunningApps runs, because that method sets its adapter
		// and click listener.
		listView = (ListView) findViewById(R.id.list);
		loadRunningApps();
		killButton = (Button) findViewById(R.id.killprocessbutton);
		// The caption is the kill label followed by the count in parentheses, e.g. " (3)" when
		// three apps matched.
		killButton.setText(getString(R.string.Kill_process) + " (" + selectedCount + ")");
	}

	@Override
	protected void onStop() {
		super.onStop();
		PrivacyUtils.bringHomeIfForeign(this);
	}

	// Override option menu execution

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

	// Load a list of the running app

	private void loadRunningApps() {

		// Reset so that the count and the selection array reflect only this load.
		selectedCount = 0;

		runningProcesses = new ArrayList();

		// Get a list of the activity

		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Launcher activities act as the filter: a running process is listed only when its
		// application label equals some launcher activity's label.
		List<ResolveInfo> homeActivities = this.getPackageManager()
				.queryIntentActivities(mainIntent, 0);

		// Get a list of the running app process
		List<ActivityManager.RunningAppProcessInfo> processes;

		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);

		processes = activityManager.getRunningAppProcesses();

		packageManager = this.getPackageManager();

		for (ActivityManager.RunningAppProcessInfo p : processes) {

			try {

				// The process name is looked up as a package name; a process with no matching
				// package throws NameNotFoundException and is skipped.
				String processLabel = packageManager.getApplicationLabel(
						packageManager.getApplicationInfo(p.processName,
								PackageManager.GET_META_DATA)).toString();

				// If the process name matches with an activity, then add it as
				// an Android app

				for (ResolveInfo launcherActivity : homeActivities) {

					if (launcherActivity.loadLabel(this.getPackageManager()).equals(
							processLabel)) {
						runningProcesses.add(p);
						selectedCount ++;
						// break stops at the first matching launcher activity, so an app with
						// several launcher entries is still added only once.
						break;
					}

				}

			} catch (PackageManager.NameNotFoundException ne) {

				continue;
			}

		}

		// The array is sized to the matched count and filled with true, so every listed app starts
		// checked and index i pairs with runningProcesses entry i.
		selection = new boolean[selectedCount]; // answers for checkboxes

		Arrays.fill(selection, true);

		listView.setAdapter(new KillAllListAdapter(this, this,
				runningProcesses));

		listView.setOnItemClickListener(new KillAllItemClickListener(this));
	}

	// On clicking kill process button

	public void onClickFreeMem(View killProcessButtonView) {
		
		// A click that PrivacyUtils.isCalledTooSoon flags is ignored.
		if (PrivacyUtils.isCalledTooSoon() == true) return;
		
		killSelectedApps();
		// Reloading rebuilds runningProcesses and selection, which resets every checkbox to
		// checked.
		loadRunningApps();
		killButton.setText(getString(R.string.Kill_process) + " (" + selectedCount + ")");
	}
	
	// If the process is not this app, its checked, then kill the process
	
	private void killSelectedApps() {

		String processLabel;

		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);

		// position advances for every process, including ones that are skipped or fail the lookup,
		// which keeps it aligned with selection.
		int position = 0;

		for (ActivityManager.RunningAppProcessInfo p : (List<ActivityManager.RunningAppProcessInfo>) runningProcesses) {

			try {

				processLabel = packageManager.getApplicationLabel(
						packageManager.getApplicationInfo(p.processName,
								PackageManager.GET_META_DATA)).toString();

				// Go kill if its checkbox is checked and it's not this process

				if (!(processLabel.startsWith(getString(R.string.app_name))))

					if (selection[position]) {
						// restartPackage is given the process name as a package name, the same way
						// the label lookup above treats it.
						activityManager.restartPackage(p.processName);

					}

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			position++;
		}

	}
}
