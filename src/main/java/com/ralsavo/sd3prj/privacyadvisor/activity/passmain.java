/*
 * Runs a device security scan and then shows a report. Four steps check antivirus and screen lock,
 * storage, memory and launcher apps; each saves its result in a field and sends a numbered
 * message, 1 to 4, to messageHandler. sendScanResult either stops the scan and sends the collected
 * values in a Bundle as message 5, or sends message 6 when no scan is running. showReport reads
 * that Bundle back by the same keys. showScanProgress, resetScanView and showReport switch the
 * views among the start, progress and report states. Other buttons open passkillall and
 * passcleancache, and Back needs two presses to leave.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsavo.sd3prj.privacyadvisor.R;
import com.ralsavo.sd3prj.privacyadvisor.util.DeviceInfo;
import com.ralsavo.sd3prj.privacyadvisor.util.PrivacyUtils;
import com.ralsavo.sd3prj.privacyadvisor.util.ProgressWheel;

public class passmain extends Activity {

	// main page

	static ImageView phoneImage, indicator, antivirusIcon, keyguardIcon;
	static TextView riskText, scoreText, storageText, memoryText, runningAppsText, antivirusStatusText,
					keyguardStatusText;
	static Button downloadButton, settingButton;
	static boolean scanFinished = false;

	LinearLayout layout1, scanLayout;
	private LinearLayout riskReportLayout;
	// scanning page

	boolean scanning;
	int progress;
	ProgressWheel progressWheel;
	PollingThread scanThread;
	private Button cancelButton;
	private TextView titleText, descText;

	Runnable dotsTask;

	private LinearLayout reportLayout;
	/**
	 * riskLevel is static: 2 when both antivirus and screen lock are found, 1 when one is, and 0
	 * when neither is.
	 */
	private static int riskLevel;
	private boolean antivirusEnabled = false;
	private boolean keyguardEnabled = false;
	private String storageInfo = null;
	private String memoryInfo = null;
	private String runningAppsInfo = null;
	/**
	 * stopScan removes dotsTask from this handler, so the task must be posted here for that
	 * removal to take effect.
	 */
	final Handler uiHandler = new Handler();
	/**
	 * Set by the first Back press; while it is true, a second press exits.
	 */
	boolean exitPending = false;
	// onCreate first called function

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_systemscan);

		// Reset here because the flag is static and may still be true from an earlier instance.
		scanFinished = false;
		// main page
		reportLayout = (LinearLayout) findViewById(R.id.report_layout);

		scanLayout = (LinearLayout) findViewById(R.id.scanlayout);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		phoneImage = (ImageView) findViewById(R.id.img_phone);

		// scanning page
		progressWheel = (ProgressWheel) findViewById(R.id.progressCircle);

		// report page
		riskReportLayout = (LinearLayout) findViewById(R.id.risk_report);
		titleText = (TextView) findViewById(R.id.txt_systemscan_title);
		descText = (TextView) findViewById(R.id.txt_systemscan_desc);
		antivirusIcon = (ImageView) findViewById(R.id.img_antivrus_status);
		antivirusStatusText = (TextView) findViewById(R.id.txt_antivrus_status);
		keyguardIcon = (ImageView) findViewById(R.id.img_keyguard_status);
		keyguardStatusText = (TextView) findViewById(R.id.txt_keyguard_status);

		// bottom
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		downloadButton = (Button) findViewById(R.id.btn_download);
		settingButton = (Button) findViewById(R.id.btn_setting);

		storageText = (TextView) findViewById(R.id.txt_space);
		memoryText = (TextView) findViewById(R.id.txt_memory);
		runningAppsText = (TextView) findViewById(R.id.txt_runningapps);
		scoreText = (TextView) findViewById(R.id.textScore);
		riskText = (TextView) findViewById(R.id.textRisk);

		indicator = (ImageView) findViewById(R.id.indicator);

		// Start state: the report and layout1 are removed, and the risk panel is INVISIBLE, so it
		// keeps its space in the layout.
		reportLayout.setVisibility(View.GONE);
		layout1.setVisibility(View.GONE);
		riskReportLayout.setVisibility(View.INVISIBLE);

		// scanning is false on a freshly created instance, so the phone image is always made
		// clickable here.
		if (!scanning) {
			phoneImage.setClickable(true);
		}
		phoneImage.setOnClickListener(new ScanClickListener(this));
		cancelButton.setOnClickListener(new CancelScanClickListener(this));
		downloadButton.setOnClickListener(new DownloadClickListener(this));
		settingButton.setOnClickListener(new SetPasswordClickListener(this));

	}
	// on stop scanning
	final void stopScan() {
		scanning = false;
		// Precondition: scanThread must be non-null. Its stopped flag is set and it is interrupted
		// in case it is blocked, then pending dotsTask runs are dropped.
		scanThread.stopped = true;
		scanThread.interrupt();
		uiHandler.removeCallbacks(dotsTask);
	}

	// on display scan page

	protected void showScanProgress() {

		titleText.setVisibility(View.VISIBLE);
		descText.setVisibility(View.VISIBLE);
		indicator.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps layout1 and the risk panel holding their space while
		// progress is shown.
		layout1.setVisibility(View.INVISIBLE);
		cancelButton.setVisibility(View.INVISIBLE);
		riskReportLayout.setVisibility(View.INVISIBLE);
		scanLayout.setVisibility(View.VISIBLE);
	}



	// reset to main page
	protected void resetScanView() {

		scanFinished = false;
		progress = 0;
		progressWheel.resetProgress();
		progressWheel.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.INVISIBLE);
		descText.setVisibility(View.INVISIBLE);
		indicator.setVisibility(View.INVISIBLE);
		riskReportLayout.setVisibility(View.INVISIBLE);
		
			phoneImage
					.setImageResource(R.drawable.scan_main_710_1200);
		reportLayout.setVisibility(View.GONE);
		storageText.setText("");
		memoryText.setText("");
		runningAppsText.setText("");

		// Cancel stays visible only while a scan is in progress.
		if (scanning) {
			cancelButton.setVisibility(View.VISIBLE);
		} else {
			cancelButton.setVisibility(View.GONE);
		}
	}

	// step 1
	public void checkAntivirusAndKeyguard() {
		antivirusEnabled = DeviceInfo
				.hasAntivirusInstalled(getApplicationContext());
		keyguardEnabled = DeviceInfo
				.isScreenLockEnabled(getApplicationContext());
		// Both checks passing gives 2, either one gives 1 and neither gives 0; for example,
		// antivirus found but no screen lock yields 1.
		if (antivirusEnabled && keyguardEnabled) {
			riskLevel = 2;
		} else if (antivirusEnabled || keyguardEnabled) {
			riskLevel = 1;
		} else {
			riskLevel = 0;
		}

		// The numeric what tells messageHandler which step finished: 1 here, then 2, 3 and 4 for
		// the following steps.
		Message msg = new Message();
		msg.what = 1;
		messageHandler.sendMessage(msg);
	}

	// step 2
	public void loadStorageInfo() {
		storageInfo = DeviceInfo.getStorageInfo(getApplicationContext());
		Message msg = new Message();
		msg.what = 2;
		messageHandler.sendMessage(msg);
	}

	// step 3
	public void loadMemoryInfo() {
		memoryInfo = DeviceInfo.getMemoryInfo(getApplicationContext());
		Message msg = new Message();
		msg.what = 3;
		messageHandler.sendMessage(msg);
	}

	// step 4
	public void loadRunningAppsInfo() {
		String all = String.valueOf(DeviceInfo
				.countLauncherApps(getApplicationContext()));
		String running = String.valueOf(DeviceInfo
				.countRunningLauncherApps(getApplicationContext()));
		// Formatted as running over total, e.g. 3 running out of 20 launcher apps gives "3 / 20".
		runningAppsInfo = running + " / " + all;
		
		Message msg = new Message();
		msg.what = 4;
		messageHandler.sendMessage(msg);
	}

	public void sendScanResult() {

		// Only a scan still marked as running produces a report; otherwise message 6 is sent with
		// no data.
		if (scanning == true) {
			// stop scanning
			stopScan();

			// pass data to report page
			Message msg = new Message();
			// These keys must match the getters used in showReport.
			Bundle data = new Bundle();
			data.putInt("risk", riskLevel);
			data.putBoolean("antivirusTool", antivirusEnabled);
			data.putBoolean("keyguardStatus", keyguardEnabled);
			data.putString("storage", storageInfo);
			data.putString("memory", memoryInfo);
			data.putString("runningApps", runningAppsInfo);
			msg.setData(data);
			msg.what = 5;
			messageHandler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 6;
			messageHandler.sendMessage(msg);
		}
	}

	// on display report panel when scan done
	@SuppressWarnings("deprecation")
	protected void showReport(Message msg) {

		// Sets the static flag that resetScanView clears.
		scanFinished = true;
		int risk = msg.getData().getInt("risk");
		// risk 0 means neither protection was found and is shown as high; 1 is shown as mid; any
		// other value, normally 2, is shown as low.
		if (risk == 0) {
			phoneImage
					.setImageResource(R.drawable.scan_main_red_710_1200);
			scoreText.setText(R.string.high);
			riskText.setTextColor(getResources().getColor(
					R.color.radiobg_normal));
			scoreText.setTextColor(getResources().getColor(
					R.color.radiobg_normal));
		} else if (risk == 1) {
			phoneImage
					.setImageResource(R.drawable.scan_main_yellow_710_1200);
			scoreText.setText(R.string.mid);
			riskText.setTextColor(getResources().getColor(
					R.color.ProgressWheel_midnightblue));
			scoreText.setTextColor(getResources().getColor(
					R.color.ProgressWheel_midnightblue));
		} else {
			phoneImage
					.setImageResource(R.drawable.scan_main_green_710_1200);
			scoreText.setText(R.string.low);
			riskText.setTextColor(getResources().getColor(
					R.color.ProgressWheel_midnightblue));
			scoreText.setTextColor(getResources().getColor(
					R.color.ProgressWheel_midnightblue));
		}
		riskReportLayout.setVisibility(View.VISIBLE);
		
		boolean antivirusInstalled = msg.getData().getBoolean(
				"antivirusTool");

		// When antivirus is missing, the same text is shown in warning red together with the
		// download button; when it is installed, the button is hidden.
		if (antivirusInstalled) {
			antivirusStatusText.setText(getText(R.string.antivrus_status_desc));
			antivirusStatusText.setTextColor(getResources().getColor(
					R.color.desc_string));
			antivirusIcon.setImageResource(R.drawable.ic_checkbox_yes);
			downloadButton.setVisibility(View.INVISIBLE);
		} else {
			antivirusStatusText.setText(getText(R.string.antivrus_status_desc));
			antivirusStatusText.setTextColor(getResources().getColor(
					R.color.warning_red));
			antivirusIcon.setImageResource(R.drawable.ic_checkbox_no);
			downloadButton.setVisibility(View.VISIBLE);
		}

		boolean keyguardAvailable = msg.getData().getBoolean(
				"keyguardStatus");
		// The screen-lock row follows the same pattern, and the settings button is shown only when
		// no lock was found.
		if (keyguardAvailable) {
			keyguardStatusText.setText(getText(R.string.keyguard_status_desc));
			keyguardStatusText.setTextColor(getResources().getColor(
					R.color.desc_string));
			keyguardIcon.setImageResource(R.drawable.ic_checkbox_yes);
			settingButton.setVisibility(View.INVISIBLE);
		} else {
			keyguardStatusText.setText(getText(R.string.keyguard_status_desc));
			keyguardStatusText.setTextColor(getResources().getColor(
					R.color.warning_red));
			keyguardIcon.setImageResource(R.drawable.ic_checkbox_no);
			settingButton.setVisibility(View.VISIBLE);
		}
		titleText.setVisibility(View.GONE);
		descText.setVisibility(View.GONE);
		indicator.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		reportLayout.setVisibility(View.VISIBLE);
		
		// Each value is prefixed with a space before it is displayed.
		String space = " " + msg.getData().getString("storage");
		String memory = " " + msg.getData().getString("memory");
		String runningApps = " " + msg.getData().getString("runningApps");
		
		storageText.setText(space);
		memoryText.setText(memory);
		runningAppsText.setText(runningApps);
		layout1.setVisibility(View.INVISIBLE);
	}
	// get scan result message
	Handler messageHandler = new ScanMessageHandler(this);

	// launch kill process app activity

	public void onClickKillApp(View view) {
		
		// A click that PrivacyUtils.isCalledTooSoon flags is ignored.
		if (PrivacyUtils.isCalledTooSoon() == true) return;
		
		Intent intent = new Intent();
		// The intent's target is set with pahome.getInstance() as the context rather than this
		// activity; the same applies in onClickFreeMem.
		intent.setClass(pahome.getInstance(),
				passkillall.class);
		startActivity(intent);
	}

	// launch free memory app activity

	public void onClickFreeMem(View view) {
		
		if (PrivacyUtils.isCalledTooSoon() == true) return;
		
		Intent intent = new Intent();
		intent.setClass(pahome.getInstance(),
				passcleancache.class);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	// on clicking back button

	@Override
	public void onBackPressed() {
		// The first press sets exitPending and shows a toast; a second press while it is still
		// true falls through to the default Back handling.
		if (exitPending == true) {
			super.onBackPressed();
		} else {
			exitPending = true;
			Toast.makeText(this, getString(R.string.exit_program),
					Toast.LENGTH_SHORT).show();
			// FlagResetRunnable is posted to run 2000 milliseconds later on a new Handler bound to
			// the current thread.
			new Handler().postDelayed(new FlagResetRunnable(this), 2000);
		}
	}

}
