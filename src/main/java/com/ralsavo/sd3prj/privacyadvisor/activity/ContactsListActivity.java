/*
 * Lets the user pick contacts that have a phone number and saves the picks as the blacklist, which
 * is limited to 50 entries counting the numbers passed in the launching intent. onCreate shows a
 * progress indicator and runs ContactsRefreshTask on a separate thread. loadContacts fills
 * contacts, and markBlacklisted pre-checks rows already stored in tbblacklist, then posts doneWhat
 * to handler. The list contacts and the array selected share indexes, so selected[m] belongs to
 * contacts.get(m); loadContacts must run before markBlacklisted, and both must run before any
 * click handler. onClickOK rewrites the whole table from the selection and returns to
 * SetBlackListActivity.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.ralsavo.sd3prj.privacyadvisor.R;
import com.ralsavo.sd3prj.privacyadvisor.util.AppDatabaseHelper;
import com.ralsavo.sd3prj.privacyadvisor.util.PrivacyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ContactsListActivity extends FragmentActivity {  
	/**
	 * Count of numbers already entered elsewhere, taken from the "EnterNumLength" extra; onClickOK
	 * adds it to the checked contacts when testing the 50 limit.
	 */
	private int enterNumLength = 0;
	/**
	 * Message code that markBlacklisted posts when it finishes.
	 */
	int doneWhat = 1;
	private ActionBar actionBar;
	private ListView listView;
	List contacts;
	/**
	 * One flag per entry of contacts, in the same order; it is null until markBlacklisted runs.
	 */
	boolean[] selected;
	/**
	 * Kept so onStop can dismiss the limit warning if it is still open.
	 */
	private Dialog dialog = null;
	private String warningTitle;
	private String okayText;
	private String limitMessage;
	Handler handler = new ContactsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_list);
		limitMessage = getResources().getString(R.string.limit_50);
		okayText = getResources().getString(R.string.okay);
		warningTitle = getResources().getString(R.string.warning);
		
		//action bar init
		actionBar = getActionBar();
		actionBar.setIcon(getResources().getDrawable(R.drawable.ic_actionbar));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		listView = (ListView) findViewById(R.id.contacts_list);
		// If the extra is missing this is 0, so only checked contacts count toward the limit.
		enterNumLength = this.getIntent().getIntExtra("EnterNumLength", 0);
		PrivacyUtils.showProgress(ContactsListActivity.this, ContactsListActivity.this.getString(R.string.loading));
		ContactsRefreshTask crt = new ContactsRefreshTask(ContactsListActivity.this);
		Thread t = new Thread(crt);
		t.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		PrivacyUtils.dismissProgress(ContactsListActivity.this);
		PrivacyUtils.bringHomeIfForeign(this);
	}

	/**
	 * Each column index below follows the projection order: 0 _id, 1 display_name, 2
	 * has_phone_number, 3 photo_id, 4 lookup. Each kept contact becomes a HashMap with ID (lookup
	 * key), _ID, DISPLAY_NAME and, when a photo exists, PHOTO.
	 */
	public void loadContacts() {
		contacts = new ArrayList();
		String[] projection = new String[] {
				"_id",
				"display_name",
				"has_phone_number",
				"photo_id",
				"lookup"};
		ContentResolver cr = getContentResolver();
		Cursor cursor;
		cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, projection, null, null, null);
		for (int i = 0; i < cursor.getCount(); i++) {
			HashMap item = new HashMap();
			cursor.moveToPosition(i);
			// Contacts without a phone number are skipped, so list indexes don't follow cursor
			// positions.
			if (Integer.parseInt(cursor.getString(2)) > 0) {
				item.put("ID", cursor.getString(4));
				item.put("_ID", cursor.getString(0));
				item.put("DISPLAY_NAME", cursor.getString(1));
				// A null photo_id or "0" leaves PHOTO unset. For _id 42 the value is the contact
				// URI ending in /contacts/42/photo.
				if ((cursor.getString(3) != null) && !cursor.getString(3).equals("0")) {
					item.put(
							"PHOTO",
							Uri.withAppendedPath(
									ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(cursor.getString(0))),
									ContactsContract.Contacts.Photo.CONTENT_DIRECTORY).toString());
				}
				contacts.add(item);
			}
		}
		cursor.close();
	}

	/**
	 * Clears all flags, loads every stored phone_id and checks the first contact whose ID (lookup
	 * key) equals it. Because of the break, a duplicate lookup key checks only its first row.
	 * Stored ids with no matching contact are ignored.
	 */
	public void markBlacklisted() {
		selected = new boolean[contacts.size()];
		Arrays.fill(selected, false);

		AppDatabaseHelper dbHelper = new AppDatabaseHelper(this);
		SQLiteDatabase db;
		db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query("tbblacklist", new String[] { "phone_id" },
				null, null, null, null, null, null);

		String[] ids = new String[cursor.getCount()];
		for (int i = 0; i < ids.length; i++) {
			cursor.moveToPosition(i);
			ids[i] = cursor.getString(0);
		}
		for (int n = 0; n < ids.length; n++) {
			for (int m = 0; m < selected.length; m++) {
				if (((HashMap) contacts.get(m)).get("ID").equals(ids[n])) {
					selected[m] = true;
					break;
				}
			}
		}
		cursor.close();
		db.close();
		
		Message message = new Message();
		message.what = this.doneWhat;
		handler.sendMessage(message);
	}

	/**
	 * A new adapter is built on each call, so the select-all and unselect-all buttons redraw the
	 * list by calling this again.
	 */
	public void bindAdapter() {
		ContactsListAdapter dataAdapter = new ContactsListAdapter(
				ContactsListActivity.this, ContactsListActivity.this, contacts);
		listView.setAdapter(dataAdapter);
		listView.setOnItemClickListener(new ContactClickListener(ContactsListActivity.this));
	}

	/**
	 * Needs selected to exist, so markBlacklisted must have run.
	 */
	public void onClickSelectAll(View view) {
		Arrays.fill(selected, true);
		this.bindAdapter();
	}

	public void onClickUnSelectAll(View view) {
		Arrays.fill(selected, false);
		this.bindAdapter();
	}

	/**
	 * Example: with 10 entered numbers, 41 checked contacts give 51, which shows the warning and
	 * saves nothing; 40 checked give 50, which is saved.
	 */
	public void onClickOK(View view) {
		int num = 0;
		num = this.enterNumLength;//get enter's number
		for (int i = 0; i < selected.length; i++) {
			if (selected[i]) {
				num++;
			}
		}
		// The entered numbers and the selected contacts together may hold at most 50 entries.
		if (num > 50) {
			dialog = new AlertDialog.Builder(this).setTitle(warningTitle)
					.setMessage(limitMessage).setPositiveButton(okayText, null).show();
		} else {
			AppDatabaseHelper dbHelper = new AppDatabaseHelper(this);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			// The table is emptied first, so unchecked contacts drop out. The single ContentValues
			// is reused: each put overwrites the previous row's value, and PHOTO may be null for
			// contacts without a photo.
			db.delete("tbblacklist", null, null);
			for (int i = 0; i < selected.length; i++) {
				if (selected[i]) {
					String contacts_id = (String) ((HashMap) contacts.get(i))
							.get("ID");
					String display_name = (String) ((HashMap) contacts.get(i))
							.get("DISPLAY_NAME");
					String photo_id = (String) ((HashMap) contacts.get(i))
							.get("PHOTO");
					values.put("phone_id", contacts_id);
					values.put("display_name", display_name);
					values.put("photo_id", photo_id);
					db.insert("tbblacklist", null, values);
				}
			}
			db.close();
			Intent intent = new Intent();
			intent.setClass(ContactsListActivity.this,
					SetBlackListActivity.class);
			// With CLEAR_TOP and finish, an existing SetBlackListActivity in the task is brought
			// back instead of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			this.finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// action bar
		case android.R.id.home:
			this.finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
		
	}

}
