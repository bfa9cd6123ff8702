/*
 * Ends incoming calls from blacklisted numbers, writes each blocked call to a log table and posts
 * a notification. onReceive caches the context, labels, preferences and system services, then
 * registers CallStateListener. On a ringing state the listener calls onIncomingCall, and after any
 * callback it stops listening. A call with no caller ID is blocked only if a preference asks for
 * it. Otherwise the number is looked up in turn in the typed-in numbers, the call-log picks and
 * the contacts, and the first match stops the search.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.ralsavo.sd3prj.privacyadvisor.R;
import com.ralsavo.sd3prj.privacyadvisor.util.AppDatabaseHelper;
import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;
import java.util.Date;

/**
 * <h1>PhoneCallReceiver</h1><code><b>
 *              Call blocker background runner, worked with CallStateListener.</b></code>
 * <p>
 * 
 * </p>
 * 
 * 
 * <i>The CallStateListener detects phone status, this class will handles them and block 
 *  phone call if the incoming number is in black list. <br/>This class does not check
 *  if call blocker is enable or not.           </i>
 */
public class PhoneCallReceiver extends BroadcastReceiver{
	Context context;
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;
	CallStateListener callStateListener;
	TelephonyManager telephonyManager;
	@SuppressWarnings("deprecation")
	android.support.v4.app.NotificationCompat.Builder notificationBuilder;
	NotificationManager notificationManager;
	private static Notification notification;
	private long lastCallTime=0;
	private ITelephony telephony;
	private String unknownNumber,notInContactsLabel,callBlockerTitle,appName;
	
	/**
	 * The listener is created once per receiver and kept in a field, so the same object can later
	 * be passed to listen with LISTEN_NONE to stop it.
	 */
	public PhoneCallReceiver(){
		super();
		callStateListener=new CallStateListener(this);
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context c,Intent intent){
		context=c;
		unknownNumber=context.getResources().getString(R.string.unknown_number);
		notInContactsLabel=context.getResources().getString(R.string.not_contact_list);
		callBlockerTitle=context.getResources().getString(R.string.call_blocker);
		appName=context.getResources().getString(R.string.app_name);
		preferences=context.getSharedPreferences("PrivacyAdvisor", Context.MODE_PRIVATE);
		preferencesEditor=preferences.edit();
		telephonyManager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// This registration is what starts call monitoring. The listener removes itself after its
		// first callback, so each broadcast arms it for a single call.
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		notificationManager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// On Ice Cream Sandwich and later, the support builder gets its icon and title here, and
		// blockCall fills in only the text and intent for each call. Older versions get a bare
		// Notification that blockCall completes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			notificationBuilder=new android.support.v4.app.NotificationCompat.Builder(context);
			notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
			notificationBuilder.setContentTitle(callBlockerTitle);
		}else{
			notification=new Notification();
			notification.icon=R.drawable.ic_launcher;
		}
	}
	
	
	/**
	 * Ends the call first, then logs it and notifies. All steps share one try block, so if ending
	 * the call throws, nothing is logged or shown and the exception is only printed.
	 */
	private void blockCall(String name,String num,String photoId,String lookup_key){
		try {
			// ITelephony has no endCall on current platforms; TelecomManager ends the ringing call
			((TelecomManager)context.getSystemService(Context.TELECOM_SERVICE)).endCall();
		
			
			long currentTime=new Date().getTime();
			/**
			 * To save blocked call into log.
			 * */
			AppDatabaseHelper db=new AppDatabaseHelper(context);
			SQLiteDatabase database=db.getWritableDatabase();
			ContentValues values;
			values=new ContentValues();
			values.put("display_name", name);
			values.put("phone_number", num);
			values.put("photo_id", photoId);
			values.put("tbblocktime", currentTime);
			values.put("tblookupkey", lookup_key);
			database.insert("tbcallblockerlog", null, values);
			database.close();
			// The counter is kept as a string preference, so it is parsed, incremented and written
			// back: a stored "4" becomes "5", and a missing key starts from "0" and becomes "1".
			int logcount=Integer.parseInt(preferences.getString("callblocker_log_count", "0"));
			logcount++;
			preferencesEditor.putString("callblocker_log_count", String.valueOf(logcount));
			preferencesEditor.commit();
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				notificationBuilder.setContentText(num);
				notificationBuilder.setTicker(callBlockerTitle+" "+num);
				Intent intent=new Intent(context,pahome.class);
				intent.putExtra("CallBlocker", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// FLAG_CANCEL_CURRENT replaces any earlier pending intent with this one. The
				// intent opens pahome with the CallBlocker extra set and clears the activities
				// above it.
				PendingIntent pendingIntent=PendingIntent.getActivity(context, 
						0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
				notificationBuilder.setContentIntent(pendingIntent);
				notification=notificationBuilder.getNotification();
				// Every blocked call uses notification ID 0, so a new notification replaces the
				// previous one instead of adding another.
				notificationManager.notify(0, notification);
			}else{
				notification.tickerText=callBlockerTitle+" "+num;
				Intent intent=new Intent(context,pahome.class);
				intent.putExtra("CallBlocker", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				PendingIntent pendingIntent=PendingIntent.getActivity(context, 
						0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
				notification.setLatestEventInfo(context, callBlockerTitle, num, pendingIntent);
				notificationManager.notify(0, notification);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void checkBlacklist(String number){
		String[] columns=new String[]{"display_name","phone_number"};
		AppDatabaseHelper db=new AppDatabaseHelper(context);
		SQLiteDatabase database=db.getWritableDatabase();
		// Typed-in numbers match only when the stored string equals the incoming number exactly.
		Cursor cursor=database.query("tbblacklist_enternum", columns, "phone_number= ?", 
				new String[]{number}, null, null, null, null);
		// Only the first matching row supplies the logged name and number. With no match, the
		// search moves on to the call-log table and then to contacts.
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			blockCall(cursor.getString(0),cursor.getString(1),null,null);
		}
		else
			checkCallLog(number);
		if(cursor!=null)
			cursor.close();
		database.close();
	}
	
	private void checkCallLog(String number){
		String[] columns=new String[]{"display_name","phone_number"};
		AppDatabaseHelper db=new AppDatabaseHelper(context);
		SQLiteDatabase database=db.getWritableDatabase();
		Cursor cursor=database.query("tbblacklist_calllog", columns, "phone_number= ?", 
				new String[]{number}, null, null, null, null);
		if(cursor.getCount()>0){
			cursor.moveToFirst();
			blockCall(cursor.getString(0),cursor.getString(1),null,null);
		}
		else
			checkContacts(number);
		if(cursor!=null)
			cursor.close();
		database.close();
	}
	
	/**
	 * detect if we should block an incoming call.
	 * 
	 * */
	final void onIncomingCall(String number){
		//If there is no number be displayed, the incoming number may be null or empty string.
		if(number==null||number.equals("")){
			// With no caller ID, either preference set to the string "true" blocks the call under
			// the unknown-number label. If neither is set, the call is let through.
			if(preferences.getString("is_block_hide_number", "false").equals("true")){
				blockCall(unknownNumber,unknownNumber,null,null);
			}
			else if(preferences.getString("is_only_pass_know_number", "false").equals("true")){
				blockCall(unknownNumber,unknownNumber,null,null);
			}
		}
		else{
			checkBlacklist(number);
		}
	}
	/**
	 * Checks whether the number belongs to a blacklisted contact.
	 * 
	 * */
	private void checkContacts(String number){
		//search contact by phone number.
		Uri pnLookupUri=Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		// PhoneLookup returns each contact that has this number. The "lookup" column is the
		// contact's lookup key, which tbblacklist stores as phone_id.
		String[] pnProjection={"lookup"};
		Cursor pnCursor=context.getContentResolver().query(pnLookupUri, pnProjection, null, null, null);
		
		if (pnCursor.getCount()>0){
			/*A number may belong to several contacts, so check every contact associated with it,
			 * but only display the incoming number.
			 * */
			Cursor blCursor=null;
			int count=pnCursor.getCount();
			AppDatabaseHelper db=new AppDatabaseHelper(context);
			SQLiteDatabase database=db.getWritableDatabase();
			
			// The loop stops at the first contact found in tbblacklist. The call is logged under
			// that contact's name and photo, but with the incoming number.
			for(int i=0;i<count;i++){
				pnCursor.moveToPosition(i); //lookup key as 'phone_id' in tbblacklist
				blCursor=database.query("tbblacklist", new String[]{"phone_id","display_name","photo_id"},
						"phone_id= ?", new String[]{pnCursor.getString(0)}, null, null, null, null);
				if(blCursor.getCount()>0){
					blCursor.moveToFirst();
					blockCall(blCursor.getString(1),number,blCursor.getString(2),pnCursor.getString(0));
					break;
				}
				// A matching cursor skips this close because of the break, and is closed after the
				// loop instead.
				blCursor.close();
			}
			if(blCursor!=null)
				blCursor.close();
			database.close();
		}
		else{
			// A number that matches no contact is blocked only when is_only_pass_know_number is
			// "true". A known contact that is not in tbblacklist is let through.
			if(preferences.getString("is_only_pass_know_number", "false").equals("true")){
				//Assume the unsaved number that not in contacts is unknown.
				blockCall(notInContactsLabel,number,null,null);
			}
		}
		pnCursor.close();
	}

}
