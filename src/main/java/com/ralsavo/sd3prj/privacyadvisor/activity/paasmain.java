/*
 * Runs the app permission scan behind a scanning screen. onClickScan swaps in the scanning layout,
 * starts a ScanThread wired to scanHandler and posts a dots animation. scanApps walks the apps
 * list, writes a tbapplogs row recording which of four permission classes each package requests,
 * and sends one progress message per app. The scanning flag is shared by the UI and the scan loop:
 * onClickCancel clears it to stop the loop after the current app, and launchReportIfDone opens the
 * report only while the flag is still set and every app is counted.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsavo.sd3prj.privacyadvisor.R;
import com.ralsavo.sd3prj.privacyadvisor.util.AppDatabaseHelper;
import com.ralsavo.sd3prj.privacyadvisor.util.AppUtils;
import com.ralsavo.sd3prj.privacyadvisor.util.ProgressWheel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class paasmain extends Activity {

	private LinearLayout layout;
	private AppDatabaseHelper dbHelper;
	private SQLiteDatabase database;
	TextView progressText;
	ProgressWheel progressWheel;
	private boolean scanning = false;
	private int scanProgressCount;
	private Runnable dotsRunnable;
	private ScanThread scanThread;
	Handler handler;
	private int scanIndex;
	List apps = new ArrayList();
	Handler scanHandler = new ScanProgressHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appscan);
	}

	// 点击Cancel键，回到app list页
	public void onClickCancel(View view) {
		// Relies on onClickScan having already created handler, dotsRunnable and scanThread.
		handler.removeCallbacks(dotsRunnable);
		// Clearing the flag ends the loop in scanApps before its next app and keeps
		// launchReportIfDone from opening the report.
		scanning = false;
		resetScanView();
		this.scanThread.interrupt();
		setContentView(R.layout.activity_appscan);
	}

	public void scanApps() {
		PackageInfo mPackageInfo = null;
		// One flag per permission class, in the order location, identity, messages, contacts; all
		// are reset for every app.
		boolean[] classFound = new boolean[4];
		dbHelper = new AppDatabaseHelper(this);
		dbHelper.openDatabase();
		// Earlier results are wiped, so tbapplogs holds only this scan's rows.
		dbHelper.deleteAll("tbapplogs");
		database = dbHelper.getWritableDatabase();
		scanIndex = 0;

		// Stops when every app has been handled or when Cancel has cleared scanning.
		while ((scanIndex < apps.size()) && scanning) {
			try {
				mPackageInfo = AppUtils.getPackageInfoWithPermissions(
						getApplicationContext(),
						((ResolveInfo) apps.get(scanIndex)).activityInfo.packageName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				// An app removed during the scan is logged with no permissions.
				mPackageInfo = new PackageInfo();
			}
			Arrays.fill(classFound, false);
			ContentValues cv;
			String[] requestedPermissions;
			List list = new ArrayList();
			cv = new ContentValues();
			cv.clear();
			cv.put("app_Package",
					((ResolveInfo) apps.get(scanIndex)).activityInfo.packageName);
			requestedPermissions = mPackageInfo.requestedPermissions;
			// A package that requests nothing, or one built in the catch block, gets a row holding
			// only its package name.
			if (requestedPermissions != null) {
				for (String n : requestedPermissions) {
					String[] columns;
					String selection="permission=?";
					String[] selectionArgs=new String[]{n};
					columns=new String[] {"class"};
					// Each requested permission is looked up by name; only the first matching
					// row's class is used, and a permission with no row is skipped.
					Cursor permissionClass=database.query("tbpermissionclass",columns,selection,selectionArgs,null,null,null,null);
					if(permissionClass.getCount()!=0){
						permissionClass.moveToFirst();
						String temp=permissionClass.getString(0);
						// Class names must match these strings exactly, or the permission sets no
						// flag.
						if(temp.equals("Track Location")){
							classFound[0]=true;
						}else if(temp.equals("Read Identity info")){
							classFound[1]=true;
						}else if(temp.equals("Access Messages")){
							classFound[2]=true;
						}else if(temp.equals("Access Contact infos")){
							classFound[3]=true;
						}
					}
					permissionClass.close();
				}
			}
			// Only found classes are written, so the other columns keep whatever the table gives
			// by default.
			if (classFound[0])
				cv.put("track_location", 1);
			if (classFound[1])
				cv.put("read_identity_info", 1);
			if (classFound[2])
				cv.put("access_messages", 1);
			if (classFound[3])
				cv.put("access_contact_infos", 1);
			list.add(cv);
			dbHelper.insertRow("tbapplogs", list);
			Message m = new Message();
			// what carries the count of apps done so far (after the third app it is 3), and obj
			// tags the message kind for ScanProgressHandler.
			m.what=scanIndex+1;
			m.obj = "getPermissionClass";
			scanHandler.sendMessage(m);
			scanIndex++;
		}
		// Runs whether the loop ran to the end or was cancelled.
		finishScan();
		database.close();
	}

	private void finishScan() {
		handler.removeCallbacks(dotsRunnable);
		// Stops the dots animation and interrupts the scan thread before telling scanHandler that
		// the thread is done.
		this.scanThread.interrupt();
		Message msg = new Message();
		msg.obj = "finishScanThread";
		scanHandler.sendMessage(msg);
	}

	protected void launchReportIfDone() {
		if (scanning) {
			// Equality holds only when the loop handled every app; a cancelled scan leaves
			// scanIndex short and scanning already false.
			if (scanIndex == apps.size()) {
				// Cleared first, so a later call cannot start the report a second time.
				scanning = false;
				Intent intent = new Intent();
				intent.putExtra("AppCount", apps.size());
				// The component is set with pahome's instance as its package context, and AppCount
				// carries the number of apps scanned.
				intent.setClass(pahome.getInstance(), paasreportmain.class);
				startActivity(intent);
			}
		}
	}

	protected void resetScanView() {
		// Needs progressWheel, which is only found once onClickScan has set the scanning layout.
		scanProgressCount = 0;
		this.progressWheel.resetProgress();
		this.progressWheel.setVisibility(View.VISIBLE);
	}
	// 点击Scan键，点出进度条
	public void onClickScan(View view) {
		setContentView(R.layout.app_scanning);
		layout = (LinearLayout) findViewById(R.id.layout1);
		progressText = (TextView) findViewById(R.id.scanProgress);
		progressText.setVisibility(View.INVISIBLE);
		progressWheel = (ProgressWheel) findViewById(R.id.progressCircle);
		final TextView dotView = (TextView) findViewById(R.id.dot);

		// Pressing Scan while a scan is running starts no second thread, but the layout and the
		// dots animation are set up again. A cancelled scan's thread is first let finish its app.
		if (!scanning) {
			if (scanThread != null) {
				try {
					scanThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Set before the thread starts, so the loop in scanApps sees it as true.
			scanning = true;
			resetScanView();
			this.scanThread = new ScanThread(paasmain.this, scanHandler,
					getApplicationContext());
			this.scanThread.start();
		}

		// Each press makes a new handler; onClickCancel and finishScan remove the dots callback
		// from this latest one, and the first frame runs after 500 ms.
		handler = new Handler();
		dotsRunnable = new DotsAnimator(this, dotView);
		handler.postDelayed(dotsRunnable, 500);
	}
}
