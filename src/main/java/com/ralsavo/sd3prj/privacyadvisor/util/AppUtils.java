/*
 * Static helpers that read installed-package data from PackageManager and query the app log table.
 * Each query method builds a new AppDatabaseHelper and stores it and its writable handle in the
 * shared static fields. closeDatabase therefore closes whichever handle was opened most recently.
 */
package com.ralsavo.sd3prj.privacyadvisor.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppUtils {
	static AppDatabaseHelper dbHelper;
	private static SQLiteDatabase database;
	/**
	 * Returns the launcher activities with one entry per package. An entry is kept only if no
	 * later entry has the same package, so the last entry of each package survives, in list order.
	 * For packages [a, b, a], the first a meets the later a and is skipped. b is kept when its
	 * inner loop reaches the end, and the final a is kept by the check after the loop. An empty
	 * list gives an empty result.
	 */
	public static List getLauncherApps(Context context) {
		Intent intent=new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageManager mPackageManager = context.getPackageManager();
		List<ResolveInfo> resolveinfoList = mPackageManager.queryIntentActivities(intent, 0);
		List<ResolveInfo> delList = new ArrayList<ResolveInfo>();
		for (int i=0; i<resolveinfoList.size(); i++){
			for (int j=i+1; j<resolveinfoList.size();j++) {
				if (!resolveinfoList.get(i).activityInfo.packageName.
						equals(resolveinfoList.get(j).activityInfo.packageName)){
					if (j == resolveinfoList.size()-1){
						delList.add(resolveinfoList.get(i));
					}
				} else    break;
			}
			// The last entry has no later entries for the inner loop to compare against, so it is
			// added here unconditionally.
			if (i == resolveinfoList.size()-1)
				delList.add(resolveinfoList.get(i));
		}
		return delList;
	}
	
	public static PackageInfo getPackageInfoWithPermissions(Context context, String packageName) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
	}
	/**
	 * Collects, as strings, the values of queryColumnName from app log rows whose whereColumn
	 * equals 1; for example, the packages that have one privacy flag set. whereColumn is
	 * concatenated into the SQL, so it must be a column name. The handle is closed before
	 * returning.
	 */
	public static List queryLogColumn(Context context, String queryColumnName, String whereColumn){
		List list = new ArrayList();
		String whereVal = "1";
		dbHelper = new AppDatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
		Cursor c = database.query(AppDatabaseHelper.TBLE_APP_LOGS, 
				new String[]{queryColumnName}, 
				whereColumn + "=?", 
				new String[]{whereVal}, 
				null, 
				null, 
				null, 
				null);
		if(c.getCount()!=0){
			c.moveToFirst();
		    for(int i=0;i<c.getCount();i++){
		    	c.moveToPosition(i); 
				list.add(c.getString(0));
		    }
		}
		database.close();
	    c.close();
	    return list;
	}
	
	/**
	 * Returns an open cursor over the four flag columns for rows of one package. The database
	 * handle is left open, so the caller must close the cursor and then call closeDatabase.
	 */
	public static Cursor queryAppPrivacyFlags(Context context, String appPackage){
		dbHelper = new AppDatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
		return database.query(AppDatabaseHelper.TBLE_APP_LOGS, 
						new String[]{AppDatabaseHelper.LOGS_TRACK_LOCATION,
							AppDatabaseHelper.LOGS_READ_IDENTITY_INFO,
							AppDatabaseHelper.LOGS_ACCESS_MESSAGES,
							AppDatabaseHelper.LOGS_ACCESS_CONTACT_INFOS}, 
						AppDatabaseHelper.LOGS_APP_PACKAGE + "=?", 
						new String[]{appPackage}, 
						null, 
						null, 
						null, 
						null);
	}
	
	public static void closeDatabase(){
		database.close();
	}
	
	/**
	 * Takes the last-modified time of the installed APK file as the install date and formats it as
	 * yyyy-MM-dd in the default time zone. An unknown package gives an empty string. A file whose
	 * time cannot be read gives lastModified 0, which formats as the epoch day.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getInstallDate(PackageManager packageManager, String packageName){
		String formattedDate;
		ApplicationInfo ai;
		try {
			ai = packageManager.getApplicationInfo(packageName, 0);
			String sAppFile = ai.sourceDir;
			File appFile = new File(sAppFile);
			long installed = appFile.lastModified(); //Epoch Time
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date resultDate = new Date(installed);
			formattedDate = simpleDateFormat.format(resultDate);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			formattedDate = "";
		}
		return formattedDate;
	}
}
