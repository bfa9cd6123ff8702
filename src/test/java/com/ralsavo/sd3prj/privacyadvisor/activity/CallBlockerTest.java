/*
 * Tests the call blocker: the protection tab's options, the black list screen with its three
 * sources, and the blocking of ringing calls. The three sources are contacts, typed entries and
 * the call log. Contacts and calls come from PhoneData, which setUpPhone fills before each test.
 * Black-list rows and the blocked-call log live in the app's SQLite tables, which tests write and
 * read directly through AppDatabaseHelper. A call is simulated by setting the telephony state and
 * sending the phone-state broadcast. The test then checks the log, the stored count and the
 * notification. Screens that load on a thread are read only after waitFor sees their adapter set.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsavo.sd3prj.privacyadvisor.R;
import com.ralsavo.sd3prj.privacyadvisor.util.AppDatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class CallBlockerTest extends AppTest {

	/**
	 * The PrivacyAdvisor preferences store the options as the strings "true" and "false" and the
	 * blocked count as a numeric string.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUpPhone() {
		PhoneData.install();
		PhoneData.addContact("1", "Alice", "lookup-alice", "5551001");
		PhoneData.addContact("2", "Bob", "lookup-bob", "5551002");
		// Contact 3 has no number, so the contacts picker leaves it out.
		PhoneData.addContact("3", "No Number", "lookup-none", null);
		PhoneData.addCall("11", "Carol", "5552001", 1_700_000_000_000L, CallLog.Calls.INCOMING_TYPE);
		// The missed call carries no name.
		PhoneData.addCall("12", null, "5552002", 1_700_000_100_000L, CallLog.Calls.MISSED_TYPE);
		prefs = app.getSharedPreferences("PrivacyAdvisor", Context.MODE_PRIVATE);
	}

	@Test
	public void protectionTabStoresItsOptionsAndOpensTheListAndTheLog() {
		ActivityController<pahome> controller = homeController(launchIntent());
		// Page 3 of the pager is the call blocker tab. The controller is kept so home can be
		// stopped and restarted later.
		CallBlockerActivity blocker = (CallBlockerActivity) tab(controller.get(), 3);
		CheckBox hidden = (CheckBox) blocker.findViewById(R.id.block_hide_number);
		CheckBox known = (CheckBox) blocker.findViewById(R.id.only_pass_know_number);
		assertFalse(hidden.isChecked());

		// Each click writes the new state at once, and unticking writes "false" rather than
		// removing the key.
		hidden.performClick();
		known.performClick();
		assertEquals("true", prefs.getString("is_block_hide_number", null));
		assertEquals("true", prefs.getString("is_only_pass_know_number", null));
		known.performClick();
		assertEquals("false", prefs.getString("is_only_pass_know_number", null));

		// A newly built home reads the stored options back into the boxes.
		CallBlockerActivity again = (CallBlockerActivity) tab(launchHome(), 3);
		assertTrue(((CheckBox) again.findViewById(R.id.block_hide_number)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.only_pass_know_number)).isChecked());
		// With no calls blocked yet, the count reads 0.
		assertEquals("0", CallBlockerActivity.logCountText.getText().toString());

		// The count is changed behind the screen; the stop and restart of home is what brings it
		// onto the tab.
		prefs.edit().putString("callblocker_log_count", "3").commit();
		controller = homeController(launchIntent());
		controller.pause().stop().restart();
		assertEquals("3", CallBlockerActivity.logCountText.getText().toString());

		CallBlockerActivity tab = (CallBlockerActivity) tab(controller.get(), 3);
		tap(tab, R.string.black_list);
		assertEquals(SetBlackListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// The static log panel opens the blocked-call log.
		CallBlockerActivity.logCountPanel.performClick();
		assertEquals(CallBlockerLogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	private SetBlackListActivity openBlackList() throws Exception {
		return loaded(Robolectric.buildActivity(SetBlackListActivity.class).setup().get());
	}

	/** The black list once its loader thread has filled it. */
	private static SetBlackListActivity loaded(SetBlackListActivity list) throws Exception {
		waitFor(() -> ((ListView) list.findViewById(R.id.black_white_list)).getAdapter() != null);
		return list;
	}

	private static List<String> rows(SetBlackListActivity list) {
		ListView view = (ListView) list.findViewById(R.id.black_white_list);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			// Each row reads as its shown texts joined by spaces. A section header is then a
			// one-word row such as "Contacts", and an entry reads "name number".
			rows.add(String.join(" ", shownTexts(view.getAdapter().getView(i, null, view))));
		}
		return rows;
	}

	/**
	 * which selects the source in the Add dialog: 0 for contacts, 1 for a typed entry, 2 for the
	 * call log.
	 */
	private void chooseSource(SetBlackListActivity list, int which) {
		tap(list, R.string.add);
		AlertDialog sources = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(sources).clickOnItem(which);
	}

	@Test
	public void entriesAreAddedFromEachSourceAndDeleted() throws Exception {
		SetBlackListActivity list = openBlackList();
		assertTrue(rows(list).isEmpty());

		// From contacts: only those with a number are offered.
		chooseSource(list, 0);
		ContactsListActivity contacts = startNext(ContactsListActivity.class);
		ListView contactRows = (ListView) contacts.findViewById(R.id.contacts_list);
		waitFor(() -> contactRows.getAdapter() != null);
		assertEquals(2, contactRows.getAdapter().getCount());
		// Bob is row 1. Ticking his box and tapping Okay finishes the picker and starts a new
		// black list screen showing him under Contacts.
		View bob = contactRows.getAdapter().getView(1, null, contactRows);
		((CheckBox) bob.findViewById(R.id.phone_cb)).performClick();
		tap(contacts, R.string.okay);
		assertTrue(contacts.isFinishing());
		// The picker starts a fresh list screen, which replaces the old instance for the rest of
		// the test.
		list = loaded(startNext(SetBlackListActivity.class));
		assertEquals(List.of("Contacts", "Bob"), rows(list));

		// A name and number, whitespace stripped.
		chooseSource(list, 1);
		AlertDialog enter = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) enter.findViewById(R.id.txt_display_name)).setText(" Dan ");
		((EditText) enter.findViewById(R.id.txt_phone_num)).setText("555 3001");
		// Both fields are trimmed and the inner space of the number is dropped too: " Dan "
		// becomes "Dan" and "555 3001" becomes "5553001". The entry comes under a new section
		// header.
		enter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the dismissal take effect before isShowing is read.
		idle();
		assertFalse(enter.isShowing());
		assertEquals(List.of("Contacts", "Bob", "Entered numbers", "Dan 5553001"), rows(list));

		// From the call log.
		chooseSource(list, 2);
		CallLogActivity callLog = startNext(CallLogActivity.class);
		ListView calls = (ListView) callLog.findViewById(R.id.list);
		assertEquals(2, calls.getAdapter().getCount());
		View carol = calls.getAdapter().getView(0, null, calls);
		assertEquals("Carol", ((TextView) carol.findViewById(R.id.name)).getText().toString());
		// The date shows as MM/dd HH:mm in the default zone, the same zone this SimpleDateFormat
		// uses.
		assertEquals(new SimpleDateFormat("MM/dd HH:mm").format(new Date(1_700_000_000_000L)),
				((TextView) carol.findViewById(R.id.date)).getText().toString());
		// Clicking the row selects the call; Okay adds it and reopens the list.
		calls.performItemClick(carol, 0, 0);
		tap(callLog, R.string.okay);
		list = loaded(startNext(SetBlackListActivity.class));
		assertEquals(List.of("Contacts", "Bob", "Entered numbers", "Dan 5553001", "Call log", "Carol 5552001"), rows(list));

		// Delete the checked entry only, then everything.
		ListView view = (ListView) list.findViewById(R.id.black_white_list);
		((CheckBox) view.getAdapter().getView(3, null, view).findViewById(R.id.phone_cb)).performClick();
		tap(list, R.string.delete);
		assertEquals(List.of("Contacts", "Bob", "Call log", "Carol 5552001"), rows(list));
		// Select all ticks every entry, so the second delete empties the list.
		tap(list, R.string.select_all);
		tap(list, R.string.delete);
		assertTrue(rows(list).isEmpty());
	}

	@Test
	public void theEnterDialogStaysOpenOnAnEmptyField() throws Exception {
		SetBlackListActivity list = openBlackList();
		chooseSource(list, 1);
		AlertDialog enter = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) enter.findViewById(R.id.txt_phone_num)).setText("5553001");
		enter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(View.VISIBLE, enter.findViewById(R.id.name_hint).getVisibility());
		assertEquals(View.GONE, enter.findViewById(R.id.phone_hint).getVisibility());
		// A failed check leaves the dialog attached instead of closing it.
		assertTrue(enter.getWindow().getDecorView().isAttachedToWindow());

		((EditText) enter.findViewById(R.id.txt_display_name)).setText("Dan");
		((EditText) enter.findViewById(R.id.txt_phone_num)).setText(" ");
		enter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(View.VISIBLE, enter.findViewById(R.id.phone_hint).getVisibility());
		assertEquals(View.GONE, enter.findViewById(R.id.name_hint).getVisibility());
		assertTrue(enter.getWindow().getDecorView().isAttachedToWindow());
		assertTrue(rows(list).isEmpty());

		// Cancel closes the dialog and clears the activity's reference to it.
		enter.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(enter.getWindow().getDecorView().isAttachedToWindow());
		assertNull(list.enterNumDialog);
	}

	@Test
	public void aContactRowOpensTheContactAndDeletedContactsLeaveTheList() throws Exception {
		insert("tbblacklist", "phone_id", "lookup-alice", "display_name", "Alice");
		// "lookup-gone" matches no contact, so opening the list drops it from the screen and from
		// the table.
		insert("tbblacklist", "phone_id", "lookup-gone", "display_name", "Gone");
		SetBlackListActivity list = openBlackList();
		assertEquals(List.of("Contacts", "Alice"), rows(list));
		assertEquals(1, count("tbblacklist"));

		ListView view = (ListView) list.findViewById(R.id.black_white_list);
		// The row opens the contact by its id, "1", which is found from Alice's lookup key.
		view.performItemClick(view.getAdapter().getView(1, null, view), 1, 1);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1"), open.getData());

		// Alice is deleted from the contacts while the list is shown.
		PhoneData.contacts.clear();
		// With the contact gone, the same row starts nothing.
		view.performItemClick(view.getAdapter().getView(1, null, view), 1, 1);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/**
	 * Arguments alternate column and value; an odd count throws ArrayIndexOutOfBoundsException.
	 * Each call opens its own helper and closes the database.
	 */
	private void insert(String table, String... columnsAndValues) {
		android.content.ContentValues values = new android.content.ContentValues();
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			values.put(columnsAndValues[i], columnsAndValues[i + 1]);
		}
		SQLiteDatabase db = new AppDatabaseHelper(app).getWritableDatabase();
		db.insert(table, null, values);
		db.close();
	}

	private int count(String table) {
		SQLiteDatabase db = new AppDatabaseHelper(app).getWritableDatabase();
		Cursor cursor = db.query(table, null, null, null, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}

	/** A call rings: the phone-state broadcast reaches the manifest's receiver. */
	private void ring(String number) {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		idle();
		// Resetting to idle makes the next ring a fresh change from idle.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
	}

	private String lastBlocked() {
		SQLiteDatabase db = new AppDatabaseHelper(app).getWritableDatabase();
		Cursor cursor = db.query("tbcallblockerlog", new String[] { "display_name", "phone_number" }, null, null,
				null, null, "id DESC");
		// Takes the newest row by id, as "name number"; null when nothing has been blocked.
		String last = cursor.moveToFirst() ? cursor.getString(0) + " " + cursor.getString(1) : null;
		cursor.close();
		db.close();
		return last;
	}

	@Test
	public void aBlacklistedCallIsEndedLoggedCountedNotifiedAndListed() throws Exception {
		insert("tbblacklist", "phone_id", "lookup-bob", "display_name", "Bob");
		// Bob's number matches his contact, whose lookup key is on the black list.
		ring("5551002");

		assertEquals("Bob 5551002", lastBlocked());
		// Each blocked call also raises the stored count, so one call gives "1".
		assertEquals("1", prefs.getString("callblocker_log_count", null));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification with id 0 opens home with CallBlocker set to true.
		Notification notification = shadowOf(nm).getNotification(0);
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(pahome.class.getName(), opens.getComponent().getClassName());
		assertTrue(opens.getBooleanExtra("CallBlocker", false));

		CallBlockerLogActivity log = Robolectric.buildActivity(CallBlockerLogActivity.class).setup().get();
		ListView rows = (ListView) log.findViewById(R.id.list);
		waitFor(() -> rows.getAdapter() != null);
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("Bob", ((TextView) row.findViewById(R.id.phone_name)).getText().toString());
		assertEquals("5551002", ((TextView) row.findViewById(R.id.phone_number)).getText().toString());
		// The block time must show as two-digit month/day hour:minute.
		assertTrue(((TextView) row.findViewById(R.id.phoneblock_time)).getText().toString()
				.matches("\\d\\d/\\d\\d \\d\\d:\\d\\d"));
	}

	@Test
	public void listedNumbersAreBlockedAndOthersRingThrough() {
		// Typed and call-log entries are matched by their stored number.
		insert("tbblacklist_enternum", "display_name", "Dan", "phone_number", "5553001");
		insert("tbblacklist_calllog", "calllog_id", "11", "display_name", "Carol", "phone_number", "5552001");

		ring("5553001");
		assertEquals("Dan 5553001", lastBlocked());
		ring("5552001");
		assertEquals("Carol 5552001", lastBlocked());
		// Alice is a contact but not listed, and 5559999 is unknown. Neither is logged, so the
		// count stays at 2.
		ring("5551001");
		ring("5559999");
		assertEquals("Carol 5552001", lastBlocked());
		assertEquals("2", prefs.getString("callblocker_log_count", null));
	}

	@Test
	public void hiddenAndUnknownNumbersFollowTheOptions() {
		// By default a hidden number, given as "", rings through.
		ring("");
		assertNull(lastBlocked());

		prefs.edit().putString("is_block_hide_number", "true").commit();
		ring("");
		// A blocked hidden number is logged with "Unknown number" as both its name and its number.
		assertEquals("Unknown number Unknown number", lastBlocked());

		prefs.edit().putString("is_block_hide_number", "false").putString("is_only_pass_know_number", "true").commit();
		// With only known numbers passing, a number missing from contacts is blocked and logged as
		// "Not in contacts".
		ring("5559999");
		assertEquals("Not in contacts 5559999", lastBlocked());
		// Alice is in contacts, so her call rings through and the last entry stays the same.
		ring("5551001");
		assertEquals("Not in contacts 5559999", lastBlocked());
		// A null number is blocked as unknown under the only-known option, even with hidden
		// blocking off. That brings the count to 3.
		ring(null);
		assertEquals("Unknown number Unknown number", lastBlocked());
		assertEquals("3", prefs.getString("callblocker_log_count", null));
	}
}
