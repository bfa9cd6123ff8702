/*
 * Static helpers with shared static state. lastCallTime backs isCalledTooSoon for every caller.
 * progressDialog holds at most one loading dialog for the whole app; showProgress replaces it and
 * dismissProgress clears it. The digest helpers encode text as UTF-8 and return lower-case hex
 * through toHex.
 */
package com.ralsavo.sd3prj.privacyadvisor.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Helpers shared by the screens: digests, a guard against double taps, the loading dialog and the
 * check that sends a screen away when another app comes to the front.
 */
public class PrivacyUtils {

	/**
	 * 0 means no call has been accepted yet. uptimeMillis is not affected by wall-clock changes,
	 * so the one-second window is not either.
	 */
	private static long lastCallTime = 0;
	private static ProgressDialog progressDialog = null;

	// Lower-case hex MD5 of everything the stream holds
	public static String md5Stream(InputStream in) throws IOException {
		MessageDigest digest = getDigest("MD5");
		byte[] buffer = new byte[8192];
		int n;
		// The loop ends at -1, end of stream; with an 8192-byte buffer, read does not return 0.
		while ((n = in.read(buffer)) > 0) {
			digest.update(buffer, 0, n);
		}
		// Closes the caller's stream once it is fully read. An IOException from read propagates
		// before this line is reached.
		in.close();
		return toHex(digest.digest());
	}

	public static String md5Hex(String text) {
		return toHex(getDigest("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
	}

	public static String sha1Hex(String text) {
		return toHex(getDigest("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * True for a call within a second of the last accepted one; otherwise the call is accepted and
	 * its time kept.
	 */
	public static boolean isCalledTooSoon() {
		long now = SystemClock.uptimeMillis();
		// Example: a call accepted at 5000 ms means a call at 5800 returns true without moving
		// lastCallTime, and a call at 6000 is accepted.
		if (lastCallTime != 0 && now - lastCallTime < 1000) {
			return true;
		}
		lastCallTime = now;
		return false;
	}

	public static void showProgress(Context context, String message) {
		// Any dialog still showing is closed first, so only the newest one stays referenced.
		dismissProgress(context);
		progressDialog = ProgressDialog.show(context, null, message);
	}

	public static void dismissProgress(Context context) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared even when nothing was showing, so a second dismiss does nothing.
		progressDialog = null;
	}

	// As pahome.onStop: the screen finishes unless the top task belongs to this app, the store or
	// the settings.
	public static void bringHomeIfForeign(Activity activity) {
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for one task, the most recent; get(0) assumes the list is not empty.
		List<ActivityManager.RunningTaskInfo> runningTask = am.getRunningTasks(1);
		String currentPackageName = runningTask.get(0).topActivity.getPackageName();
		if (!currentPackageName.equals("com.ralsavo.sd3prj.privacyadvisor")
				&& !currentPackageName.equals("com.android.vending")
				&& !currentPackageName.equals("com.android.settings")) {
			activity.finish();
		}
	}

	private static MessageDigest getDigest(String algorithm) {
		try {
			return MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5 and SHA-1, so this wrap is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking with 0xff keeps negative bytes positive, so (byte)-1 becomes 255 and prints
			// ff. %02x pads 10 to 0a.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
