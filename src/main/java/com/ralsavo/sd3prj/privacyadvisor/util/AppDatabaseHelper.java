/*
 * Defines the app's nine-table SQLite schema and creates it through SQLiteOpenHelper, with a small
 * handle-based API for inserting and clearing rows. Each table is described by a static Column
 * array. buildCreateTable turns a table name and its array into a CREATE TABLE statement, and
 * onCreate runs one such statement per table. Any version change drops every table and recreates
 * it empty. insertRow, deleteAll and close all use the handle that openDatabase stores, so
 * openDatabase must be called first.
 */
package com.ralsavo.sd3prj.privacyadvisor.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class AppDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Writable handle set by openDatabase and shared by insertRow, deleteAll and close; it is null
	 * until then.
	 */
	private SQLiteDatabase database;
	public static final String DATABSE_NAME = "apasupport";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file. Raising it runs
	 * onUpgrade, which discards all stored rows. Lowering it reaches SQLiteOpenHelper's default
	 * onDowngrade, which throws.
	 */
	public static final int DATABASE_VERSION = 14;
	
	// Tables
	public static final String TBLE_APP_SETTINGS = "tbsettings";
	/**
	 * The same nine table names appear in both onCreate and onUpgrade, so a new table must be
	 * added to each of them.
	 */
	public static final String TBLE_APP_LOGS = "tbapplogs";
	public static final String TBLE_EX_LOGS = "tbexlogs";
	// Table Column Names
	public static final String SETTINGS_ID = "id";
	/**
	 * Every table's id constant holds the same value "id", so these constants differ only in which
	 * table they are used with.
	 */
	public static final String SETTINGS_SYS_VERSION = "sys_version";
	public static final String SETTINGS_ADNROID_ID = "adnroid_id";
	public static final String SETTINGS_EMAIL_AC = "email_ac";
	public static final String SETTINGS_NAME_MANUFATURE = "name_manufature";
	public static final String SETTINGS_NAME_MODEL = "name_model";
	public static final String SETTINGS_NAME_LOCALE = "name_locale";
	public static final String SETTINGS_APA_VERSION = "apa_version";
	public static final String SETTINGS_APA_IDATE = "apa_idate";
	public static final String SETTINGS_STORAGE_TOTALMB = "storage_totalmb";
	public static final String SETTINGS_STORAGE_LEFTMB = "storage_leftmb";
	public static final String SETTINGS_SDCARD_TOTALMB = "sdcard_totalmb";
	public static final String SETTINGS_SDCARD_LEFTMB = "sdcard_leftmb";
	public static final String SETTINGS_SCREEN_H = "screen_h";
	public static final String SETTINGS_SCREEN_W = "screen_w";
	public static final String SETTINGS_PASSWORD = "password";
	public static final String SETTINGS_BK_CONTACTS = "bk_contacts";
	public static final String SETTINGS_BK_CALLOGS = "bk_callogs";
	public static final String SETTINGS_BK_SMS = "bk_sms";
	public static final String SETTINGS_BK_DAYS = "bk_days";
	public static final String SETTINGS_BK_TIME = "bk_time";
	public static final String SETTINGS_LOCKME = "lockme";
	public static final String SETTINGS_SCANISD = "scan_isd";
	public static final String SETTINGS_SCANESD = "scan_esd";
	public static final String SETTINGS_SCANAUTO = "scan_auto";
	public static final String EXLOGS_ID = "id";
	public static final String EXLOGS_DATETIME = "ex_datetime";
	public static final String EXLOG_ROOTCAUSE = "ex_rootcause";
	public static final String EXLOG_STACKTRACE = "ex_stacktrace";
	public static final String LOGS_ID = "id";
	public static final String LOGS_DATETIME = "app_datetime";
	/**
	 * LOGS_APP_PACKAGE and LOCK_APP_PACKAGE hold the same string, one for the app log table and
	 * one for the lock table. AppUtils filters the log table on this column.
	 */
	public static final String LOGS_APP_PACKAGE = "app_Package";
	public static final String LOGS_APP_LABEL = "app_Label";
	public static final String LOGS_APP_PERMISSION = "app_Permission";
	/**
	 * These four flags are INTEGER columns. AppUtils.queryLogColumn selects rows where a chosen
	 * flag equals 1, and queryAppPrivacyFlags reads all four for one package.
	 */
	public static final String LOGS_TRACK_LOCATION = "track_location";
	public static final String LOGS_READ_IDENTITY_INFO = "read_identity_info";
	public static final String LOGS_ACCESS_MESSAGES = "access_messages";
	public static final String LOGS_ACCESS_CONTACT_INFOS = "access_contact_infos";
	public static final String LOGS_APP_VERSION = "app_Version";
	public static final String LOGS_APP_LOCK = "app_Lock";
	public static final String TBLE_APP_LOCK = "tbapplock";
	public static final String APP_LOCK_ID = "id";
	public static final String LOCK_APP_PACKAGE = "app_Package";
	public static final String LOCK_STATUS = "app_locked";
	public static final String TBLE_PERMISSION_CLASS = "tbpermissionclass";
	public static final String PERMISSION_CLASS_ID = "id";
	public static final String PERMISSION = "permission";
	public static final String CLASS = "class";
	//blacklist
	public static final String TBLE_BLACKLIST = "tbblacklist";
	public static final String TBLE_BLACKLIST_COL_ID = "id";
	public static final String TBLE_BLACKLIST_COL_PHONEID = "phone_id";
	public static final String TBLE_BLACKLIST_COL_DISPLAYNAME = "display_name";
	public static final String TBLE_BLACKLIST_COL_PHOTOID = "photo_id";
	//blacklist_entenum
	public static final String TBLE_BLACKLIST_ENTERNUM = "tbblacklist_enternum";
	public static final String TBLE_BLACKLIST_ENTERNUM_COL_ID = "id";
	public static final String TBLE_BLACKLIST_ENTERNUM_COL_DISPLAYNAME = "display_name";
	public static final String TBLE_BLACKLIST_ENTERNUM_COL_PHONENUM = "phone_number";
	//CallBlocker Log
	public static final String TBLE_CALLBLOCKER_LOG = "tbcallblockerlog";
	public static final String TBLE_CALLBLOCKER_LOG_COL_ID = "id";
	public static final String TBLE_CALLBLOCKER_LOG_COL_DISPLAYNAME = "display_name";
	public static final String TBLE_CALLBLOCKER_LOG_COL_PHONENUM = "phone_number";
	public static final String TBLE_CALLBLOCKER_LOG_COL_PHOTOID = "photo_id";
	public static final String TBLE_CALLBLOCKER_LOG_COL_BLOCKTIME = "tbblocktime";
	public static final String TBLE_CALLBLOCKER_LOG_COL_LOOKUPKEY = "tblookupkey";
	//Blacklist Call Log
	public static final String TBLE_BLACKLIST_CALLOG = "tbblacklist_calllog";
	public static final String TBLE_BLACKLIST_CALLOG_COL_ID = "id";
	public static final String TBLE_BLACKLIST_CALLOG_COL_CALLLOGID = "calllog_id";
	public static final String TBLE_BLACKLIST_CALLOG_COL_DISPLAYNAME = "display_name";
	public static final String TBLE_BLACKLIST_CALLOG_COL_PHONENUM = "phone_number";
	
	
	
	
	/**
	 * Each Column array lists a table's columns in the order they will appear. In every array the
	 * first entry is the id column typed ColumnType.INTEGERKEY. Each Column gives buildColumnList
	 * a name and, through getSqlDefinition, the SQL text written after that name.
	 */
	@SuppressWarnings("unused")
	private static Column[] settingsColumns = {
		new Column(false, SETTINGS_ID, ColumnType.INTEGERKEY),
		new Column(false, SETTINGS_SYS_VERSION, ColumnType.VARCHAR_100), 
		new Column(false, SETTINGS_ADNROID_ID, ColumnType.VARCHAR_100), 
		new Column(false, SETTINGS_EMAIL_AC, ColumnType.VARCHAR_100), 
		new Column(false, SETTINGS_NAME_MANUFATURE, ColumnType.VARCHAR_100), 
		new Column(false, SETTINGS_NAME_MODEL, ColumnType.VARCHAR_100), 
		new Column(false, SETTINGS_NAME_LOCALE, ColumnType.VARCHAR_100), 
		new Column(false, SETTINGS_APA_VERSION, ColumnType.VARCHAR_100), 
		new Column(false, SETTINGS_APA_IDATE, ColumnType.VARCHAR_100), 
		new Column(false, SETTINGS_STORAGE_TOTALMB, ColumnType.INTEGER), 
		new Column(false, SETTINGS_STORAGE_LEFTMB, ColumnType.INTEGER), 
		new Column(false, SETTINGS_SDCARD_TOTALMB, ColumnType.INTEGER), 
		new Column(false, SETTINGS_SDCARD_LEFTMB, ColumnType.INTEGER), 
		new Column(false, SETTINGS_SCREEN_H, ColumnType.INTEGER), 
		new Column(false, SETTINGS_SCREEN_W, ColumnType.INTEGER), 
		new Column(false, SETTINGS_PASSWORD, ColumnType.VARCHAR_10), 
		new Column(false, SETTINGS_BK_CONTACTS, ColumnType.INTEGER), 
		new Column(false, SETTINGS_BK_CALLOGS, ColumnType.INTEGER), 
		new Column(false, SETTINGS_BK_SMS, ColumnType.INTEGER), 
		new Column(false, SETTINGS_BK_DAYS, ColumnType.INTEGER), 
		new Column(false, SETTINGS_BK_TIME, ColumnType.VARCHAR_100), 
		new Column(false, SETTINGS_LOCKME, ColumnType.INTEGER), 
		new Column(false, SETTINGS_SCANISD, ColumnType.INTEGER), 
		new Column(false, SETTINGS_SCANESD, ColumnType.INTEGER), 
		new Column(false, SETTINGS_SCANAUTO, ColumnType.INTEGER)};

	@SuppressWarnings("unused")
	private static Column[] exLogColumns = {
		new Column(false, EXLOGS_ID, ColumnType.INTEGERKEY),
		new Column(false, EXLOGS_DATETIME, ColumnType.VARCHAR_100), 
		new Column(false, EXLOG_ROOTCAUSE, ColumnType.TEXT), 
		new Column(false, EXLOG_STACKTRACE, ColumnType.TEXT)};
		
	
	/**
	 * Each app log row carries one app's package, label and permission text, plus INTEGER flags
	 * that AppUtils queries by value.
	 */
	@SuppressWarnings("unused")
	private static Column[] appLogColumns = {
		new Column(false, LOGS_ID, ColumnType.INTEGERKEY),
		new Column(false, LOGS_DATETIME, ColumnType.VARCHAR_100), 
		new Column(false, LOGS_APP_PACKAGE, ColumnType.VARCHAR_100),
		new Column(false, LOGS_APP_LABEL, ColumnType.VARCHAR_100),
		new Column(false, LOGS_APP_PERMISSION, ColumnType.TEXT),
		new Column(false, LOGS_TRACK_LOCATION, ColumnType.INTEGER), 
		new Column(false, LOGS_READ_IDENTITY_INFO, ColumnType.INTEGER),
		new Column(false, LOGS_ACCESS_MESSAGES, ColumnType.INTEGER),
		new Column(false, LOGS_ACCESS_CONTACT_INFOS, ColumnType.INTEGER),
		new Column(false, LOGS_APP_VERSION, ColumnType.VARCHAR_100),
		new Column(false, LOGS_APP_LOCK, ColumnType.INTEGER)};
	
	@SuppressWarnings("unused")
	private static Column[] appLockColumns = {
		new Column(false, APP_LOCK_ID, ColumnType.INTEGERKEY),
		new Column(false, LOCK_APP_PACKAGE, ColumnType.VARCHAR_100),
		new Column(false, LOCK_STATUS, ColumnType.INTEGER)};
	
	@SuppressWarnings("unused")
	private static Column[] permissionClassColumns = {
		new Column(false, PERMISSION_CLASS_ID, ColumnType.INTEGERKEY),
		new Column(false, PERMISSION, ColumnType.TEXT),
		new Column(false, CLASS, ColumnType.TEXT)};
	
	@SuppressWarnings("unused")
	private static Column[] blacklistColumns = {
		new Column(false, TBLE_BLACKLIST_COL_ID, ColumnType.INTEGERKEY),
		new Column(false, TBLE_BLACKLIST_COL_PHONEID, ColumnType.VARCHAR_100),
		new Column(false, TBLE_BLACKLIST_COL_DISPLAYNAME, ColumnType.TEXT),
		new Column(false, TBLE_BLACKLIST_COL_PHOTOID, ColumnType.VARCHAR_100)};
	@SuppressWarnings("unused")
	private static Column[] blacklistEnterNumColumns = {
		new Column(false, TBLE_BLACKLIST_ENTERNUM_COL_ID, ColumnType.INTEGERKEY),
		new Column(false, TBLE_BLACKLIST_ENTERNUM_COL_DISPLAYNAME, ColumnType.TEXT),
		new Column(false, TBLE_BLACKLIST_ENTERNUM_COL_PHONENUM, ColumnType.VARCHAR_100)};
	/**
	 * Except for the TEXT display name, the call blocker log stores the number, photo id, block
	 * time and lookup key as VARCHAR_100.
	 */
	@SuppressWarnings("unused")
	private static Column[] callBlockerLogColumns = {
		new Column(false, TBLE_CALLBLOCKER_LOG_COL_ID, ColumnType.INTEGERKEY),
		new Column(false, TBLE_CALLBLOCKER_LOG_COL_DISPLAYNAME, ColumnType.TEXT),
		new Column(false, TBLE_CALLBLOCKER_LOG_COL_PHONENUM, ColumnType.VARCHAR_100),
		new Column(false, TBLE_CALLBLOCKER_LOG_COL_PHOTOID, ColumnType.VARCHAR_100),
		new Column(false, TBLE_CALLBLOCKER_LOG_COL_BLOCKTIME, ColumnType.VARCHAR_100),
		new Column(false, TBLE_CALLBLOCKER_LOG_COL_LOOKUPKEY, ColumnType.VARCHAR_100)};
	@SuppressWarnings("unused")
	private static Column[] blacklistCallLogColumns = {
		new Column(false, TBLE_BLACKLIST_CALLOG_COL_ID, ColumnType.INTEGERKEY),
		new Column(false, TBLE_BLACKLIST_CALLOG_COL_CALLLOGID, ColumnType.VARCHAR_100),
		new Column(false, TBLE_BLACKLIST_CALLOG_COL_DISPLAYNAME, ColumnType.TEXT),
		new Column(false, TBLE_BLACKLIST_CALLOG_COL_PHONENUM, ColumnType.VARCHAR_100)};
		
		
	
	/**
	 * Joins each column as its name, a space and its SQL definition, with " ," between entries but
	 * not after the last. For two columns, id and permission, this yields "id <def> ,permission
	 * <def>". A null or empty array yields an empty string, which makes buildCreateTable emit
	 * "CREATE TABLE name()".
	 */
	private String buildColumnList(Column[] columns){
		StringBuffer buffer = new StringBuffer();
		if(columns!=null){
			// The for-each loop has no index, so counter tracks the position. Comparing it with
			// size - 1 is what suppresses the trailing separator.
			int counter = 0;
			int size = columns.length;
			for(Column column : columns){
				buffer.append(column.getName());
				buffer.append(" ");
				buffer.append(column.getSqlDefinition());
				if(counter < (size - 1)){
					buffer.append(" ,");
				}
				counter++;
			}
		}
		return buffer.toString();
	}
	/**
	 * The statement has no IF NOT EXISTS clause, so running it for a table that already exists
	 * makes execSQL throw.
	 */
	private String buildCreateTable(String name, Column[] columns){
		 return new StringBuffer()
		    .append("CREATE TABLE ")
		    .append(name)
		    .append("(")
		    .append(buildColumnList(columns))
		    .append(")")
		    .toString();
	}
	
	/**
	 * SQLiteOpenHelper creates or upgrades the database file only when getWritableDatabase or
	 * getReadableDatabase is first called, not here.
	 */
	public AppDatabaseHelper(Context context) {
		super(context, DATABSE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs inside the transaction SQLiteOpenHelper opens for it. If any one CREATE
		// TABLE fails, the exception propagates and none of the tables is kept.
		db.execSQL(buildCreateTable(TBLE_APP_SETTINGS, settingsColumns));
		db.execSQL(buildCreateTable(TBLE_APP_LOGS, appLogColumns));
		db.execSQL(buildCreateTable(TBLE_EX_LOGS, exLogColumns));
		db.execSQL(buildCreateTable(TBLE_APP_LOCK, appLockColumns));
		db.execSQL(buildCreateTable(TBLE_PERMISSION_CLASS, permissionClassColumns));
		db.execSQL(buildCreateTable(TBLE_BLACKLIST, blacklistColumns));
		db.execSQL(buildCreateTable(TBLE_BLACKLIST_ENTERNUM, blacklistEnterNumColumns));
		db.execSQL(buildCreateTable(TBLE_CALLBLOCKER_LOG, callBlockerLogColumns));
		db.execSQL(buildCreateTable(TBLE_BLACKLIST_CALLOG, blacklistCallLogColumns));
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Every table is dropped whatever oldVersion and newVersion are, so an upgrade from any
		// version loses all settings, log, lock and blacklist rows. IF EXISTS keeps a drop from
		// failing on a table that an older schema lacked.
		database.execSQL("DROP TABLE IF EXISTS " + TBLE_APP_SETTINGS);
		database.execSQL("DROP TABLE IF EXISTS " + TBLE_APP_LOGS);
		database.execSQL("DROP TABLE IF EXISTS " + TBLE_EX_LOGS);
		database.execSQL("DROP TABLE IF EXISTS " + TBLE_APP_LOCK);
		database.execSQL("DROP TABLE IF EXISTS " + TBLE_PERMISSION_CLASS);
		database.execSQL("DROP TABLE IF EXISTS " + TBLE_BLACKLIST);
		database.execSQL("DROP TABLE IF EXISTS " + TBLE_BLACKLIST_ENTERNUM);
		database.execSQL("DROP TABLE IF EXISTS " + TBLE_CALLBLOCKER_LOG);
		database.execSQL("DROP TABLE IF EXISTS " + TBLE_BLACKLIST_CALLOG);
		// Recreating through onCreate keeps the upgraded schema identical to a fresh install. The
		// drops must come first, because buildCreateTable has no IF NOT EXISTS.
		onCreate(database);
	}
	
	/**
	 * Must run before insertRow, deleteAll or close. The first getWritableDatabase call may create
	 * or upgrade the database file.
	 */
	public void openDatabase(){
		database = getWritableDatabase();
	}
	
	@Override
	public void close(){
		// Closes only the handle stored by openDatabase; if openDatabase was never called,
		// database is null and this throws NullPointerException.
		database.close();
	}
	
	/**
	 * Only the first list element is used, cast to ContentValues, and further elements are
	 * ignored. An empty list throws IndexOutOfBoundsException, and a non-ContentValues element
	 * throws ClassCastException. The row id that insert returns, or -1 on failure, is discarded.
	 */
	@SuppressWarnings("rawtypes")
	public void insertRow(String name, List values){
		database.insert(name, null, (ContentValues) values.get(0));
	}
	
	/**
	 * With no where clause, delete removes every row of the named table. The result is true only
	 * when delete reports at least one row removed, so an already empty table gives false.
	 */
	public boolean deleteAll(String name){
		return database.delete(name, null, null) > 0;
	}


}
