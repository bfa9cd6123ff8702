/*
 * Sends feedback on an installed app to a scan server and relays the server's answer to the report
 * screen. scanInstalledApp hashes the app's APK file, submitFeedback adds the device id and an
 * hourly key, and runTask hands the four values to a ReportTask, which later calls handleResponse
 * on the main thread. handleResponse picks a reply layout from the count of top-level JSON keys,
 * fills a map and sends it in a Message to paasreportap.feedbackHandler.
 */
package com.ralsavo.sd3prj.privacyadvisor.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Message;
import android.provider.Settings;

import com.ralsavo.sd3prj.privacyadvisor.activity.paasreportap;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudScanReporter {

	Context context;
	String progressMessage;
	HashMap pendingParams = new HashMap();
	/**
	 * serverBaseUrl starts unset and is assigned only by scanInstalledApp; because it is static,
	 * the latest value is the base that every reporter's runTask joins with scanEndpointPath.
	 */
	public static String testServerUrl = "https://staging.example/", primaryServerUrl = "https://primary.example/", secondaryServerUrl = "https://backup.example/", serverBaseUrl, scanEndpointPath = "cloud_scan/pa/index.php";
	public static ProgressDialog progressDialog = null;
	Message resultMessage;
	String[] statisticKeys = { "confirm", "statistic", "reliable", "problems", "lag", "power_consumption" };
	String[] confirmKeys = { "confirm", "success" };
	String[] allKeys = { "confirm", "duplicate", "success", "statistic", "reliable", "problems", "lag", "power_consumption" };
	Map extraValues = new HashMap();

	// Hashes the installed app's APK and submits the feedback for it
	public void scanInstalledApp(String APKname, int AppFeedback, Context context, String newServerAddress, String progressText) throws PackageManager.NameNotFoundException {
		this.context = context;
		String packageName = APKname;
		String aMD5 = null;
		int feedback = AppFeedback;
		serverBaseUrl = newServerAddress;
		// getApplication info
		String app_sourceDir = this.context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
		// A failure to open or read the APK is only printed; aMD5 stays null and the feedback is
		// still submitted.
		try {
			FileInputStream fis = new FileInputStream(app_sourceDir);
			try {
				aMD5 = PrivacyUtils.md5Stream(fis);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// progressMessage must be set before submitFeedback, because the task's onPreExecute reads
		// it for the dialog text.
		progressMessage = progressText;
		submitFeedback(aMD5, feedback);
	}

	/**
	 * Requires context to be set already, as scanInstalledApp does, since the device id is read
	 * through its content resolver.
	 */
	public void submitFeedback(String aMD5, int Feedback) {
		// get hashed parameters
		String aDevId = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		// The trailing term is whole hours since the epoch, so the key changes each hour:
		// 7,200,000 ms gives 7,200 s and then 2.
		runTask(aDevId, aMD5, PrivacyUtils.md5Hex(aDevId + aMD5 + "<CLOUD_SCAN_SALT>" + System.currentTimeMillis() / 1000 / 3600), Feedback);
	}

	// build and run the task
	private void runTask(String aDevId, String aMD5, String aKey, int feedback) {
		String newUrl = serverBaseUrl + scanEndpointPath;
		HashMap pendingParams = new HashMap();
		pendingParams.put("dev_id", aDevId);
		pendingParams.put("md5", aMD5);
		pendingParams.put("key", aKey);
		// Every value is stored as a String because ReportTask casts each one to String when it
		// builds the form.
		pendingParams.put("feedback", String.valueOf(feedback));
		ReportTask r = new ReportTask(this, pendingParams);
		// execute returns at once; the POST runs in the background and the reply reaches
		// handleResponse on the main thread.
		r.execute(new String[] { newUrl });
	}

	// Parse the server response and post the result to the report screen
	final void handleResponse(String JSONReceived) throws JSONException {
		// handleResponse throws JSONException when the body is not a JSON object or a required key
		// is missing or not numeric, and ReportTask turns that into what 0.
		HashMap achievedValues = new HashMap();
		String jbodyString;
		JSONObject jbody = new JSONObject(JSONReceived);
		// Get the length of JSON for classification
		int length = jbody.length();
		achievedValues.clear();

		// The count of top-level keys decides the layout, and any other count posts nothing.
		switch (length) {
		case 1:
			int confirm;
			String confirmKey = statisticKeys[0];
			confirm = jbody.getInt(confirmKey);
			// Only confirm 0 is reported; any other value in a one-key reply posts no message.
			if (confirm == 0) {
				achievedValues.put(confirmKey, confirm);
				resultMessage = new Message();
				resultMessage.what = 256;
				resultMessage.obj = achievedValues;
				paasreportap.feedbackHandler.sendMessage(resultMessage);
			}
			break;

		case 2:
			int confirmValue = jbody.getInt(statisticKeys[0]);
			if (confirmValue != 0) {
				// The statistic value is itself JSON text; the raw string is kept and its fields
				// are copied out as strings.
				jbodyString = jbody.getString(statisticKeys[1]); // statistics returned by the server
				JSONObject statisticJBody = new JSONObject(jbodyString);
				achievedValues.put(statisticKeys[0], 1);
				achievedValues.put(statisticKeys[1], jbodyString);
				for (int j = 2; j < statisticKeys.length; j++) {
					String temp = statisticJBody.getString(statisticKeys[j]);
					achievedValues.put(statisticKeys[j], temp);
				}
				resultMessage = new Message();
				resultMessage.what = 256;
			} else {
				int successValue;
				achievedValues.put(confirmKeys[0], confirmValue);
				String successKey = confirmKeys[1];
				successValue = jbody.getInt(successKey);
				achievedValues.put(successKey, successValue);
				resultMessage = new Message();
				resultMessage.what = 1536;
			}
			resultMessage.obj = achievedValues;
			paasreportap.feedbackHandler.sendMessage(resultMessage);
			break;

		case 3:
			for (int index = 0; index < length; index++) {
				int value = jbody.getInt(allKeys[index]);
				achievedValues.put(allKeys[index], value);
			}
			resultMessage = new Message();
			// A three-key reply gives confirm, duplicate and success; duplicate 1 gives what 1792,
			// and anything else gives 2048.
			if ((Integer) achievedValues.get(allKeys[1]) == 1) {
				resultMessage.what = 1792;
			} else {
				resultMessage.what = 2048;
			}

			resultMessage.obj = achievedValues;
			paasreportap.feedbackHandler.sendMessage(resultMessage);
			break;

		case 4:
			String secondJBodyString = jbody.getString(allKeys[3]); // statistics returned by the server
			JSONObject statisticJBody = new JSONObject(secondJBodyString);
			// Only the statistic key is read from a four-key reply; confirm, duplicate and success
			// are fixed at 1, 0 and 1.
			achievedValues.put(allKeys[0], 1);
			achievedValues.put(allKeys[1], 0);
			achievedValues.put(allKeys[2], 1);
			achievedValues.put(allKeys[3], secondJBodyString);
			for (int i = 4; i < allKeys.length; i++) {
				String secondKey = statisticJBody.getString(allKeys[i]);
				achievedValues.put(allKeys[i], secondKey);
			}
			resultMessage = new Message();
			resultMessage.what = 2304;
			resultMessage.obj = achievedValues;
			paasreportap.feedbackHandler.sendMessage(resultMessage);
			break;

		default:
			// the fetched info unknown

			break;
		}
	}
}
