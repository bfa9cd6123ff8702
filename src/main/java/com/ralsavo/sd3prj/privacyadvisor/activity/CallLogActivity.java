/*
 * Reads the phone's call log through the CallLog content provider on the UI thread and shows it
 * with check boxes through CallLogListAdapter. On OK it copies every checked entry into the
 * tbblacklist_calllog table and returns to SetBlackListActivity. The selected array holds one flag
 * per callLogs entry by position. The adapter reads it to set each check box, and onClickOK walks
 * it to pick the rows to insert.
 */
package com.ralsavo.sd3prj.privacyadvisor.activity;

import android.app.ActionBar;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.ralsavo.sd3prj.privacyadvisor.R;
import com.ralsavo.sd3prj.privacyadvisor.util.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Picks entries of the phone's call log for the black list.
 */
public class CallLogActivity extends FragmentActivity {

	/**
	 * Each element is a HashMap with NAME, NUMBER, DATE, TYPE and ID string values. Positions line
	 * up with selected.
	 */
	List callLogs;
	boolean[] selected;
	private ListView listView;
	private ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calllog_list);

		actionBar = getActionBar();
		actionBar.setIcon(getResources().getDrawable(R.drawable.ic_actionbar));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		listView = (ListView) findViewById(R.id.list);
		// This must run before the adapter is built, because the adapter reads both callLogs and
		// selected.
		loadCallLog();
		listView.setAdapter(new CallLogListAdapter(this, this, callLogs));
		listView.setOnItemClickListener(new CallLogToggleListener(this));
	}

	private void loadCallLog() {
		callLogs = new ArrayList();
		// The projection order fixes the indices used below. CallLog.Calls.DEFAULT_SORT_ORDER
		// sorts by date, newest first.
		Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.DATE,
						CallLog.Calls.TYPE, CallLog.Calls._ID },
				null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
		// A null cursor leaves callLogs empty and selected zero-length, so the list is empty and
		// OK inserts nothing.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("NAME", cursor.getString(0));
				map.put("NUMBER", cursor.getString(1));
				map.put("DATE", cursor.getString(2));
				map.put("TYPE", cursor.getString(3));
				map.put("ID", cursor.getString(4));
				callLogs.add(map);
			}
			cursor.close();
		}
		// Sized after loading so every row index has a flag; all flags start false.
		selected = new boolean[callLogs.size()];
	}

	public void onClickOK(View view) {
		AppDatabaseHelper dbHelper = new AppDatabaseHelper(this);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// One ContentValues is reused. Each put overwrites the same three keys, so every insert
		// carries only the current entry.
		ContentValues values = new ContentValues();
		for (int i = 0; i < selected.length; i++) {
			if (selected[i]) {
				HashMap entry = (HashMap) callLogs.get(i);
				values.put("calllog_id", (String) entry.get("ID"));
				values.put("display_name", (String) entry.get("NAME"));
				values.put("phone_number", (String) entry.get("NUMBER"));
				// insert returns -1 on failure instead of throwing, and the loop goes on with the
				// next entry.
				db.insert("tbblacklist_calllog", null, values);
			}
		}
		db.close();

		Intent intent = new Intent();
		intent.setClass(this, SetBlackListActivity.class);
		// CLEAR_TOP clears the screens above an existing SetBlackListActivity in the task instead
		// of adding another copy on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
