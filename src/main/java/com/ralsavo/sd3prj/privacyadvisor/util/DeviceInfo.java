/*
 * Static helpers that report device facts for display: memory use from /proc/meminfo,
 * data-partition storage, whether any package on a fixed list is installed, screen-lock state and
 * counts of launcher apps. Memory and storage figures land in static fields that each call
 * overwrites, and both come back as a "used / total" string of formatted sizes.
 */
package com.ralsavo.sd3prj.privacyadvisor.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class DeviceInfo {

	/**
	 * Entries are compared with installed package names whole and ignoring case, so a name counts
	 * only when it equals an entry, not when it starts with one.
	 */
	static private String[] antivirusPackages = {
			"com.ralsavo.sd3prj.fetelite",
			"com.ralsavo.sd3prj.premium",
			"com.ralsavo.sd3prj.free",
			"com.ralsavo.sd3prj.antivirus.free",
			"com.kaspersky.kes",
			"com.avast.android.mobilesecurity",
			"com.sophos.smsec",
			"com.lookout",
			"com.trendmicro.tmmspersonal",
			"com.bitdefender.antivirus",
			"com.webroot.security",
			"com.qihoo.security",
			"com.quickheal.platform",
			"com.antivirus",
			"jp.naver.lineantivirus.android",
			"com.nqmobile.antivirus20",
			"com.symantec.mobilesecurity",
			"com.eset.ems2.gp",
			"com.avira.android",
			"com.nqmobile.antivirus20.multilang",
	};

	static private long totalMemory = 0;
	static private long freeMemory = 0;
	static private long usedMemory = 0;

	static private long totalStorage = 0;
	static private long freeStorage = 0;
	static private long usedStorage = 0;

	static private ArrayList lowerAntivirusPackages = new ArrayList();

	/**
	 * Returns "" when either figure is zero or the file cannot be read; a number that fails to
	 * parse throws NumberFormatException, which the IOException catch does not take.
	 */
	static public String getMemoryInfo(Context context) {
		String buff = "";

		// Get totalMemory, usedMemory, available(free)Memory
		try {

			String line;
			StringBuilder sb = new StringBuilder();
			FileReader memMonitor = new FileReader("/proc/meminfo");
			BufferedReader memBuffer= new BufferedReader(memMonitor, 8192);
			int n=0;
			// Reads the first five lines of /proc/meminfo, each joined after a leading space.
			// Splitting " MemTotal: 2000 kB ..." gives "", label, value, unit for each line. The
			// values therefore sit at indices 2, 5, 8, 11 and 14, so totalMemory = 2000 * 1024 =
			// 2,048,000 bytes. Newer kernels put MemAvailable third, before Buffers and Cached.
			for (n=0;n<5;n++) {
				line = memBuffer.readLine();
				sb.append(" ");
				sb.append(line);
			}
			String[] fields = sb.toString().split("\\s+");

			totalMemory = Integer.valueOf(fields[2])*1024L;

			// Free memory is MemFree + Buffers + Cached.
			int skip = fields[7].equals("MemAvailable:") ? 3 : 0;
			// skip is 3 when the third line is MemAvailable, so Buffers and Cached are read at
			// indices 11 and 14 instead of 8 and 11; for example, 500, 100 and 300 kB give 921,600
			// bytes free.
			freeMemory = Integer.valueOf(fields[5])*1024L + Integer.valueOf(fields[8+skip])*1024L + Integer.valueOf(fields[11+skip])*1024L;

			if(totalMemory != 0 && freeMemory != 0){
				usedMemory = totalMemory - freeMemory ;
				buff = "".concat(Formatter.formatFileSize(context, usedMemory)).concat(" / ").concat(Formatter.formatFileSize(context, totalMemory));
			}else{
				buff = "";
			}

			memBuffer.close();

		} catch (IOException e) {
		}

		return buff;
	}

	/**
	 * Measures the data partition and returns null, not "", when anything fails.
	 */
	@SuppressWarnings("deprecation")
	static public String getStorageInfo(Context context) {
		String buff;

		// Available(free) & Total Storage
		try {
			StatFs system = new StatFs(Environment.getDataDirectory().getPath());
			system.restat(Environment.getDataDirectory().getPath());

			// Casting the block count to long before multiplying keeps the product from
			// overflowing int: 4,000,000 blocks of 4,096 bytes is 16,384,000,000 bytes.
			totalStorage = (long) system.getBlockCount() * system.getBlockSize();
			freeStorage = (long) system.getAvailableBlocks() * system.getBlockSize();

			usedStorage = totalStorage - freeStorage;

			buff = "".concat(Formatter.formatFileSize(context, usedStorage)).concat(" / ").concat(Formatter.formatFileSize(context, totalStorage));

		} catch (Exception e) {
			buff = null;
			e.printStackTrace();
		}

		return buff;
	}

	/**
	 * Stops at the first installed package that matches and returns false when none does.
	 */
	@SuppressLint("DefaultLocale")
	static public boolean hasAntivirusInstalled(Context context) {
		boolean flag = false;

		for (int i = 0; i < antivirusPackages.length; i++) {
			String buff;
			buff = antivirusPackages[i].toLowerCase();
			lowerAntivirusPackages.add(buff);
		}

		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);

		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			ApplicationInfo appInfo = packageInfo.applicationInfo;
			int index = -1;

			index = lowerAntivirusPackages.indexOf(appInfo.packageName.toLowerCase());

			if (index != -1) {
				flag = true;
			}
			if (flag)
				break;
		}

		return flag;
	}

	static public boolean isScreenLockEnabled(Context context) {
		// A new checker on each call, so any lock-settings proxy it caches lasts only for this
		// check.
		LockScreenChecker lockChecker = new LockScreenChecker();
		return lockChecker.isLockEnabled(context.getContentResolver());
	}

	/**
	 * Counts launcher activities rather than packages, so an app with two launcher entries counts
	 * twice.
	 */
	static public int countLauncherApps(Context context) {
		Intent buildLauncher = new Intent(Intent.ACTION_MAIN, null);
		buildLauncher.addCategory(Intent.CATEGORY_LAUNCHER);

		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> appList = pm.queryIntentActivities(buildLauncher, 0);

		return appList.size();
	}

	/**
	 * For each running process, looks up an app whose package name equals the process name, then
	 * counts launcher activities with the same label. Processes with no such package are skipped,
	 * and a label shared by two launcher entries adds two for one process.
	 */
	static public int countRunningLauncherApps(Context context) {
		String appLabel = "";
		int runningCount = 0;

		// Get Activity
		final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		// Get packageManager
		PackageManager pm = context.getPackageManager();

		// Add Category for queryIntentActivities()
		Intent buildLauncher = new Intent(Intent.ACTION_MAIN, null);
		buildLauncher.addCategory(Intent.CATEGORY_LAUNCHER);

		// Get appList
		List<ResolveInfo> appList = pm.queryIntentActivities(buildLauncher, 0);
		// Get runningApps list
		final List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();

		// Count the running launcher apps
		for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningApps) {

			try {
				appLabel = pm.getApplicationLabel(pm.getApplicationInfo(runningAppProcessInfo.processName, PackageManager.GET_META_DATA)).toString();
			} catch (PackageManager.NameNotFoundException e) {
				continue;
			}

			for (ResolveInfo item : appList) {
				if (item.loadLabel(pm).equals(appLabel)) {
					runningCount++;
				}
			}
		}

		return runningCount;
	}

}
